/*
 * Turns teen mode on once the entered code matches the saved guardian password, then replaces this
 * screen with TeenagerActivity. A wrong code leaves the state as it is and shows a toast.
 */
package com.pelvonor.chat.modules.me.teenager

import android.content.Intent
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class OpenTeenagerState(private val activity: TeenagerPwdActivity) : State {

    /**
     * Unlike the other states, this one does not clear codeEditText.
     */
    override fun initInfo() {
        activity.binding.title.text = TranslateResource.getStringResources(R.string.turn_on_teen_mode)
        activity.binding.desc.text = TranslateResource.getStringResources(R.string.pls_input_guardian_password)
        activity.binding.btnConfirm.text = TranslateResource.getStringResources(R.string.ok)
    }

    override fun onButtonClick() {
        if (activity.inputCode == PreferenceManager.getInstance().teenagePwd) {
            // The flag is set before startActivity so that TeenagerActivity opens with the mode
            // already on.
            PreferenceManager.getInstance().openTeenageModel = true
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.open_success))
            activity.startActivity(Intent(activity, TeenagerActivity::class.java))
            activity.finish()
        } else {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.password_error))
        }
    }
}
