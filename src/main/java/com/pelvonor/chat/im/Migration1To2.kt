package com.pelvonor.chat.im

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 2 adds group_message_table. Version 5 adds its extra columns, so they are not made here.
 */
class Migration1To2: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `group_message_table` (`data` TEXT, `chat_text_id` TEXT NOT NULL, `local_msg_id` TEXT, `msg_uid` TEXT, `uid` TEXT, `to_uid` TEXT, `created_at_ms` INTEGER NOT NULL, `staff_nickname` TEXT, `state` INTEGER, `del` INTEGER NOT NULL, `nickname` TEXT, `avatar` TEXT, `to_nickname` TEXT, `to_avatar` TEXT, `group_nickname` TEXT, `role` TEXT, `tag` TEXT, PRIMARY KEY(`chat_text_id`))")
    }
}
