/*
 * Holds a room notice's text and its font color, both nullable.
 */
package com.pelvonor.chat.refactor.model

/**
 * 房间公告
 */
class RoomAnnounceBean {
    var content: String? = null
    var font_color: String? = null
}
