package com.pelvonor.chat.modules.index

import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

internal class MatchPermissionCallback(
    private val fragment: IndexMatchFragment
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.dating_speed_permission_failed))
        } else {
            // Drop any queued message 200 before leaving for a call or starting a match.
            fragment.handle.removeMessages(200)
            // userGender 2 opens AVChatNewActivity directly; any other value starts a match.
            if (PreferenceManager.getInstance().userGender == 2) {
                fragment.activity?.let {
                    AVChatNewActivity.start(it)
                }
            } else {
                fragment.startMatch()
            }
        }
    }
}
