/*
 * Declares a live-room view whose reaction to room status changes from LiveRoomManager is empty,
 * so status updates leave it unchanged.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.util.AttributeSet

import com.pelvonor.chat.refactor.module.live.LiveRoomManager

class LiveRoomAnimationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : BaseLiveView(context, attributeSet, defStyle) {

    override fun onLiveStateChange(status: LiveRoomManager.Status) {

    }
}
