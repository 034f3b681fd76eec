/*
 * Shows a dialog with the details of a gift carried in a Message: its image, name, count and
 * price, plus a caption that depends on who sent it. initView reads binding, so getRootView must
 * have run before it. The dialog closes from the close button or from a touch outside.
 */
package com.pelvonor.chat.modules.main

import android.app.Activity
import android.view.View
import com.pelvonor.chat.databinding.DialogAccostGiftDetailBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.utils.OtherUtils

class AccostGiftDialog(private val context: Activity? = null, var message: Message = Message()) : BaseDialogFragment() {

    private lateinit var binding: DialogAccostGiftDetailBinding
    private var dismissed = false

    val contextActivity: Activity? get() = context

    override fun getRootView(): View {
        binding = DialogAccostGiftDetailBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun initView() {
        // Re-created by the system the dialog has lost its activity and message, so it closes.
        context ?: return dismissAllowingStateLoss()
        OtherUtils.displayImage(context, message.data?.effect_pic, binding.giftImg)
        binding.giftName.text = message.data?.name
        binding.giftNumber.text = "x" + message.data?.number
        binding.tvCoinNum.text = message.data?.price

        // If the gift's uid is the logged-in uid, the user's own gift shows prefix_text; any other
        // sender gets prefix_text_to.
        if (message.data?.uid == Login.uid) {
            binding.textSendOrReceive.text = message.data?.prefix_text
        } else {
            binding.textSendOrReceive.text = message.data?.prefix_text_to
        }

        binding.close.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        dismissed = true
        super.dismiss()
    }

    override fun touchOutCancel() = true
}
