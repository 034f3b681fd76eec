/*
 * Builds a chat entry from a JSON message by finding the award payload under its "data" object,
 * mapping it to AwardModel and swapping effect names for numeric codes. All parsing happens in the
 * constructor. getContentSpannableString later reads only awardModel's nicknames and genders, and
 * passes them with the inherited jsonData to CustomTextUtil.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.text.SpannableString

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.model.AwardModel
import com.pelvonor.chat.refactor.util.CustomTextUtil
import com.pelvonor.chat.refactor.util.JSONUtil

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class AwardChatEntity(uiType: CommonChatEntity.UIType, roomId:String?, data: String)
    : CommonChatEntity(uiType, "draw_log", data) {

    var awardModel: AwardModel? = null

    init {

        ui_type = uiType
        room_id = roomId
        type = "draw_log"

        // JSONObject(data) and getJSONObject("data") throw JSONException on malformed text or a
        // missing "data" key, so construction fails instead of leaving awardModel null.
        val jsonObject = JSONObject(data)
        var giftObject_1 = jsonObject.getJSONObject("data")
        if (giftObject_1.has("data")) {
            // The inner "data" may hold an object or an array, possibly encoded as a string.
            // optString turns it into text and nextValue parses it; for example "[{...},{...}]"
            // yields a JSONArray, of which only the first element is used.
            var data: Any? = JSONTokener(giftObject_1.optString("data")).nextValue()
            if (data is JSONObject) {
                giftObject_1 = data
            } else if (data is JSONArray) {
                giftObject_1 =
                        if (data.length() > 0) data.getJSONObject(0) else null
            } else {
                // A string, number or other value gives no payload, so awardModel stays null.
                giftObject_1 = null
            }
        }
        if (giftObject_1 != null) {
            awardModel = JSONUtil.fromJSON(giftObject_1!!, AwardModel::class.java)
        }

        if (awardModel != null) {
            // Type "1" is set first so every parsed model has a type even when drawEffect is null.
            awardModel!!.type = "1"
        }

        if (awardModel != null && awardModel!!.drawEffect != null) {
            // drawEffect picks type: "long_time_award_banner" gives "2", "full_screen" gives "3",
            // and any other value gives "1".
            when (awardModel!!.drawEffect) {
                "long_time_award_banner" -> awardModel!!.type = "2"
                "full_screen" -> awardModel!!.type = "3"
                else -> awardModel!!.type = "1"
            }
        }


        if (awardModel != null && awardModel!!.allDrawEffect != null) {
            // Unlike drawEffect, allDrawEffect is overwritten in place, so after construction it
            // holds a code "1" to "5" rather than the effect name. For example,
            // "small_full_screen" becomes "4".
            when (awardModel!!.allDrawEffect) {
                "long_time_award_banner" -> awardModel!!.allDrawEffect = "2"
                "full_screen" -> awardModel!!.allDrawEffect = "3"
                "small_full_screen" -> awardModel!!.allDrawEffect = "4"
                "small_full_screen_no_audio" -> awardModel!!.allDrawEffect = "5"
                else -> awardModel!!.allDrawEffect = "1"
            }
        }

    }

    override fun getContentSpannableString(context: Context): SpannableString {
        val util = CustomTextUtil(jsonData)
        util.userNickname = awardModel?.userNickname
        util.userGender = awardModel?.userGender
        util.toUserNickname = awardModel?.toUserNickname
        util.toUserGender = awardModel?.toUserGender
        // The !! throws if CustomTextUtil returns null.
        return util.getSpannableString(context, R.color.room_sys_ann_content)!!
    }

    override fun getTextColor(): Int {
        return R.color.room_sys_ann_content
    }
}
