/*
 * Shows a tip message as the centred system line. Both panels are hidden, and systemMessage gets
 * the content and is made visible; the holder passes no long-click callback to the base class.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.refactor.model.Message

/**
 * Tip row: the content as a centred system line, with no bubble or avatar.
 */
class TipViewHolder(parent: ViewGroup) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.GONE
        // A null data or content gives an empty line.
        binding.systemMessage.text = message.data?.content ?: ""
        binding.systemMessage.visibility = View.VISIBLE
    }
}
