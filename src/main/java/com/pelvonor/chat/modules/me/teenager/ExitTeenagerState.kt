/*
 * Ends teen mode once the entered code matches the stored guardian password. It turns the
 * preference off and restarts MainActivity. A wrong code only shows a toast.
 */
package com.pelvonor.chat.modules.me.teenager

import android.content.Intent
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.util.ToastUtils

class ExitTeenagerState(private val activity: TeenagerPwdActivity) : State {

    override fun initInfo() {
        activity.binding.title.text = "退出青少年模式"
        activity.binding.desc.text = "请输入监护密码"
        activity.binding.btnConfirm.text = "确认"

        // This is the only state shown here that calls isShowModifyPwd with true.
        activity.isShowModifyPwd(true)

        // The input is cleared so that an earlier step's code is not submitted here.
        activity.binding.codeEditText.setText("")
    }

    override fun onButtonClick() {
        if (activity.inputCode == PreferenceManager.getInstance().teenagePwd) {
            ToastUtils.showToast("退出成功")

            PreferenceManager.getInstance().openTeenageModel = false
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        } else {
            ToastUtils.showToast("密码输入错误")
        }
    }
}
