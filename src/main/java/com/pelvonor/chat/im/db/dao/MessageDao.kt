/*
 * Room access to message_table for private chats, laid out like GroupMessageDao: writes replace on
 * conflict, loadAllByUid picks a page counting back from the newest and returns it oldest first,
 * and the finders return one row or up to 30 ids.
 */
package com.pelvonor.chat.im.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelvonor.chat.refactor.model.MessageEntity

@Dao
interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messageList: List<MessageEntity>)

    @Delete
    fun delete(message: MessageEntity)

    @Delete
    fun deleteMessages(vararg messages: MessageEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(message: MessageEntity)

    @Query("SELECT * FROM ( SELECT * FROM message_table WHERE msg_uid = :msg_uid AND del = 0 ORDER BY created_at_ms DESC LIMIT :pageSize OFFSET (:page -1) * :pageSize ) as temp_table ORDER BY created_at_ms ASC")
    fun loadAllByUid(msg_uid: String, page: Int, pageSize: Int): LiveData<List<MessageEntity>>

    @Query("SELECT * FROM message_table WHERE msg_uid = :uid ORDER BY created_at_ms")
    fun findListByUid(uid: String): List<MessageEntity>

    /**
     * The time test is strict, so a message stamped exactly at created_at_ms is left out; ids come
     * oldest first.
     */
    @Query("SELECT chat_text_id FROM message_table WHERE msg_uid = :msg_uid AND created_at_ms > :created_at_ms AND state = 0 ORDER BY created_at_ms limit 30")
    fun findIdsByUid(msg_uid: String, created_at_ms: Long): List<String>

    /**
     * Deleted here means del = 1: this finder and the two after it accept any other del value,
     * while loadAllByUid and findMessageByMsgId require del = 0.
     */
    @Query("SELECT * FROM message_table WHERE msg_uid = :msg_uid and del != 1 AND state = 0 ORDER BY created_at_ms ASC limit 1")
    fun findFirstNormalMessageByUid(msg_uid: String): MessageEntity?

    @Query("SELECT * FROM message_table WHERE msg_uid = :msg_uid and del != 1 ORDER BY created_at_ms DESC limit 1")
    fun findLastMessageByUid(msg_uid: String): MessageEntity?

    @Query("SELECT * FROM message_table WHERE msg_uid = :msg_uid and del != 1 and chat_text_id != :msgId ORDER BY created_at_ms DESC limit 1")
    fun findLastMessageByUidAndMsgId(msg_uid: String, msgId: String?): MessageEntity?

    @Query("SELECT * FROM message_table WHERE chat_text_id = :msgId AND del = 0 ")
    fun findMessageByMsgId(msgId: String?): MessageEntity?
}
