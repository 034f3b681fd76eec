/*
 * Gathers one send from a plain AlertDialog. The caller sets the public fields before the dialog
 * is shown, because onCreateDialog and send read them from there. type decides whether the body is
 * a text field or the chosen media's picture. The send button passes the trimmed text to send,
 * which builds one payload, posts it once per uid, and counts down the replies so the toast and
 * callBack come only after the last one.
 */
package com.pelvonor.chat.modules.massmessaging

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.R
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import org.json.JSONObject

/**
 * Sends one message to each of the chosen users (uids, comma-joined): a text typed here (type 0),
 * or the private photo (type 1, photo_id) or video (type 2, video_id) picked before, shown by its
 * picture pic. callBack hears of it once every message has gone out.
 */
class MassMessagingDialogFragment : DialogFragment() {
    /**
     * 0 means text and 1 means private photo. Any other value is sent as a private video by the
     * else branch.
     */
    var type = 0
    var uids = ""
    /**
     * Only its size is used here, for the count shown in the title.
     */
    var list: ArrayList<User> = arrayListOf()
    var createIn = ""
    var pic = ""
    var photo_id = 0
    var video_id = 0
    var callBack: MassMessagingResultCallBack? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // The EditText is built in every case, so send can always read it. For media types it is
        // never shown and stays empty.
        val content = if (type == 0) input else ImageView(requireContext()).also {
            it.adjustViewBounds = true
            ImageLoader.displayImage(requireContext(), pic, it)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(TranslateResource.getStringResources(R.string.send_by_multi) + " (${list.size})")
            .setView(content)
            .setNegativeButton(TranslateResource.getStringResources(R.string.cancel), null)
            .setPositiveButton(TranslateResource.getStringResources(R.string.lbl_send)) { _, _ ->
                send(input.text.toString().trim())
            }
            .create()
    }

    private fun send(text: String) {
        if (type == 0 && text.isEmpty()) return
        val (dataType, data) = when (type) {
            0 -> DataType.TEXT.value to JSONObject().put("text", text)
            1 -> DataType.PRIVATE_PHOTO.value to JSONObject().put("id", photo_id).put("filename", pic)
            else -> DataType.PRIVATE_VIDEO.value to JSONObject().put("id", video_id).put("cover_filename", pic)
        }
        // Empty pieces are dropped, so "12,,34," gives two targets. With no targets no request
        // goes out, and neither the toast nor callBack happens.
        val targets = uids.split(",").filter { it.isNotEmpty() }
        var left = targets.size
        var failed = false
        // Copied into a local, so the replies report to the callBack that was set when sending
        // began.
        val callBack = callBack
        targets.forEach { uid ->
            Requester.post("api/v2/message/send", "MassMessaging")
                .addParam("type", dataType)
                .addParam("to_id", uid)
                .addParam("source", "create_in")
                .addParam("create_in", createIn)
                .addParam("data", data.toString())
                .start {
                    if (it.requestErrorCode != ErrorCode.NO_ERROR) failed = true
                    // Counts down the replies. With three uids, the third reply shows the single
                    // toast whatever the arrival order. One failed reply makes the toast
                    // send_failed and withholds callBack.
                    if (--left == 0) {
                        ToastUtils.showToast(TranslateResource.getStringResources(if (failed) R.string.send_failed else R.string.send_success))
                        if (!failed) callBack?.onMassMessagingSuccess()
                    }
                }
        }
    }
}
