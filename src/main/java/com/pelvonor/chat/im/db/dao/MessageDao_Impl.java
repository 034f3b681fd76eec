/*
 * Stores and reads chat message rows in the SQLite table message_table for the MessageDao
 * interface, using Room's adapters and query helpers. The constructor builds three reusable write
 * statements: insert-or-replace, delete by chat_text_id, and update keyed on chat_text_id. Each
 * write method runs its statement inside its own transaction. Every method works against the one
 * RoomDatabase passed in, and all of them share a MessageStateConverter that turns the state
 * column into an integer on the way in and back on the way out. Read methods bind their arguments
 * into a pooled RoomSQLiteQuery, run it through DBUtil.query and copy rows into new MessageEntity
 * objects by column name. loadAllByUid instead returns LiveData that re-runs its query whenever
 * message_table changes, while every other method runs synchronously on the caller's thread.
 */
package com.pelvonor.chat.im.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvonor.chat.im.db.converter.MessageStateConverter;
import com.pelvonor.chat.refactor.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps no mutable fields of its own. Each call's state lives in local statements and cursors, and
 * the write adapters reuse their compiled statements through the shared database.
 */
@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * Database that every adapter, transaction and query in this class runs against. The LiveData
   * query also registers its table invalidation with it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eighteen columns of an entity. Because of INSERT OR REPLACE, a row that collides on
   * a unique key is replaced instead of failing the insert.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Deletes by chat_text_id only, so that column is what identifies a row for deletion.
   */
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  /**
   * Rewrites every column of the row whose chat_text_id matches the entity's chat_text_id.
   */
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  /**
   * Shared by the insert and update binders (toOrdinal) and by every row mapper (toMessageState).
   * A null ordinal is stored as SQL NULL, and a NULL column is handed back to the converter as
   * null.
   */
  private final MessageStateConverter __messageStateConverter = new MessageStateConverter();

  /**
   * Builds the three write adapters once, so every later insert, delete or update reuses the same
   * SQL text and binding logic.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the parameter positions used in bind below.
        // Reordering one without the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `message_table` (`data`,`chat_text_id`,`local_msg_id`,`msg_uid`,`uid`,`to_uid`,`created_at_ms`,`staff_nickname`,`state`,`del`,`nickname`,`avatar`,`to_nickname`,`to_avatar`,`extra`,`extra2`,`extra3`,`extra4`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Each String field is checked because bindString takes no null. A null field is stored as
        // SQL NULL in its column.
        if (value.getData() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getData());
        }
        if (value.getChatTextId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatTextId());
        }
        if (value.getLocalMsgId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalMsgId());
        }
        if (value.getMsgUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsgUid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUid());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToUid());
        }
        // createdAtMs and del are primitives, so they are always bound as integers and never as
        // NULL.
        stmt.bindLong(7, value.getCreatedAtMs());
        if (value.getStaffNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStaffNickname());
        }
        // State is stored as the integer the converter returns. If the converter returns null, the
        // column gets NULL.
        final Integer _tmp = __messageStateConverter.toOrdinal(value.getState());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // The int del value is widened to long for binding. Queries below test it against 0 and 1.
        stmt.bindLong(10, value.getDel());
        if (value.getNickname() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatar());
        }
        if (value.getToNickname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getToNickname());
        }
        if (value.getToAvatar() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getToAvatar());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtra4());
        }
      }
    };
    // Only chat_text_id is bound, so every other field of the passed entity is ignored. An entity
    // carrying just the right chat_text_id deletes the same row as a fully filled one.
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message_table` WHERE `chat_text_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // A null chat_text_id binds NULL, and in SQL `chat_text_id = NULL` is never true, so no
        // row is deleted.
        if (value.getChatTextId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatTextId());
        }
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Under UPDATE OR REPLACE, if the new values clash with a unique constraint on another
        // row, SQLite removes that other row instead of failing the update.
        return "UPDATE OR REPLACE `message_table` SET `data` = ?,`chat_text_id` = ?,`local_msg_id` = ?,`msg_uid` = ?,`uid` = ?,`to_uid` = ?,`created_at_ms` = ?,`staff_nickname` = ?,`state` = ?,`del` = ?,`nickname` = ?,`avatar` = ?,`to_nickname` = ?,`to_avatar` = ?,`extra` = ?,`extra2` = ?,`extra3` = ?,`extra4` = ? WHERE `chat_text_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Parameters 1 to 18 follow the same column order as the insert binder. Parameter 19 below
        // is the WHERE key.
        if (value.getData() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getData());
        }
        if (value.getChatTextId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatTextId());
        }
        if (value.getLocalMsgId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalMsgId());
        }
        if (value.getMsgUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsgUid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUid());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToUid());
        }
        stmt.bindLong(7, value.getCreatedAtMs());
        if (value.getStaffNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStaffNickname());
        }
        // Same state-to-integer conversion as in the insert binder, so inserted and updated rows
        // store state identically.
        final Integer _tmp = __messageStateConverter.toOrdinal(value.getState());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        stmt.bindLong(10, value.getDel());
        if (value.getNickname() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatar());
        }
        if (value.getToNickname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getToNickname());
        }
        if (value.getToAvatar() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getToAvatar());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtra4());
        }
        // The WHERE key is the same chat_text_id written to parameter 2, so an update never moves
        // a row to a different key. An entity whose key matches no row changes nothing.
        if (value.getChatTextId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChatTextId());
        }
      }
    };
  }

  /**
   * Inserts or replaces one row inside its own transaction.
   */
  @Override
  public void insert(final MessageEntity message) {
    // Blocking database calls here would deadlock or misbehave inside a coroutine-based
    // transaction, so Room checks for that first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and the endTransaction in
      // finally rolls the transaction back.
      __insertionAdapterOfMessageEntity.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing only when the transaction was marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in a single transaction. If any row fails, none of them are committed.
   * An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(final List<MessageEntity> messageList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per element, in list order. A later
      // duplicate key replaces the earlier row from the same list.
      __insertionAdapterOfMessageEntity.insert(messageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose chat_text_id matches the entity. If nothing matches, nothing happens and
   * no error is raised.
   */
  @Override
  public void delete(final MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter returns the affected row count, which this method discards.
      __deletionAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every passed entity by chat_text_id in one transaction. Calling it with no arguments
   * changes nothing.
   */
  @Override
  public void deleteMessages(final MessageEntity... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageEntity.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row with the same chat_text_id with all fields of the entity, inside one
   * transaction. It never inserts when no row matches.
   */
  @Override
  public void update(final MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one page of non-deleted messages for a msg_uid, with pages counted from 1 starting at
   * the newest message. For page 3 and pageSize 20, the offset is (3 - 1) * 20 = 40, so messages
   * 41 to 60 counting back from the newest come out oldest first. Page 1 gives offset 0. SQLite
   * treats a negative offset, as from page 0, like zero. A pageSize of 0 gives an empty list.
   */
  @Override
  public LiveData<List<MessageEntity>> loadAllByUid(final String msg_uid, final int page,
      final int pageSize) {
    // The inner query picks the page by walking newest-first. The outer query re-sorts that page
    // ascending so it reads chronologically. Rows with del other than 0 are excluded.
    final String _sql = "SELECT * FROM ( SELECT * FROM message_table WHERE msg_uid = ? AND del = 0 ORDER BY created_at_ms DESC LIMIT ? OFFSET (? -1) * ? ) as temp_table ORDER BY created_at_ms ASC";
    // The query object comes from Room's shared pool with room for four bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null msg_uid binds NULL, which no row equals, so the LiveData then yields an empty list.
    if (msg_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_uid);
    }
    // The arguments follow the order of the ? marks: msg_uid, LIMIT, then page and pageSize for
    // the OFFSET product. That is why pageSize is bound twice.
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageSize);
    // The LiveData re-runs the callable whenever message_table is invalidated while it has active
    // observers. The false flag means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        // The bound statement is kept and reused on every re-run, so it is released only in
        // finalize below and not after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the order of columns in SELECT * does not
          // matter. A missing column throws instead of reading the wrong one.
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfChatTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_text_id");
          final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_msg_id");
          final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
          final int _cursorIndexOfStaffNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_nickname");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
          final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          // The list is presized from the cursor's row count, at most pageSize.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            _item = new MessageEntity();
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
            final String _tmpChatTextId;
            _tmpChatTextId = _cursor.getString(_cursorIndexOfChatTextId);
            _item.setChatTextId(_tmpChatTextId);
            final String _tmpLocalMsgId;
            _tmpLocalMsgId = _cursor.getString(_cursorIndexOfLocalMsgId);
            _item.setLocalMsgId(_tmpLocalMsgId);
            final String _tmpMsgUid;
            _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
            _item.setMsgUid(_tmpMsgUid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpToUid;
            _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
            _item.setToUid(_tmpToUid);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
            _item.setCreatedAtMs(_tmpCreatedAtMs);
            final String _tmpStaffNickname;
            _tmpStaffNickname = _cursor.getString(_cursorIndexOfStaffNickname);
            _item.setStaffNickname(_tmpStaffNickname);
            final Integer _tmpState;
            // Checking for NULL first keeps a stored NULL state from being read as the integer 0
            // before conversion.
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            _item.setState(__messageStateConverter.toMessageState(_tmpState));
            final int _tmpDel;
            _tmpDel = _cursor.getInt(_cursorIndexOfDel);
            _item.setDel(_tmpDel);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final String _tmpToNickname;
            _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
            _item.setToNickname(_tmpToNickname);
            final String _tmpToAvatar;
            _tmpToAvatar = _cursor.getString(_cursorIndexOfToAvatar);
            _item.setToAvatar(_tmpToAvatar);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _item.setExtra(_tmpExtra);
            final String _tmpExtra2;
            _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.setExtra2(_tmpExtra2);
            final String _tmpExtra3;
            _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.setExtra3(_tmpExtra3);
            final String _tmpExtra4;
            _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.setExtra4(_tmpExtra4);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The statement must outlive it for the next
          // invalidation.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is garbage-collected, because the LiveData
      // may run the query any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The uid argument is compared against the msg_uid column. Every matching row is returned oldest
   * first, including rows whose del flag is set.
   */
  @Override
  public List<MessageEntity> findListByUid(final String uid) {
    final String _sql = "SELECT * FROM message_table WHERE msg_uid = ? ORDER BY created_at_ms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // This runs synchronously, so it blocks the calling thread for the whole query and row
    // mapping.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChatTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_text_id");
      final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_msg_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
      final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
      final int _cursorIndexOfStaffNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_nickname");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      // Each row becomes a fresh MessageEntity, mapped the same way as in the LiveData query.
      // State again goes through the null check and the converter.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpChatTextId;
        _tmpChatTextId = _cursor.getString(_cursorIndexOfChatTextId);
        _item.setChatTextId(_tmpChatTextId);
        final String _tmpLocalMsgId;
        _tmpLocalMsgId = _cursor.getString(_cursorIndexOfLocalMsgId);
        _item.setLocalMsgId(_tmpLocalMsgId);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsgUid(_tmpMsgUid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _item.setToUid(_tmpToUid);
        final long _tmpCreatedAtMs;
        _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
        _item.setCreatedAtMs(_tmpCreatedAtMs);
        final String _tmpStaffNickname;
        _tmpStaffNickname = _cursor.getString(_cursorIndexOfStaffNickname);
        _item.setStaffNickname(_tmpStaffNickname);
        final Integer _tmpState;
        // A NULL state stays null here, so the converter sees null and not 0.
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(__messageStateConverter.toMessageState(_tmpState));
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpToNickname;
        _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
        _item.setToNickname(_tmpToNickname);
        final String _tmpToAvatar;
        _tmpToAvatar = _cursor.getString(_cursorIndexOfToAvatar);
        _item.setToAvatar(_tmpToAvatar);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        _result.add(_item);
      }
      // An empty table or no match returns an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most 30 chat_text_id values for a msg_uid, strictly newer than created_at_ms and
   * with stored state 0, oldest first. With created_at_ms = 1000, a row at 1000 is left out and
   * one at 1001 is included. Rows with NULL state never match, and del is not checked.
   */
  @Override
  public List<String> findIdsByUid(final String msg_uid, final long created_at_ms) {
    final String _sql = "SELECT chat_text_id FROM message_table WHERE msg_uid = ? AND created_at_ms > ? AND state = 0 ORDER BY created_at_ms limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (msg_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_uid);
    }
    _argIndex = 2;
    // The timestamp is bound as a long, so it must use the same millisecond units as
    // created_at_ms.
    _statement.bindLong(_argIndex, created_at_ms);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only column selected, chat_text_id. A NULL key would come back as null
        // in the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool once the ids are copied out.
      _statement.release();
    }
  }

  /**
   * Returns the oldest message for a msg_uid whose del is not 1 and whose stored state is 0, or
   * null if there is none. del != 1 lets any del value other than 1 pass, unlike the del = 0
   * filter used by loadAllByUid and findMessageByMsgId.
   */
  @Override
  public MessageEntity findFirstNormalMessageByUid(final String msg_uid) {
    final String _sql = "SELECT * FROM message_table WHERE msg_uid = ? and del != 1 AND state = 0 ORDER BY created_at_ms ASC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msg_uid binds NULL, which matches no row, so the result is null.
    if (msg_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChatTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_text_id");
      final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_msg_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
      final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
      final int _cursorIndexOfStaffNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_nickname");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final MessageEntity _result;
      // LIMIT 1 leaves at most one row. An empty cursor makes moveToFirst false, and null is
      // returned.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final String _tmpChatTextId;
        _tmpChatTextId = _cursor.getString(_cursorIndexOfChatTextId);
        _result.setChatTextId(_tmpChatTextId);
        final String _tmpLocalMsgId;
        _tmpLocalMsgId = _cursor.getString(_cursorIndexOfLocalMsgId);
        _result.setLocalMsgId(_tmpLocalMsgId);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _result.setMsgUid(_tmpMsgUid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final long _tmpCreatedAtMs;
        _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
        _result.setCreatedAtMs(_tmpCreatedAtMs);
        final String _tmpStaffNickname;
        _tmpStaffNickname = _cursor.getString(_cursorIndexOfStaffNickname);
        _result.setStaffNickname(_tmpStaffNickname);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _result.setState(__messageStateConverter.toMessageState(_tmpState));
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final String _tmpToNickname;
        _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
        _result.setToNickname(_tmpToNickname);
        final String _tmpToAvatar;
        _tmpToAvatar = _cursor.getString(_cursorIndexOfToAvatar);
        _result.setToAvatar(_tmpToAvatar);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _result.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _result.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _result.setExtra4(_tmpExtra4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest message for a msg_uid whose del is not 1, whatever its state, or null when
   * none exists.
   */
  @Override
  public MessageEntity findLastMessageByUid(final String msg_uid) {
    // Sorting by created_at_ms DESC with LIMIT 1 picks the largest timestamp. Rows that tie on the
    // timestamp leave the choice to SQLite.
    final String _sql = "SELECT * FROM message_table WHERE msg_uid = ? and del != 1 ORDER BY created_at_ms DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msg_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChatTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_text_id");
      final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_msg_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
      final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
      final int _cursorIndexOfStaffNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_nickname");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final MessageEntity _result;
      // No matching row gives null, which callers must handle.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final String _tmpChatTextId;
        _tmpChatTextId = _cursor.getString(_cursorIndexOfChatTextId);
        _result.setChatTextId(_tmpChatTextId);
        final String _tmpLocalMsgId;
        _tmpLocalMsgId = _cursor.getString(_cursorIndexOfLocalMsgId);
        _result.setLocalMsgId(_tmpLocalMsgId);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _result.setMsgUid(_tmpMsgUid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final long _tmpCreatedAtMs;
        _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
        _result.setCreatedAtMs(_tmpCreatedAtMs);
        final String _tmpStaffNickname;
        _tmpStaffNickname = _cursor.getString(_cursorIndexOfStaffNickname);
        _result.setStaffNickname(_tmpStaffNickname);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _result.setState(__messageStateConverter.toMessageState(_tmpState));
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final String _tmpToNickname;
        _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
        _result.setToNickname(_tmpToNickname);
        final String _tmpToAvatar;
        _tmpToAvatar = _cursor.getString(_cursorIndexOfToAvatar);
        _result.setToAvatar(_tmpToAvatar);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _result.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _result.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _result.setExtra4(_tmpExtra4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as findLastMessageByUid but skips the row whose chat_text_id equals msgId, giving the
   * newest other message. If msgId is null, `chat_text_id != NULL` is never true, so no row
   * qualifies and null is returned.
   */
  @Override
  public MessageEntity findLastMessageByUidAndMsgId(final String msg_uid, final String msgId) {
    final String _sql = "SELECT * FROM message_table WHERE msg_uid = ? and del != 1 and chat_text_id != ? ORDER BY created_at_ms DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (msg_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_uid);
    }
    // msgId is bound second, matching the second ? in the WHERE clause.
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChatTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_text_id");
      final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_msg_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
      final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
      final int _cursorIndexOfStaffNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_nickname");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final MessageEntity _result;
      // Zero or one row, because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final String _tmpChatTextId;
        _tmpChatTextId = _cursor.getString(_cursorIndexOfChatTextId);
        _result.setChatTextId(_tmpChatTextId);
        final String _tmpLocalMsgId;
        _tmpLocalMsgId = _cursor.getString(_cursorIndexOfLocalMsgId);
        _result.setLocalMsgId(_tmpLocalMsgId);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _result.setMsgUid(_tmpMsgUid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final long _tmpCreatedAtMs;
        _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
        _result.setCreatedAtMs(_tmpCreatedAtMs);
        final String _tmpStaffNickname;
        _tmpStaffNickname = _cursor.getString(_cursorIndexOfStaffNickname);
        _result.setStaffNickname(_tmpStaffNickname);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _result.setState(__messageStateConverter.toMessageState(_tmpState));
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final String _tmpToNickname;
        _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
        _result.setToNickname(_tmpToNickname);
        final String _tmpToAvatar;
        _tmpToAvatar = _cursor.getString(_cursorIndexOfToAvatar);
        _result.setToAvatar(_tmpToAvatar);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _result.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _result.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _result.setExtra4(_tmpExtra4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one message by chat_text_id, but only while its del is 0. A row that exists with any
   * other del value returns null, although an insert with the same key would still replace it.
   */
  @Override
  public MessageEntity findMessageByMsgId(final String msgId) {
    final String _sql = "SELECT * FROM message_table WHERE chat_text_id = ? AND del = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msgId binds NULL, which matches no row, so the method returns null.
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChatTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_text_id");
      final int _cursorIndexOfLocalMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_msg_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
      final int _cursorIndexOfCreatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ms");
      final int _cursorIndexOfStaffNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_nickname");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final MessageEntity _result;
      // Only the first row is read. Because deletes and updates identify rows by chat_text_id, one
      // row is expected.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final String _tmpChatTextId;
        _tmpChatTextId = _cursor.getString(_cursorIndexOfChatTextId);
        _result.setChatTextId(_tmpChatTextId);
        final String _tmpLocalMsgId;
        _tmpLocalMsgId = _cursor.getString(_cursorIndexOfLocalMsgId);
        _result.setLocalMsgId(_tmpLocalMsgId);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _result.setMsgUid(_tmpMsgUid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final long _tmpCreatedAtMs;
        _tmpCreatedAtMs = _cursor.getLong(_cursorIndexOfCreatedAtMs);
        _result.setCreatedAtMs(_tmpCreatedAtMs);
        final String _tmpStaffNickname;
        _tmpStaffNickname = _cursor.getString(_cursorIndexOfStaffNickname);
        _result.setStaffNickname(_tmpStaffNickname);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        // State is restored through the shared converter, so a NULL column is passed to it as
        // null.
        _result.setState(__messageStateConverter.toMessageState(_tmpState));
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final String _tmpToNickname;
        _tmpToNickname = _cursor.getString(_cursorIndexOfToNickname);
        _result.setToNickname(_tmpToNickname);
        final String _tmpToAvatar;
        _tmpToAvatar = _cursor.getString(_cursorIndexOfToAvatar);
        _result.setToAvatar(_tmpToAvatar);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _result.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _result.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _result.setExtra4(_tmpExtra4);
      } else {
        _result = null;
      }
      // Returns the mapped entity, or null when no non-deleted row has that chat_text_id.
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including a thrown
      // exception during mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
