/*
 * Chat entity for forced mic-off messages, of type "end_talk". Its content is built by
 * CustomTextUtil from jsonData with textColor, which getTextColor fixes to white.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.text.SpannableString

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.CustomTextUtil

class RoomEndTalkEntity(uiType: CommonChatEntity.UIType, room_id: String?, data: String) : CommonChatEntity(uiType, MqttMsgType.ROOM_MIC_FORCE_OFF, data) {

    init {
        setRoom_id(room_id)
        setType(MqttMsgType.ROOM_MIC_FORCE_OFF)
    }

    /**
     * The `!!` throws a NullPointerException if CustomTextUtil returns no text.
     */
    override fun getContentSpannableString(context: Context): SpannableString =
        CustomTextUtil(jsonData).getSpannableString(context, textColor)!!

    override fun getTextColor(): Int {
        return R.color.white
    }

}
