/*
 * Shows the captcha dialog on the activity's fragment manager, passing the key, url and hash
 * values through, and forwards the two success values to the listener if one is given. Any
 * exception thrown while showing the dialog is printed and swallowed.
 */
package com.pelvonor.chat.common.captcha

import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.modules.captcha.CaptchaListener
import com.pelvonor.chat.refactor.dialog.CaptchaDialog

object Captcha {

    fun showTCaptchaDialog(
        activity: AppCompatActivity,
        key: String,
        url: String,
        hash1: String,
        hashLow: String,
        listener: CaptchaListener?
    ) {
        try {
            CaptchaDialog.show(activity.supportFragmentManager, key, url, hash1, hashLow) { captcha, s ->
                listener?.onSuccess(captcha, s)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
