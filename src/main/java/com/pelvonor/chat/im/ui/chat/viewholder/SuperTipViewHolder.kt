/*
 * Draws a super tip as a centred system line with no bubble. Both panels are hidden, and
 * message.data is turned into JSON for NoticeText, whose spannable result becomes the text of
 * systemMessage; no long-click callback is passed to the base.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.utils.JSONUtil
import com.tencent.qcloud.timchat.model.NoticeText

/**
 * Super tip row: a centred system line whose {…} parts are links, as NoticeText formats them.
 */
class SuperTipViewHolder(parent: ViewGroup) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.GONE
        binding.systemMessage.text =
            NoticeText(JSONUtil.toJSON(message.data)).getSpannableString(parent.context, null, R.color.blue) ?: ""
        // Without LinkMovementMethod the link spans would be drawn, but taps on them would do
        // nothing.
        binding.systemMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.systemMessage.visibility = View.VISIBLE
    }
}
