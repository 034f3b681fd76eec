package com.pelvonor.chat.im.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of search_history_table: one search term and when it was last searched.
 */
@Entity(tableName = "search_history_table")
class SearchHistoryEntity(
    @PrimaryKey
    @ColumnInfo(name = "name")
    var name: String,
    @ColumnInfo(name = "time")
    var time: Long
)
