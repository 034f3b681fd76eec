package com.pelvonor.chat.im.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of unread_table: how many messages from uid are unread.
 */
@Entity(tableName = "unread_table")
class UnreadEntity(
    @PrimaryKey
    @ColumnInfo(name = "uid")
    var uid: String,
    @ColumnInfo(name = "unread")
    var unread: Int
)
