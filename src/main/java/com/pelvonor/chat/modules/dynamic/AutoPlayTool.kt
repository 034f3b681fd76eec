/*
 * The caller invokes onActiveWhenNoScrolling once scrolling stops and stopAutoPlayItem whenever
 * playback must end. playing is the only state and links the two calls, so at most one holder is
 * started by this tool at a time.
 */
package com.pelvonor.chat.modules.dynamic

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.modules.dynamic.adapter.DynamicViewHolder

/**
 * Plays the video of the first completely visible moment with one while a list rests; the one
 * playing before stops.
 */
class AutoPlayTool {
    /**
     * The holder this tool last started, or null.
     */
    private var playing: DynamicViewHolder? = null

    fun onActiveWhenNoScrolling(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        // Returns -1 when no row is completely visible; the current video then keeps playing.
        if (first < 0) return
        for (position in first..last) {
            val holder = recyclerView.findViewHolderForLayoutPosition(position)
            if (holder is DynamicViewHolder && holder.hasVideo()) {
                // Already playing, so it is left running instead of restarted.
                if (holder !== playing) {
                    stopAutoPlayItem()
                    playing = holder
                    holder.startPlayVideo()
                }
                return
            }
        }
        // No completely visible row has a video, so the current one stops.
        stopAutoPlayItem()
    }

    fun stopAutoPlayItem() {
        playing?.stopPlayVideo()
        playing = null
    }
}
