package com.pelvonor.chat.modules.main

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.pelvonor.chat.modules.avchat.Clickable
import org.json.JSONObject

/**
 * A server pop-up: title, content and one button whose action runs through Clickable (for example
 * "bottle" opens the drift bottles). It closes by itself after auto_close_time ms when that is set.
 */
class BottleDialog(private val data: JSONObject? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Re-created by the system the pop-up has lost its data, so it closes.
        val data = data ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
        val button = data.optJSONObject("button") ?: JSONObject()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(data.optString("title"))
            .setMessage(data.optString("content"))
            .setPositiveButton(button.optString("title")) { _, _ ->
                Clickable(requireContext(), button.optString("action"), button.optString("title"), com.alibaba.fastjson.JSONObject(), 0).performClick()
            }
            .create()
        val autoCloseTime = data.optLong("auto_close_time")
        if (autoCloseTime > 0) {
            dialog.setOnShowListener { dialog.window?.decorView?.postDelayed({ dismissAllowingStateLoss() }, autoCloseTime) }
        }
        return dialog
    }
}
