package com.pelvonor.chat.im

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 3 adds chat_relation_type to chat_table; existing conversations become ordinary chats (1).
 */
class Migration2To3: Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `chat_table` ADD COLUMN `chat_relation_type` INTEGER NOT NULL DEFAULT 1")
    }
}
