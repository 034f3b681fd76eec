package com.pelvonor.chat.modules.index

import com.pelvonor.chat.refactor.util.UploadActionUtils

internal class CallCompletionHandler(
    private val callback: (() -> Unit)?,
    private val fragment: IndexMatchFragment
) : (Boolean, Boolean) -> Unit {
    override fun invoke(connected: Boolean, refreshed: Boolean) {
        callback?.invoke()
        fragment.binding.tagCloudView.postDelayed({
            // The revert runs 400 ms later, when the fragment may have lost its activity; it is
            // skipped then.
            if (fragment.activity != null && !fragment.requireActivity().isDestroyed) {
                fragment.revertEffectAndStatus()
            }
        }, 400)
        fragment.getFreeState()
        // Only a call that did not connect loads a new recommend list.
        if (!connected) {
            fragment.getRecommendList()
        } else {
            UploadActionUtils.addAction(
                "dating:luck_recommend_connect",
                "速配-缘分推荐-接通",
                "browse"
            )
        }
    }
}
