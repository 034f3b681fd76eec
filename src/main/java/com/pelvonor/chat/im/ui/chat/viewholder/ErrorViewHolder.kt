/*
 * Shows a message as a centred system notice instead of a left or right bubble. setView serializes
 * the message data to JSON, builds a NoticeText from it, hides both panels and writes the notice's
 * spannable text into the system message view. The text can include an image loaded from the
 * notice's imgUrl.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.ClickableMovementMethod
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.JSONUtil
import com.tencent.qcloud.timchat.model.NoticeText

/**
 * No long-click callback is passed, so this holder has no long-press action.
 */
class ErrorViewHolder(parent: ViewGroup) : BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        setView()
    }

    private fun setView() {
        // The notice is rebuilt from the message data converted back to a JSON string.
        val text =
            NoticeText(JSONUtil.toJSON(message.data))
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.GONE
        val imgUrl = text.imgUrl
        // An imgUrl that is empty or only whitespace and control characters (all chars at or below
        // space) gives text with no image and no loading.
        if (imgUrl.trim { it <= ' ' }.isEmpty()) {
            binding.systemMessage.setText(
                text.getSpannableString(
                    parent.context,
                    null,
                    R.color.blue
                ) ?: ""
            )
        } else {
            val boundMessage = message
            ImageLoader.loadImage(parent.context, imgUrl) {
                // The holder may be bound to another message before the image arrives; such a late
                // result is dropped so it cannot overwrite the newer content.
                if (message !== boundMessage) return@loadImage
                // A failed load still shows the notice text, just without the image.
                if (it == null) {
                    binding.systemMessage.setText(
                        text.getSpannableString(
                            parent.context,
                            null,
                            R.color.blue
                        ) ?: ""
                    )
                } else {
                    binding.systemMessage.setText(
                        text.getSpannableString(
                            parent.context,
                            it,
                            R.color.blue
                        ) ?: ""
                    )
                }
            }
        }

        // The movement method lets clickable spans in the notice respond to taps.
        binding.systemMessage.movementMethod = ClickableMovementMethod.getInstance()
        binding.systemMessage.visibility = View.VISIBLE
    }

}
