/*
 * Base for the per-type parsers that turn a RongIM message into the app's own Message model.
 * parseData first runs baseParse, which takes the JSON string out of a CustomMessage or
 * SilentMessage, decodes it with Gson and fills sender, receiver, time, direction, send state and
 * a fresh MessageData. It then passes the same string to the subclass parse, which adds
 * type-specific fields onto message.data. Subclasses therefore rely on message.data being set
 * before parse runs.
 */
package com.pelvonor.chat.im.db.parse

import android.text.TextUtils
import com.google.gson.Gson
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.toIntFix

/**
 * 解析基类
 */
abstract class BaseParse {

    /**
     * Called only from parseData, with the message already filled by baseParse; jsonData is the
     * same raw payload, so each subclass decodes it again.
     */
    abstract fun parse(emMessage: io.rong.imlib.model.Message, message: Message, jsonData: String)

    private fun baseParse(emMessage: io.rong.imlib.model.Message, message: Message): Message {
        val content = when (val content = emMessage.content) {
            is CustomMessage -> {
                content.content ?: ""
            }

            is SilentMessage -> {
                content.content ?: ""
            }

            else -> {
                ""
            }
        }
        val parseData = parseJsonData(content)

        var data_type = ""
        val parseTime = emMessage.sentTime
        val extraModel = parseData.extraModel

        var dataType = parseData.type
        // A text payload whose data.action is not empty takes the action as its type. For example,
        // type "text" with action "x" stores data_type "x". DataParseFactory picks the parser by
        // the same rule.
        if (parseData.type == "text") {
            if (!TextUtils.isEmpty(parseData.data?.action)) {
                dataType = parseData.data?.action
            }
        }
        data_type = dataType ?: ""

        val messageData = MessageData().apply {
            this.data_type = data_type
            this.direct = getMessageDirect(parseData)
            this.coinModel = extraModel?.coinModel
            // toString on a missing value stores the string "null", both here and for gift_key.
            this.fei_intro = parseData.data?.fei_intro.toString()
            this.pp_intro = parseData.data?.pp_intro.toString()
            this.card_intro = parseData.data?.card_intro ?: 0
            this.gift_key = extraModel?.giftModel?.gift_key.toString()

            this.creatorUid = parseData.from?.uidValue
            this.custom = parseData.data?.custom
            this.translateContent = parseData.data?.translateContent
            this.lang = parseData.lang
        }
        message.to_avatar = parseData.to?.avatar ?: ""
        message.to_nickname = parseData.to?.nickname ?: ""
        message.to_uid = parseData.to?.uidValue ?: ""
        message.uid = parseData.from?.uidValue ?: ""
        message.avatar = parseData.from?.avatar ?: ""
        val nickname = parseData.from?.nickname ?: ""

        val uidName = message.uid
        // uid 小于 10000 的昵称为资源 key，需要翻译
        if (uidName.toIntFix() < 10000) {
            message.nickname = TranslateResource.getStringResources(nickname)
        } else {
            message.nickname = nickname
        }
        message.push = parseData.is_push
        message.created_at_ms = parseTime
        message.sdk_msg_id = emMessage.messageId
        val localMsgId = parseData.data?.localEmMsgId
        // Keeps the local id carried in the payload when it is present, and otherwise uses the
        // RongIM messageId as text.
        messageData.localEmMsgId = localMsgId ?: emMessage.messageId.toString()
        message.data = messageData

        // 发送成功 失败状态保存
        message.state = getStatue(emMessage)
        return message
    }

    /**
     * Only SENDING and FAILED get their own states; every other RongIM send status is treated as
     * NORMAL.
     */
    private fun getStatue(msg: io.rong.imlib.model.Message): MessageState {
        return when (msg.sentStatus) {
            io.rong.imlib.model.Message.SentStatus.SENDING -> {
                MessageState.SENDING
            }

            io.rong.imlib.model.Message.SentStatus.FAILED -> {
                MessageState.FAILURE
            }

            else -> MessageState.NORMAL
        }
    }

    /**
     * Creates a new Gson on every call; subclasses use it to decode their own fields from the same
     * string.
     */
    fun parseJsonData(jsonData: String): ReceiveData {
        return Gson().fromJson(jsonData, ReceiveData::class.java)
    }


    /**
     * Fills the given message in place and returns that same instance after the subclass has added
     * its fields. The payload string is extracted again by the same content-type rule that
     * baseParse uses.
     */
    fun parseData(emMessage: io.rong.imlib.model.Message, message: Message): Message {
        val message1 = baseParse(emMessage, message)
        val content = when (val content = emMessage.content) {
            is CustomMessage -> {
                content.content ?: ""
            }

            is SilentMessage -> {
                content.content ?: ""
            }

            else -> {
                ""
            }
        }
        parse(emMessage, message1, content)

        return message1
    }

    /**
     * 判断当前消息是收还是发送出去的
     */
    private fun getMessageDirect(direct: ReceiveData): String {
        // A sender whose uid equals Login.uid marks a message this user sent, shown on the right;
        // any other sender is shown on the left.
        val fromUid = direct.from?.uid
        return if (fromUid == Login.uid) {
            Direct.RIGHT.value
        } else {
            Direct.LEFT.value
        }
    }
}
