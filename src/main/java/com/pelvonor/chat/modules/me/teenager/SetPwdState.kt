/*
 * First entry of a new guardian password. It saves the entered code for the confirmation step that
 * follows.
 */
package com.pelvonor.chat.modules.me.teenager

import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.TranslateResource

class SetPwdState(private val activity: TeenagerPwdActivity) : State {

    override fun initInfo() {
        activity.binding.title.text =
            TranslateResource.getStringResources(R.string.set_guardian_password)
        activity.binding.desc.text =
            TranslateResource.getStringResources(R.string.input_4_pwd)
        activity.binding.btnConfirm.text = TranslateResource.getStringResources(R.string.next_step)
        activity.binding.codeEditText.setText("")
    }

    override fun onButtonClick() {
        // The code is saved here without any check; only ConfirmSetPwdState compares it against
        // the second entry.
        activity.lastPwd = activity.inputCode
        activity.state = activity.confirmSetPwdState
    }
}
