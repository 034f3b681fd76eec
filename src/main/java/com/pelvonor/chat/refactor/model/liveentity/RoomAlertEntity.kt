package com.pelvonor.chat.refactor.model.liveentity

import com.pelvonor.chat.refactor.util.TranslateResource
import org.json.JSONObject

/**
 * A system warning to the anchor; msgContent is data.text, translated when it is a string key.
 */
class RoomAlertEntity(uiType: CommonChatEntity.UIType, room_id: String?, data: String) : CommonChatEntity(uiType, MqttMsgType.ROOM_ALERT, data) {

    val msgContent: String

    init {
        setRoom_id(room_id)
        setType(MqttMsgType.ROOM_ALERT)
        val text = JSONObject(data).optJSONObject("data")?.optString("text").orEmpty()
        msgContent = TranslateResource.getStringResources(text).ifEmpty { text }
    }
}
