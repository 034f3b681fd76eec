/*
 * Room access to group_message_table, one group conversation at a time, selected by msg_uid;
 * writes replace on conflict. Reads either page through undeleted messages for display as live
 * data, or fetch single rows and ids on the calling thread.
 */
package com.pelvonor.chat.im.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelvonor.chat.im.db.entity.GroupMessageEntity

@Dao
interface GroupMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: GroupMessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messages: List<GroupMessageEntity>)

    @Delete
    fun delete(message: GroupMessageEntity)

    @Delete
    fun deleteMessages(vararg messages: GroupMessageEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(message: GroupMessageEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updates(vararg messages: GroupMessageEntity)

    /**
     * The inner query takes one page counting back from the newest message and the outer one turns
     * it oldest first: page 1 with pageSize 20 is the newest 20 in time order, page 2 the 20
     * before them. Only del = 0 rows appear.
     */
    @Query("SELECT * FROM ( SELECT * FROM group_message_table WHERE msg_uid = :uid AND del = 0 ORDER BY created_at_ms DESC LIMIT :pageSize OFFSET (:page -1) * :pageSize ) as temp_table ORDER BY created_at_ms ASC")
    fun loadAllByUid(uid: String, page: Int, pageSize: Int): LiveData<List<GroupMessageEntity>>

    @Query("SELECT * FROM group_message_table WHERE msg_uid = :uid ORDER BY created_at_ms")
    fun findListByUid(uid: String): List<GroupMessageEntity>

    /**
     * At most 30 ids with state 0, strictly newer than sync_time and oldest first, so only the
     * first 30 after sync_time come back.
     */
    @Query("SELECT chat_text_id FROM group_message_table WHERE msg_uid = :uid AND created_at_ms > :sync_time AND state = 0 ORDER BY created_at_ms limit 30")
    fun findIdsByUid(uid: String, sync_time: Long): List<String>

    @Query("SELECT * FROM group_message_table WHERE msg_uid = :uid and del != 1 AND state = 0 ORDER BY created_at_ms ASC limit 1")
    fun findFirstNormalMessageByUid(uid: String): GroupMessageEntity?

    @Query("SELECT * FROM group_message_table WHERE msg_uid = :uid and del != 1 ORDER BY created_at_ms DESC limit 1")
    fun findLastMessageByUid(uid: String): GroupMessageEntity?

    @Query("SELECT * FROM group_message_table WHERE msg_uid = :uid and del != 1 and chat_text_id != :msgId ORDER BY created_at_ms DESC limit 1")
    fun findLastMessageByUidAndMsgId(uid: String, msgId: String?): GroupMessageEntity?

    @Query("SELECT * FROM group_message_table WHERE chat_text_id = :msgId AND del = 0 ")
    fun findMessageByMsgId(msgId: String?): GroupMessageEntity?
}
