/*
 * Passes delete-all and mark-all-read requests to the ChatListRepository from getInstance, and
 * keeps no state of its own.
 */
package com.pelvonor.chat.modules.news

import androidx.lifecycle.ViewModel
import com.pelvonor.chat.im.repository.ChatListRepository

/**
 * 消息/聊天：提供删除全部会话、全部已读能力。
 */
class NewsViewModel : ViewModel() {

    private val chatListRepository = ChatListRepository.getInstance()

    fun delAllChats() {
        chatListRepository.delAllChats()
    }

    fun readAllChat() {
        chatListRepository.readAllChat()
    }
}
