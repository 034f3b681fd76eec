/*
 * Chat entity for room operation messages of any given type. The constructor also pulls the uid of
 * the target user out of the JSON payload. Its content is built by CustomTextUtil in white, while
 * getTextColor reports room_sys_ann_content.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.text.SpannableString

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.CustomTextUtil

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class RoomOperaEntity(uiType: CommonChatEntity.UIType?, type: String?, room_id: String?, data: String) : CommonChatEntity(uiType, type, data) {

    var myUid: Long? = 0L

    init {
        this.room_id = room_id
        setType(type)
        // The constructor throws if `data` is not JSON or has no "data" object. If that object has
        // its own "data", the text is parsed again: an object is used as is, and an array gives
        // its first element, which throws if the array is empty. Any other value gives null. For
        // example, {"data":{"data":"[{\"uid\":\"12\"}]"}} gives myUid = 12.
        val jsonUidObj = JSONObject(data).getJSONObject("data").run {
            if (has("data"))
                JSONTokener(optString("data")).nextValue().let {
                    when (it) {
                        is JSONObject -> it
                        is JSONArray -> it[0] as JSONObject
                        else -> null
                    }
                }
            else this
        }
        if (jsonUidObj?.has("uid") == true) {
            // toLong throws NumberFormatException on a non-numeric uid, and the constructor has no
            // catch for it. Without a uid, myUid keeps 0.
            myUid = jsonUidObj.optString("uid").toLong()
        }
    }

    override fun getContentSpannableString(context: Context): SpannableString =
        CustomTextUtil(jsonData).getSpannableString(context, R.color.white)!!

    override fun getTextColor(): Int {
        return R.color.room_sys_ann_content
    }

}
