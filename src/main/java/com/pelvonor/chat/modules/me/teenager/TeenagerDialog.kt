package com.pelvonor.chat.modules.me.teenager

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * Tells a user about teen mode once: either button stops it from showing again, and the first one
 * goes on to turn the mode on.
 */
class TeenagerDialog(context: Context) : AlertDialog(context) {

    init {
        setTitle(TranslateResource.getStringResources(R.string.teen_mode))
        setMessage(TranslateResource.getStringResources(R.string.teenager_dialog_message))
        setButton(DialogInterface.BUTTON_POSITIVE, TranslateResource.getStringResources(R.string.turn_on_teen_mode)) { _, _ ->
            PreferenceManager.getInstance().showTeenageModelDialog = false
            val type = if (TextUtils.isEmpty(PreferenceManager.getInstance().teenagePwd)) "set_pwd" else "open_teenager_model"
            context.startActivity(Intent(context, TeenagerPwdActivity::class.java).putExtra("type", type))
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, TranslateResource.getStringResources(R.string.i_know)) { _, _ ->
            PreferenceManager.getInstance().showTeenageModelDialog = false
        }
    }
}
