/*
 * Room contract for the unread counter kept per uid: insert sets a uid's count, overwriting any
 * earlier one, and findByUid reads it back.
 */
package com.pelvonor.chat.im.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelvonor.chat.im.db.entity.UnreadEntity

@Dao
interface UnreadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(unread: UnreadEntity)

    /** 0 when uid has no row. */
    @Query("SELECT unread FROM unread_table WHERE uid = :uid")
    fun findByUid(uid: String): Int
}
