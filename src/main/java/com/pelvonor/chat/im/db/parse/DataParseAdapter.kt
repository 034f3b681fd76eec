/*
 * Converts a decoded ReceiveData payload into other shapes: a gift-list item, or an outgoing
 * RongIM private message. Neither function keeps or reads shared state.
 */
package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.util.JSONUtil
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

object DataParseAdapter {
    /**
     * Every field comes from extraModel.giftModel, and id is taken from gift_id. When that model
     * is absent, the numeric fields default to 0 and the rest stay null.
     */
    fun messageAdapterGiftItem(data: ReceiveData): GiftList.GiftItem {
        return GiftList.GiftItem().apply {
            effect_audio = data.extraModel?.giftModel?.effectAudio
            video_effect_1080p = data.extraModel?.giftModel?.video_effect_1080p
            video_effect_540p = data.extraModel?.giftModel?.video_effect_540p
            effect_length = data.extraModel?.giftModel?.effectLength?.toLong() ?: 0L
            effect_pic = data.extraModel?.giftModel?.effectPic
            filename = data.extraModel?.giftModel?.filename
            number = data.extraModel?.giftModel?.number ?: 0
            price = data.extraModel?.giftModel?.price?.toLong() ?: 0L
            name = data.extraModel?.giftModel?.name
            id = data.extraModel?.giftModel?.gift_id
        }
    }

    /**
     * Serialises the whole payload to JSON and wraps it in a CustomMessage, addressed to toUid in
     * a private conversation; this is the same content shape that BaseParse reads back.
     */
    fun giftAdapterEMessage(toUid: String, data: ReceiveData): Message = Message.obtain(
        toUid,
        Conversation.ConversationType.PRIVATE,
        CustomMessage.CREATOR.obtain(JSONUtil.toJSON(data))
    )
}
