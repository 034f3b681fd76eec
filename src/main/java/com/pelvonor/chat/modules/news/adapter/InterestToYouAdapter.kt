package com.pelvonor.chat.modules.news.adapter

import com.pelvonor.chat.im.ui.chatlist.ChatListAdapter
import com.pelvonor.chat.refactor.model.Chat

/**
 * The "interested in you" conversations, in the chat list's rows. itemListener gets the tapped
 * position and chat; refresh runs each time the list is replaced.
 */
class InterestToYouAdapter(
    private val itemListener: (Int, Chat) -> Unit,
    private val refresh: () -> Unit
) : ChatListAdapter({}, {}, {}) {

    override fun setChatList(list: List<Chat>) {
        super.setChatList(list)
        refresh()
    }

    override fun onItemClick(position: Int, chat: Chat) {
        itemListener(position, chat)
    }
}
