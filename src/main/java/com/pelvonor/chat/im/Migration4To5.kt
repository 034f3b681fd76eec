package com.pelvonor.chat.im

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 5 adds the spare text columns extra to extra4 to the chat and both message tables.
 */
class Migration4To5: Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        for (table in arrayOf("chat_table", "message_table", "group_message_table")) {
            for (column in arrayOf("extra", "extra2", "extra3", "extra4")) {
                database.execSQL("ALTER TABLE `$table` ADD COLUMN `$column` TEXT")
            }
        }
    }
}
