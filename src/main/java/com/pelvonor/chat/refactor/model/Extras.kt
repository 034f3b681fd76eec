/*
 * Carries gift and coin payloads as strings, stored through RawStringJsonAdapter on each field,
 * and parses them on demand through computed properties.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.JsonAdapter
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter
import java.io.Serializable

data class Extras(
    @JsonAdapter(RawStringJsonAdapter::class)
    var gift: String? = null,//礼物信息

    @JsonAdapter(RawStringJsonAdapter::class)
    var coin: String? = null//金币消息
) : Serializable {
    /**
     * Parsed anew on every access; null or empty text and malformed JSON both yield null instead
     * of throwing.
     */
    val coinModel: MsgData.CoinLog? get() {
        return try {
            if (coin.isNullOrEmpty()) {
                null
            } else {
                JSONUtil.fromJSON(coin!!, MsgData.CoinLog::class.java)
            }
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /**
     * Same rule as coinModel, parsing into GiftMessageModel.
     */
    val giftModel: GiftMessageModel? get() {
        return try {
            if (gift.isNullOrEmpty()) {
                null
            } else {
                JSONUtil.fromJSON(gift!!, GiftMessageModel::class.java)
            }
        } catch (e: JsonSyntaxException) {
            null
        }
    }

}
