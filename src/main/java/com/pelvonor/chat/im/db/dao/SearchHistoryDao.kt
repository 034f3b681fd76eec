/*
 * Room contract for the search history, read newest first by time; SearchHistoryDao_Impl
 * implements it.
 */
package com.pelvonor.chat.im.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelvonor.chat.im.db.entity.SearchHistoryEntity

@Dao
interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: SearchHistoryEntity)

    /**
     * name is the primary key, so the list holds at most one entry.
     */
    @Query("SELECT * FROM search_history_table WHERE name = :name")
    fun loadByName(name: String): List<SearchHistoryEntity>

    /**
     * Emits again after each change to search_history_table for as long as it is observed.
     */
    @Query("SELECT * FROM search_history_table ORDER BY time DESC")
    fun loadAllLiveData(): LiveData<List<SearchHistoryEntity>>

    @Query("SELECT * FROM search_history_table ORDER BY time DESC")
    fun loadAll(): List<SearchHistoryEntity>

    @Delete
    fun deleteAll(vararg histories: SearchHistoryEntity)
}
