/*
 * Builds a gift chat entry by parsing the message JSON's "extra" object into GiftExtra and taking
 * its gift log. The log's sender and receiver names and genders later feed CustomTextUtil, which
 * renders the line in the gift colour.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.text.SpannableString

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.model.GiftExtra
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.util.CustomTextUtil
import com.pelvonor.chat.refactor.util.JSONUtil

import org.json.JSONObject

class GiftChatEntity(uiType: CommonChatEntity.UIType, roomId:String?, data: String)
    : CommonChatEntity(uiType, "gift", data) {

    var extra: GiftExtra? = null
    var giftLog: GiftLog? = null

    init {

        room_id = roomId
        type = "gift"

        // optJSONObject returns null when "extra" is missing or not an object, so extra and
        // giftLog stay null and the text gets null names. JSONObject(data) itself still throws on
        // malformed text.
        val giftObject = JSONObject(data)
                .optJSONObject("extra")

        if (giftObject != null) {
            extra = JSONUtil.fromJSON(giftObject, GiftExtra::class.java)
            giftLog = extra?.gift
        }
    }

    override fun getContentSpannableString(context: Context): SpannableString {
        val util = CustomTextUtil(jsonData)
        util.userNickname = giftLog?.userNickname
        util.userGender = giftLog?.userGender
        util.toUserNickname = giftLog?.toUserNickname
        util.toUserGender = giftLog?.toUserGender
        // The !! throws if CustomTextUtil returns null.
        return util.getSpannableString(context, R.color.room_msg_gift)!!
    }

    override fun getTextColor(): Int {
        return R.color.room_msg_gift
    }
}
