/*
 * Moves a Room database from version 3 to 4 by adding the em_users table and a unique index on
 * username.
 */
package com.pelvonor.chat.im

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4: Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Room checks the result against the entity definition, so these columns, types and NOT
        // NULL flags must match it.
        database.execSQL("CREATE TABLE IF NOT EXISTS `em_users` (`username` TEXT NOT NULL, `nickname` TEXT, `initialLetter` TEXT, `avatar` TEXT, `contact` INTEGER NOT NULL, `lastModifyTimestamp` INTEGER NOT NULL, `modifyInitialLetterTimestamp` INTEGER NOT NULL, `email` TEXT, `phone` TEXT, `gender` INTEGER NOT NULL, `sign` TEXT, `birth` TEXT, `ext` TEXT, PRIMARY KEY(`username`))")
        database.execSQL("CREATE UNIQUE INDEX index_em_users_username on em_users(username)");
    }
}
