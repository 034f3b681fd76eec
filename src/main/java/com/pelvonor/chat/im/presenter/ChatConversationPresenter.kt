/*
 * Keeps one shared presenter that turns the messaging client's conversations into sorted Chat
 * items for observers. loadChatData registers the presenter for conversation events and requests a
 * load. The client answers through conversionList, which sorts, converts and posts to the internal
 * LiveData that each returned LiveData forwards. A pin change triggers a fresh load, so the order
 * is rebuilt the same way.
 */
package com.pelvonor.chat.im.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.pelvonor.chat.im.db.convert.EaseConversationConvert
import com.pelvonor.chat.im.repository.ChatListRepository
import com.pelvonor.chat.refactor.model.Chat
import com.pelvonor.chat.refactor.module.rongim.IConversionEvent
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper

import io.rong.imlib.model.Conversation

import java.util.Collections

class ChatConversationPresenter : IConversionEvent {

    private var dataResultLiveData: MediatorLiveData<List<Chat>> =
        MediatorLiveData<List<Chat>>()

    private var mDataList = mutableListOf<Conversation>()

    /**
     * Returns pinned conversations first, with each group newest first by receivedTime; for
     * example, pinned at 5 and 9 and unpinned at 7 and 3 give 9, 5, 7, 3.
     */
    fun sortedData(data: List<Conversation>): List<Conversation> {
        var unpinned: MutableList<Conversation> = arrayListOf()
        var pinned: MutableList<Conversation> = arrayListOf()

        synchronized(this) {
            for (i in data.indices) {
                val conversation = data[i]
                if (conversation.isTop)
                    pinned.add(conversation)
                else
                    unpinned.add(conversation)
            }

            // 对最近会话列表根据更新时间排序
            sortByTimestamp(pinned)
            sortByTimestamp(unpinned)
            unpinned.addAll(0, pinned)
        }
        return unpinned
    }

    /**
     * The comparator returns 1 when the second item is newer, so the list ends up in descending
     * receivedTime; null or empty lists are left unchanged.
     */
    private fun sortByTimestamp(list: MutableList<Conversation>?) {
        if (list != null && list.isNotEmpty()) Collections.sort(
            list
        ) { con1, con2 ->
            val con1Time = con1.receivedTime
            val con2Time = con2.receivedTime
            when {
                con2Time > con1Time -> 1
                con2Time == con1Time -> 0
                else -> -1
            }
        }
    }

    /**
     * Each call returns a new LiveData fed from the shared one, and each call also passes this
     * presenter to addConversationEvent.
     */
    fun loadChatData(): LiveData<List<Chat>> {
        val result = MediatorLiveData<List<Chat>>()
        result.addSource(dataResultLiveData) { apps -> result.postValue(apps) }
        RongCloudHelper.addConversationEvent(this)
        RongCloudHelper.loadConversations()
        return result
    }


    fun presenterData(conversations: List<Conversation>) {
        var data: MutableList<Conversation> = arrayListOf()
        synchronized(this) {
            for (i in conversations.indices) {
                data.add(conversations[i])
            }
        }

        val sortedList = sortedData(data)
        val convert = EaseConversationConvert()
        var result = convert.convertData(sortedList)
        // The map lambda only sets user_status on each item, and toList forces the lazy sequence
        // to run; result itself is what gets posted. Users missing from the online map get 0.
        result.asSequence().map {
            var userOnlineState = ChatListRepository.getInstance().onlineMap[it.uidValue]

            it.user_status = when (userOnlineState) {
                null -> 0 //离线状态
                else -> userOnlineState //在线状态
            }
        }.toList()

        dataResultLiveData.postValue(result)
    }

    // A pin change reorders the list, so the conversations are loaded again.
    override fun conversionTop(isTop: Boolean) {
        RongCloudHelper.loadConversations()
    }

    override fun conversionList(conversations: List<Conversation>) {
        presenterData(conversations)
    }

    companion object {
        private var instance: ChatConversationPresenter? = null
        fun getInstance(): ChatConversationPresenter {
            if (null == instance) {
                synchronized(ChatConversationPresenter::class.java) { if (null == instance) instance = ChatConversationPresenter() }
            }
            return instance!!
        }
    }

}
