package com.pelvonor.chat.im.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.pelvonor.chat.im.db.converter.MessageStateConverter;
import com.pelvonor.chat.im.db.dao.ChatDao;
import com.pelvonor.chat.im.db.dao.MessageDao;
import com.pelvonor.chat.im.db.dao.SearchHistoryDao;
import com.pelvonor.chat.im.db.dao.UnreadDao;
import com.pelvonor.chat.im.db.entity.GroupMessageEntity;
import com.pelvonor.chat.im.db.entity.SearchHistoryEntity;
import com.pelvonor.chat.im.db.entity.UnreadEntity;
import com.pelvonor.chat.refactor.model.ChatEntity;
import com.pelvonor.chat.refactor.model.MessageEntity;

/**
 * The chat database of one user (RoomDatabase_&lt;uid&gt;, built by AppDBHelper). Version 5; the
 * em_users table has no entity in the app and is kept only as a table.
 */
@Database(entities = {ChatEntity.class, MessageEntity.class, GroupMessageEntity.class, UnreadEntity.class,
        SearchHistoryEntity.class}, version = 5, exportSchema = false)
@TypeConverters(MessageStateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ChatDao getChatDao();

    public abstract MessageDao getMessageDao();

    public abstract UnreadDao getUnreadDao();

    public abstract SearchHistoryDao getSearchHistoryDao();
}
