/*
 * Fills a demand-gift message's data with the gift details from extraModel.giftModel. When
 * extraModel.coinModel is present, it also stores a JSON coin log of the receiver's money. A
 * missing gift model or gift id raises an exception inside the try; the exception is printed, and
 * the fields set up to that point stay.
 */
package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.utils.JSONUtil
import io.rong.imlib.model.Message

/**
 * 索要礼物解析
 */
class DamandGiftParse : BaseParse() {
    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        try {
            val messageData = message.data
            val parseData = parseJsonData(jsonData)
            val giftModel = parseData.data
            val extraModel = parseData.extraModel

            val giftItem = extraModel?.giftModel
            val cashLogItem = extraModel?.coinModel

            messageData?.apply {
                filename = giftItem?.filename ?: ""
                name = giftItem?.name ?: ""
                gift_id = giftItem?.gift_id!!
                price = giftItem!!.price.toString()
                gift_key = giftItem!!.gift_key ?: ""
                prefix_text = giftItem!!.prefixText ?: ""
                prefix_text_to = giftItem!!.prefixTextTo ?: ""
                number = giftItem!!.number.toString()
                id = giftItem!!.id
                cashLogItem?.let {
                    // Only the receiver-side money is kept, and it is stored as a JSON string of
                    // Coin_log rather than as an object.
                    coin_log = JSONUtil.toJSON(Coin_log().apply {
                        money = it.to.money.toLong()
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
