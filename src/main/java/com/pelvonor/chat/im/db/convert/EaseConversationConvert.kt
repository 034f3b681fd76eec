package com.pelvonor.chat.im.db.convert

import android.text.TextUtils

import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.refactor.model.Chat
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.module.rongim.UserSpData
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

class EaseConversationConvert : BaseConvert<Conversation, Chat>() {
    override fun convert(t: Conversation): Chat {
        val chat = Chat()
        chat.uid = getUidValue(t.targetId)
        chat.unreads = t.unreadMessageCount
        // Pinned conversations get sort 1 and all others 0.
        chat.sort = if (t.isTop) 1 else 0
        chat.last_time = t.receivedTime
        chat.chat_type = "user"
        if (t.latestMessage != null) {
            var receiveData: ReceiveData? = null
            val latestMessage: MessageContent = t.latestMessage

            if (latestMessage is CustomMessage) {
                val customMessage: CustomMessage = latestMessage
                // Empty or non-JSON content returns the chat with only uid, unreads, sort, time
                // and type set. No avatar, nickname or data is filled in.
                receiveData = if (TextUtils.isEmpty(customMessage.content)) {
                    return chat
                } else if (!customMessage.content!!.startsWith("{")) {
                    return chat
                } else {
                    JSONUtil.fromJSON(customMessage.content!!, ReceiveData::class.java)
                }
            } else if (latestMessage is SilentMessage) {
                val silentMessage = latestMessage
                receiveData = if (TextUtils.isEmpty(silentMessage.content)) {
                    return chat
                } else if (!silentMessage.content!!.startsWith("{")) {
                    return chat
                } else {
                    JSONUtil.fromJSON(silentMessage.content!!, ReceiveData::class.java)
                }
            }

            // Latest messages that are neither CustomMessage nor SilentMessage reach here with
            // null data and fall back to the cached user info.
            if (receiveData == null) {
                getDefaultChat(chat, t.targetId)
                return chat
            }
            val messageType: String = getMessageType(receiveData)

            // If the current user sent the last message, the peer is the recipient, so its details
            // come from `to`. Otherwise they come from `from`. An empty uid falls back to
            // targetId.
            if (receiveData.from?.uid == Login.uid) {
                chat.uid = if (TextUtils.isEmpty(receiveData.to?.uid)) t.targetId else receiveData.to?.uid!!
                chat.avatar = receiveData.to?.avatar!!
                chat.nickname = receiveData.to?.nickname!!
            } else if (messageType == DataType.VIDEO_CHAT_TIPS.value && Login.uid == receiveData.from?.uid) {
                chat.uid = if (TextUtils.isEmpty(receiveData.to?.uid)) t.targetId else receiveData.to?.uid!!
                chat.avatar = receiveData.to?.avatar!!
                chat.nickname = receiveData.to?.nickname!!
            } else {
                chat.uid = if (TextUtils.isEmpty(receiveData.from?.uid)) t.targetId else receiveData.from?.uid!!
                chat.avatar = receiveData.from?.avatar!!
                chat.nickname = receiveData.from?.nickname!!
            }


            // When sender and recipient are the same, the raw targetId is used, without the "/"
            // stripping.
            if (receiveData.to?.uid == receiveData.from?.uid) {
                chat.uid = t.targetId
            }
            // The latest content is rewrapped as a private Message so EaseMobConvert can parse its
            // data.
            val emMessage: Message = Message.obtain(t.targetId, Conversation.ConversationType.PRIVATE, latestMessage)
            val easeMobConvert = EaseMobConvert()
            chat.data = easeMobConvert.convert(emMessage).data
        } else {
            getDefaultChat(chat, t.targetId)
        }

        return chat
    }

    private fun getDefaultChat(chat: Chat, id: String) {
        val userInfo: UserSpData? = RongCloudHelper.getUserInfo(id)
        if (userInfo != null) {
            Log.e("dbg", id + " " + (if (userInfo.id == null) "" else userInfo.id) + " " + if (userInfo.name == null) "" else userInfo.name)
            // Cached info is applied only when its id exactly matches the conversation id.
            if (userInfo.id == id) {
                chat.avatar = if (userInfo.avatar == null) "" else userInfo.avatar
                chat.nickname = userInfo.name
            }
        }
    }

    /**
     * For "text", a non-empty data.action replaces the type. A null type yields "".
     */
    fun getMessageType(receiveData: ReceiveData): String {
        var type: String? = receiveData.type
        if ("text" == type) {
            if (!TextUtils.isEmpty(receiveData.data?.action)) {
                type = receiveData.data?.action
            }
        }
        return type ?: ""
    }

    fun getUidValue(uid: String): String {
        var uid = uid
        // The check is > 0, so "123/abc" becomes "123", while an id with no "/" or a leading "/"
        // stays unchanged.
        if (uid.indexOf("/") > 0) {
            uid = uid.substring(0, uid.indexOf("/"))
        }
        return uid
    }
}
