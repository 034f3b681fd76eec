/*
 * Room queries over chat_table that feed the conversation list: paged LiveData lists split by
 * chat_relation_type (0 and 1 in one, 2 in the other), unpaged one-shot versions of them, and
 * single-chat lookups by uid. Inserts replace a conflicting row, so writing a chat that is already
 * stored overwrites it.
 */
package com.pelvonor.chat.im.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelvonor.chat.refactor.model.ChatEntity

@Dao
interface ChatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chat: ChatEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(chats: List<ChatEntity>)

    @Delete
    fun delete(chat: ChatEntity)

    @Delete
    fun deleteChats(vararg chats: ChatEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(chat: ChatEntity)

    /**
     * Paging is 1-based: page 2 with pageSize 20 gives OFFSET 20, so rows 21 to 40 by sort, then
     * last_time. In SQLite uid + 0 turns the uid into a number, so a uid that is not numeric
     * counts as 0 and is dropped, as is any uid of 1000 or lower; loadAll below is this query
     * without that filter.
     */
    @Query("SELECT * FROM chat_table WHERE uid != 0 and uid != :systemNotice and uid + 0 > 1000 and (chat_relation_type = 1 or chat_relation_type = 0) ORDER BY sort DESC, last_time DESC LIMIT :pageSize OFFSET (:page-1) * :pageSize")
    fun loadAllNot0(systemNotice: String, page: Int, pageSize: Int): LiveData<List<ChatEntity>>

    @Query("SELECT * FROM chat_table WHERE uid != 0 and uid != :systemNotice  and (chat_relation_type = 1 or chat_relation_type = 0)  ORDER BY  sort DESC, last_time DESC LIMIT :pageSize OFFSET (:page - 1) * :pageSize")
    fun loadAll(systemNotice: String, page: Int, pageSize: Int): LiveData<List<ChatEntity>>

    @Query("SELECT * FROM chat_table WHERE uid = :uid")
    fun loadChatByUid(uid: String): LiveData<ChatEntity>

    @Query("SELECT * FROM chat_table WHERE uid = :uid")
    fun findByUid(uid: String): ChatEntity?

    @Query("SELECT * FROM chat_table WHERE uid != 0 and uid != :systemNotice and uid + 0 > 1000")
    fun loadAllListNot0(systemNotice: String): List<ChatEntity>

    @Query("SELECT * FROM chat_table WHERE chat_relation_type = 1 or chat_relation_type = 0")
    fun loadAllList(): List<ChatEntity>

    @Query("SELECT * FROM chat_table WHERE chat_relation_type = 2 ORDER BY  sort DESC, last_time DESC LIMIT :pageSize OFFSET (:page -1) * :pageSize")
    fun loadAllAggregation(page: Int, pageSize: Int): LiveData<List<ChatEntity>>

    @Query("SELECT * FROM chat_table WHERE chat_relation_type = 2")
    fun loadAllListAggregation(): List<ChatEntity>
}
