/*
 * Room row for one group message, mapped column by column; data is the only constructor argument
 * and every other column is a mutable property with a default, which Room sets after construction.
 */
package com.pelvonor.chat.im.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelvonor.chat.refactor.model.MessageState

/**
 * Row of group_message_table: a message_table row plus the sender's group nickname, role and tag.
 */
@Entity(tableName = "group_message_table")
class GroupMessageEntity(@ColumnInfo(name = "data") var data: String?) {
    /**
     * The primary key, so an insert with REPLACE overwrites the row with the same id; it starts as
     * an empty string, not null.
     */
    @PrimaryKey
    @ColumnInfo(name = "chat_text_id")
    var chatTextId: String? = ""
    @ColumnInfo(name = "local_msg_id")
    var localMsgId: String? = null
    @ColumnInfo(name = "msg_uid")
    var msgUid: String? = null
    @ColumnInfo(name = "uid")
    var uid: String? = null
    @ColumnInfo(name = "to_uid")
    var toUid: String? = null
    /**
     * The DAO queries sort and page by this time in milliseconds.
     */
    @ColumnInfo(name = "created_at_ms")
    var createdAtMs: Long = 0
    @ColumnInfo(name = "staff_nickname")
    var staffNickname: String? = null
    @ColumnInfo(name = "state")
    var state: MessageState? = MessageState.NORMAL
    /**
     * Starts at 0, the value loadAllByUid and findMessageByMsgId require; the other finders
     * exclude only del = 1.
     */
    @ColumnInfo(name = "del")
    var del: Int = 0
    @ColumnInfo(name = "nickname")
    var nickname: String? = null
    @ColumnInfo(name = "avatar")
    var avatar: String? = null
    @ColumnInfo(name = "to_nickname")
    var toNickname: String? = null
    @ColumnInfo(name = "to_avatar")
    var toAvatar: String? = null
    @ColumnInfo(name = "group_nickname")
    var groupNickname: String? = null
    @ColumnInfo(name = "role")
    var role: String? = null
    @ColumnInfo(name = "tag")
    var tag: String? = null
    @ColumnInfo(name = "extra")
    var extra: String? = null
    @ColumnInfo(name = "extra2")
    var extra2: String? = null
    @ColumnInfo(name = "extra3")
    var extra3: String? = null
    @ColumnInfo(name = "extra4")
    var extra4: String? = null
}
