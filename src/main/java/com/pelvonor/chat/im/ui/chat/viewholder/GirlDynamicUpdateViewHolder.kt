/*
 * Binds a message as a single line in the shared message layout: both chat panels are hidden, the
 * text comes from MessageSummary for the message's data, and a tap opens HomepageActivity for the
 * message's uid.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.util.MessageSummary
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.model.Message

/**
 * Centred notice that the peer posted a new moment; a tap opens her homepage. The moment is the
 * data's item JSON.
 */
class GirlDynamicUpdateViewHolder(parent: ViewGroup) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    data class Item(var content: String? = "")

    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.GONE
        binding.systemMessage.text = MessageSummary.getSummary(message.data)
        binding.systemMessage.visibility = View.VISIBLE
        binding.systemMessage.setOnClickListener {
            // message.uid must be numeric, since toInt throws otherwise; the listener is set again
            // on each bind, so a reused view opens the uid of the message bound last.
            it.context.startActivity(Intent(it.context, HomepageActivity::class.java).putExtra("uid", message.uid.toInt()))
        }
    }
}
