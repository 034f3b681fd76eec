/*
 * Maps one message to a Room row: each property is a column, chat_text_id is the key, and the four
 * extra columns hold free text. The no-argument constructor gives data an empty string, so every
 * row has non-null data.
 */
package com.pelvonor.chat.refactor.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of message_table: one private message, its body as JSON text in data. msgUid is the peer,
 * del = 1 marks a message deleted locally.
 */
@Entity(tableName = "message_table")
class MessageEntity(@ColumnInfo(name = "data") var data: String) {
    /**
     * Defaults to an empty string, so two rows left without an id would share one key.
     */
    @PrimaryKey
    @ColumnInfo(name = "chat_text_id")
    var chatTextId: String = ""
    @ColumnInfo(name = "local_msg_id")
    var localMsgId: String? = null
    @ColumnInfo(name = "msg_uid")
    var msgUid: String? = null
    @ColumnInfo(name = "uid")
    var uid: String? = null
    @ColumnInfo(name = "to_uid")
    var toUid: String? = null
    @ColumnInfo(name = "created_at_ms")
    var createdAtMs: Long = 0
    @ColumnInfo(name = "staff_nickname")
    var staffNickname: String? = null
    /**
     * Defaults to NORMAL but is nullable, so a row may carry no state.
     */
    @ColumnInfo(name = "state")
    var state: MessageState? = MessageState.NORMAL
    @ColumnInfo(name = "del")
    var del: Int = 0
    @ColumnInfo(name = "nickname")
    var nickname: String? = ""
    @ColumnInfo(name = "avatar")
    var avatar: String? = ""
    @ColumnInfo(name = "to_nickname")
    var toNickname: String? = ""
    @ColumnInfo(name = "to_avatar")
    var toAvatar: String? = ""
    @ColumnInfo(name = "extra")
    var extra: String? = null
    @ColumnInfo(name = "extra2")
    var extra2: String? = null
    @ColumnInfo(name = "extra3")
    var extra3: String? = null
    @ColumnInfo(name = "extra4")
    var extra4: String? = null

    constructor() : this("")
}
