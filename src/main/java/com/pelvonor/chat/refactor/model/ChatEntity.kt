package com.pelvonor.chat.refactor.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of chat_table: one conversation and its draft. The extra and extra2 columns carry noDisturb
 * and hasAtMessage.
 */
@Entity(tableName = "chat_table")
class ChatEntity(@ColumnInfo(name = "data") var data: String) {
    @PrimaryKey
    @ColumnInfo(name = "uid")
    var uid: String = ""
    @ColumnInfo(name = "nickname")
    var nickname: String? = ""
    @ColumnInfo(name = "avatar")
    var avatar: String? = ""
    @ColumnInfo(name = "chat_type")
    var chatType: String? = ""
    @ColumnInfo(name = "can_sort")
    var canSort: Boolean = true
    @ColumnInfo(name = "sort")
    var sort: Int = 0
    @ColumnInfo(name = "last_time")
    var lastTime: Long = 0
    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = 0
    @ColumnInfo(name = "draft")
    var draft: String? = ""
    @ColumnInfo(name = "chat_relation_type")
    var chatRelationType: Int = 1
    @ColumnInfo(name = "extra")
    var noDisturb: String? = null
    @ColumnInfo(name = "extra2")
    var hasAtMessage: String? = null
    @ColumnInfo(name = "extra3")
    var extra3: String? = null
    @ColumnInfo(name = "extra4")
    var extra4: String? = null

    constructor() : this("")
}
