/*
 * Copies gift details from the parsed JSON into the message's data. Name, file, id, price and
 * count come from the extra gift model, the prefix texts come from the main payload, and an
 * optional coin amount is serialized to JSON. Exceptions are caught and printed, so fields set
 * before a failure keep their values.
 */
package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.utils.JSONUtil

import io.rong.imlib.model.Message

class GiftParse : BaseParse() {

    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        try {
            val data = message.data
            val receiveData = parseJsonData(jsonData)
            val giftModel = receiveData.data!!
            val giftMessageModel = receiveData.extraModel?.giftModel
            val customData = receiveData.extraModel?.coinModel

            data?.filename = giftMessageModel?.filename ?: ""
            data?.name = giftMessageModel?.name ?: ""
            // A missing gift model or gift_id throws here, so the fields after it are skipped.
            data?.gift_id = giftMessageModel?.gift_id!!
            data?.price = giftMessageModel?.price.toString()
            data?.number = giftMessageModel?.number.toString()
            data?.prefix_text = giftModel.prefix_text!!
            data?.prefix_text_to = giftModel.prefix_text_to!!

            if (customData != null) {
                val coin_log = Coin_log()
                coin_log.money = customData.to.money.toLong()
                data?.coin_log = JSONUtil.toJSON(coin_log)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
