/*
 * Shows a room "@" message as a plain text bubble on the side set by direct. onBind binds the base
 * row, then setLeft or setRight hides the opposite panel and gives the kept panel its bubble
 * drawable. The kept panel then goes to setView, which inflates the text layout into it and fills
 * it from MessageSummary.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.databinding.NimMessageItemTextBinding
import com.pelvonor.chat.im.util.MessageSummary
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.Message

/**
 * "@" from a room as a text bubble: the sender sees "@name", the receiver the marked content.
 */
class RoomAtViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // Anything but "right", null data included, is drawn as received.
        if (Direct.RIGHT.value == message.data?.direct) setRight() else setLeft()
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        binding.leftMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_other)
        setView(binding.leftMessage)
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        binding.rightMessage.setBackgroundResource(R.drawable.bg_chat_bubbles_my)
        setView(binding.rightMessage)
    }

    private fun setView(root: ViewGroup) {
        // attachToRoot is true, so the text layout is added to root here, and tvMsgText is reached
        // through the returned binding.
        NimMessageItemTextBinding.inflate(LayoutInflater.from(root.context), root, true).tvMsgText.text =
            MessageSummary.getSummary(message.data)
    }
}
