/*
 * Second step of choosing a guardian password: it checks the new entry against activity.lastPwd,
 * which SetPwdState saved. On a match it stores the password and turns teen mode on. The lowest
 * bit of activity.status then picks the next step, either returning to the exit state or opening
 * TeenagerActivity.
 */
package com.pelvonor.chat.modules.me.teenager

import android.content.Intent
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class ConfirmSetPwdState(private val activity: TeenagerPwdActivity) : State {

    override fun initInfo() {
        activity.binding.title.text =
            TranslateResource.getStringResources(R.string.confirm_guardian_password)
        activity.binding.desc.text =
            TranslateResource.getStringResources(R.string.input_password_again)
        activity.binding.btnConfirm.text = TranslateResource.getStringResources(R.string.ok)
        activity.binding.codeEditText.setText("")
    }

    override fun onButtonClick() {
        // On a mismatch the state does not change, so the user stays here and can try again.
        if (activity.inputCode != activity.lastPwd) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.pwd_not_same))
            return
        }
        // Both preferences are saved before the branch, so either path keeps the new password.
        PreferenceManager.getInstance().openTeenageModel = true
        PreferenceManager.getInstance().teenagePwd = activity.inputCode

        // Bit 1 of status marks a password change rather than a first setup
        if ((activity.status and 1) != 0) {
            // This clears only the lowest bit, so a status of 3 becomes 2 and later confirmations
            // count as first setups.
            activity.status =  activity.status and 1.inv()
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.change_pwd_success))
            activity.state = activity.exitTeenagerState
        } else {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.setting_success))
            activity.startActivity(Intent(activity, TeenagerActivity::class.java))
            activity.finish()
        }
    }
}
