package com.pelvonor.chat.im.ui.chatlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.im.repository.ChatListRepository
import com.pelvonor.chat.refactor.model.Chat
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper

/**
 * The conversation lists: ordinary chats, and the "interested in you" ones (chat_relation_type 2).
 * Online states are asked for the rows on screen.
 */
class ChatListViewModel : ViewModel() {
    private val chatListRepository = ChatListRepository.getInstance()
    private val chats: LiveData<List<Chat>> = chatListRepository.loadChats()
    private var refreshing = false

    val chatsAggregation: LiveData<List<Chat>> =
        Transformations.map(chats) { list -> list.filter { it.data?.chat_relation_type == 2 } }

    fun getChats(): LiveData<List<Chat>> = chats

    fun getChatsAndSystem(): LiveData<MutableList<Chat>> =
        Transformations.map(chats) { list -> list.filter { it.data?.chat_relation_type != 2 }.toMutableList() }

    fun sortChat(chat: Chat) {
        chatListRepository.sortChat(chat)
    }

    fun delChat(chat: Chat) {
        chatListRepository.delChat(chat)
    }

    fun readChat(uid: String) {
        chatListRepository.readChat(uid)
    }

    /** Marks the user chats read; system, notice and other rows keep their unread counts. */
    fun readAllChatNotSystem() {
        chats.value?.filter { it.chat_type == "user" && it.unreads > 0 }?.forEach { readChat(it.uid) }
    }

    fun syncChats() {
        RongCloudHelper.loadConversations()
    }

    /**
     * Asks the online state of the users shown in recyclerView and loads the conversations again.
     * While an answer is awaited, further calls only load the conversations.
     */
    fun refreshOnlineStateAndSyncChats(recyclerView: RecyclerView) {
        syncChats()
        val list = (recyclerView.adapter as? ChatListAdapter)?.chatList ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        val last = layoutManager.findLastVisibleItemPosition().coerceAtMost(list.size - 1)
        if (refreshing || last < first) return
        val ids = (first..last).joinToString(",") { list[it].uidValue }
        refreshing = true
        chatListRepository.refreshOnlineState(ids) { states ->
            refreshing = false
            states.forEach { chatListRepository.onlineMap[it.uid] = it.user_status }
            chatListRepository.onlineMapLiveData.postValue(chatListRepository.onlineMap)
        }
    }

    fun resetRefresh() {
        refreshing = false
    }

    /**
     * The first chat with unread messages below the visible rows, else the first one from the
     * top; first when there is none.
     */
    fun getUnreadPosition(first: Int, last: Int): Int {
        val list = chats.value?.filter { it.data?.chat_relation_type != 2 } ?: return first.coerceAtLeast(0)
        val next = list.withIndex().firstOrNull { it.index > last && it.value.unreads > 0 }
            ?: list.withIndex().firstOrNull { it.value.unreads > 0 }
        return next?.index ?: first.coerceAtLeast(0)
    }
}
