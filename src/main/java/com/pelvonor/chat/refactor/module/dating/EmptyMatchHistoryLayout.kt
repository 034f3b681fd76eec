/*
 * Supplies the empty-state view for the match history list through IActionView, showing a "no
 * matching record" message stretched to the full screen width. Its load-status and bind callbacks
 * are left empty.
 */
package com.pelvonor.chat.refactor.module.dating

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutEmptyMatchHistoryBinding
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.widget.recyclerview2.IActionView
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus
import com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2

class EmptyMatchHistoryLayout(val activity: Activity?) : IActionView {

    override fun getView(): View {
        // It is inflated with no parent, so the root has no layout params until it is attached;
        // the width is set later for that reason.
        val binding = LayoutEmptyMatchHistoryBinding.inflate(LayoutInflater.from(activity))
        binding.tvEmpty.text = resToString(R.string.no_matching_record)
        // Posting defers the read until after attachment, when the parent has assigned layout
        // params that can be resized.
        binding.root.post {
            val params = binding.root.layoutParams
            params.width = ScreenUtil.getScreenWidth()
            binding.root.layoutParams = params
        }
        return binding.root
    }

    /**
     * The empty view looks the same for every load status.
     */
    override fun onRecyclerViewLoadStatusChanged(loadStatus: LoadStatus) {

    }

    override fun onBindToRecyclerView(
        recyclerView: RecyclerView2,
        layoutParams: ViewGroup.LayoutParams
    ) {

    }
}
