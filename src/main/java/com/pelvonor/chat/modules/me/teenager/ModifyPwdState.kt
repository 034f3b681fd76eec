/*
 * First step of changing the guardian password: it checks the current password before moving to
 * setPwdState. From there the flow continues to ConfirmSetPwdState.
 */
package com.pelvonor.chat.modules.me.teenager

import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class ModifyPwdState(private val activity: TeenagerPwdActivity) : State {

    override fun initInfo() {
        activity.binding.title.text =
            TranslateResource.getStringResources(R.string.modify_the_guardian_password)
        activity.binding.desc.text =
            TranslateResource.getStringResources(R.string.input_origin_pwd)
        activity.binding.btnConfirm.text = TranslateResource.getStringResources(R.string.next_step)
        activity.binding.codeEditText.setText("")
    }

    override fun onButtonClick() {
        // The check reads the stored teenagePwd. It does not use lastPwd.
        if (activity.inputCode == PreferenceManager.getInstance().teenagePwd) {
            activity.state = activity.setPwdState
        } else {
            ToastUtils.showToast(
                TranslateResource.getStringResources(R.string.password_error)
            )
        }
    }
}
