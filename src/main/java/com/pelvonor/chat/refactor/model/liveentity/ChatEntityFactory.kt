/*
 * Maps a message type string to the chat entity class that parses it, always with the VIDEO UI
 * type; unknown types return null. Several admin and moderation types share RoomOperaEntity, which
 * also receives the type string. Both "room_text" and "text" produce RoomTextEntity. The award and
 * gift entities parse data in their constructors, so malformed JSON for those types throws from
 * this call.
 */
package com.pelvonor.chat.refactor.model.liveentity

object ChatEntityFactory {
    fun getChatEntity(type: String, roomId: String, data: String): IChatEntity? {
        // Every entity gets VIDEO; no argument changes it.
        val UIType = CommonChatEntity.UIType.VIDEO
        when (type) {
            "room_road" -> return RoomRoadEntity(UIType, roomId, data)
            "gift" -> return GiftChatEntity(UIType, roomId, data)
            "draw_log" -> return AwardChatEntity(UIType, roomId, data)
            "bullet" -> return RoomBulletEntity(UIType, roomId, data)
            "room_in" -> return RoomInEntity(UIType, roomId, data)
            "room_text" -> return RoomTextEntity(UIType, roomId, data)
            "text" -> return RoomTextEntity(UIType, roomId, data)
            "system" -> return RoomSystemEntity(UIType, roomId, data) //系统消息
            "start_live" -> return RoomStartLiveEntity(UIType, roomId, data) //开播
            "room_set_admin" -> return RoomOperaEntity(UIType, "room_set_admin", roomId, data) //设置房管
            "room_unset_admin" -> return RoomOperaEntity(UIType, "room_unset_admin", roomId, data) //取消房管
            "room_kick" -> return RoomOperaEntity(UIType, "room_kick", roomId, data) //踢出房间
            "room_user_level_up" -> return RoomOperaEntity(UIType, "room_user_level_up", roomId, data) //升级
            "user_fav" -> return RoomOperaEntity(UIType, "user_fav", roomId, data) //关注
            "room_unset_shut_up" -> return RoomOperaEntity(UIType, "room_unset_shut_up", roomId, data) //解除禁言
            "room_set_shut_up" -> return RoomOperaEntity(UIType, "room_set_shut_up", roomId, data) //禁言
            "end_talk" -> return RoomEndTalkEntity(UIType, roomId, data)
            "alert" -> return RoomAlertEntity(UIType, roomId, data)
        }
        // Unknown or misspelled types fall through to null, so callers must handle a missing
        // entity.
        return null
    }
}
