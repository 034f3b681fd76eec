/*
 * Shows the live room's close button above the player and hides it once the room status reaches
 * LIVE_END. Clicks are passed to the hosting LiveActivity, which hands them to its controller. The
 * status observer is added in initView and removed in onDestroyView, so the binding it touches is
 * live whenever it runs.
 */
package com.pelvonor.chat.refactor.module.live

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.databinding.FragmentLiveActionBinding
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.customview.NoDoubleClickListener

class LiveActionFragment : BaseFragment() {

    /**
     * Kept in a field so that onDestroyView can remove this same observer instance.
     */
    private val liveStatusObserver = Observer<LiveRoomManager.Status> { status ->
        handleStatusChanged(status)
    }

    private lateinit var binding: FragmentLiveActionBinding

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_action
    }

    override fun initView() {
        super.initView()
        // Relies on the base class having inflated layout before initView runs, otherwise the !!
        // throws.
        binding = FragmentLiveActionBinding.bind(layout!!)
        val params = binding.actionTopLine.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the top guide line down by the status bar height so the controls sit below it.
        params.topMargin = ScreenUtil.getStatusBarHeight()

        binding.liveClose.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                // With a safe cast, the click does nothing if another activity hosts this
                // fragment.
                val activity = activity as? LiveActivity
                activity?.actionCloseClick()
            }
        })
        PressEffectUtil.addPressEffect(binding.liveClose)
        LiveRoomManager.liveStatusLiveData.observe(this, liveStatusObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PressEffectUtil.removePressEffect(binding.liveClose)
        LiveRoomManager.liveStatusLiveData.removeObserver(liveStatusObserver)
    }

    private fun handleStatusChanged(status: LiveRoomManager.Status) {
        LogUtils.e("===handleStatusChanged=status===" + status)
        // Only LIVE_END hides the button, and every other status, IDLE included, shows it.
        when (status) {
            LiveRoomManager.Status.LIVE_END -> {
                binding.liveClose.visibility = View.GONE
            }
            else -> {
                binding.liveClose.visibility = View.VISIBLE
            }
        }
    }
}
