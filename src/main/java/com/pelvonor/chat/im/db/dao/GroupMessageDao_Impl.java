/*
 * Stores GroupMessageEntity objects as rows of group_message_table in an Android Room database and
 * reads them back. The constructor builds three reusable write adapters: an INSERT OR REPLACE over
 * all 21 columns, a DELETE keyed on chat_text_id, and an UPDATE OR REPLACE that rewrites all 21
 * columns of the row with a matching chat_text_id. Each write method wraps its adapter call in a
 * transaction that commits only when the call returns normally. Read methods bind arguments into a
 * pooled RoomSQLiteQuery, rebuild entities column by column, and decode the state integer through
 * the shared converter. One query returns LiveData that reruns when the table changes.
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
import com.pelvonor.chat.im.db.entity.GroupMessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works only through the shared __db handle, the three adapters and the converter set
 * up at construction. No per-call data is kept in fields, so one instance can serve any number of
 * calls.
 */
@SuppressWarnings("unchecked")
public final class GroupMessageDao_Impl implements GroupMessageDao {
  /**
   * This is the database handle that every adapter, transaction, query and invalidation-tracker
   * call goes through. It is assigned once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * This adapter holds the INSERT OR REPLACE text and its bind logic. Both insert and insertAll
   * reuse it, so each call only binds fresh values into the same statement shape.
   */
  private final EntityInsertionAdapter<GroupMessageEntity> __insertionAdapterOfGroupMessageEntity;

  /**
   * The two write adapters and every read method share this converter, so state is encoded with
   * toOrdinal and decoded with toMessageState the same way everywhere. Changing one direction
   * without the other would misread rows that are already stored.
   */
  private final MessageStateConverter __messageStateConverter = new MessageStateConverter();

  /**
   * This adapter removes rows by chat_text_id alone. No other field of the entity passed in is
   * read.
   */
  private final EntityDeletionOrUpdateAdapter<GroupMessageEntity> __deletionAdapterOfGroupMessageEntity;

  /**
   * This adapter rewrites every column of the row whose chat_text_id equals the entity's current
   * chat_text_id.
   */
  private final EntityDeletionOrUpdateAdapter<GroupMessageEntity> __updateAdapterOfGroupMessageEntity;

  /**
   * The constructor only attaches SQL text and bind logic to the given database. No statement runs
   * until one of the DAO methods below is called.
   */
  public GroupMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMessageEntity = new EntityInsertionAdapter<GroupMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the placeholder positions used in bind below: data
        // is 1, chat_text_id is 2, and so on up to extra4 at 21. Adding or moving a column means
        // renumbering every bind call to match. With OR REPLACE, a row that collides with an
        // existing row on a uniqueness constraint deletes the old row and writes the new one,
        // instead of throwing.
        return "INSERT OR REPLACE INTO `group_message_table` (`data`,`chat_text_id`,`local_msg_id`,`msg_uid`,`uid`,`to_uid`,`created_at_ms`,`staff_nickname`,`state`,`del`,`nickname`,`avatar`,`to_nickname`,`to_avatar`,`group_nickname`,`role`,`tag`,`extra`,`extra2`,`extra3`,`extra4`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMessageEntity value) {
        // Each nullable String field follows the same pattern. The column gets SQL NULL when the
        // getter returns null, and bindString at the field's fixed position otherwise.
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
        // created_at_ms at position 7 is bound with bindLong and no null check, so this adapter
        // always writes a number to that column.
        stmt.bindLong(7, value.getCreatedAtMs());
        if (value.getStaffNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStaffNickname());
        }
        // The converter reduces the state object to an Integer. A null result is written as SQL
        // NULL rather than a number, and the read side later passes that null back into
        // toMessageState.
        final Integer _tmp = __messageStateConverter.toOrdinal(value.getState());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // del is always written as a number here. The read queries filter on it with either del =
        // 0 or del != 1, so the value written decides which of those queries can return the row.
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
        if (value.getGroupNickname() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupNickname());
        }
        if (value.getRole() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRole());
        }
        if (value.getTag() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTag());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtra());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtra3());
        }
        // This is position 21, the last one. The total number of binds must equal the number of
        // placeholders in createQuery, or the statement will not match the columns.
        if (value.getExtra4() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtra4());
        }
      }
    };
    this.__deletionAdapterOfGroupMessageEntity = new EntityDeletionOrUpdateAdapter<GroupMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Only chat_text_id identifies the row. If the entity's chat_text_id is null, the
        // comparison = NULL is never true in SQL, so nothing is deleted.
        return "DELETE FROM `group_message_table` WHERE `chat_text_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMessageEntity value) {
        // This binds the single placeholder, position 1, from the entity's chat_text_id.
        if (value.getChatTextId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatTextId());
        }
      }
    };
    this.__updateAdapterOfGroupMessageEntity = new EntityDeletionOrUpdateAdapter<GroupMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The statement has 22 placeholders. The first 21 set the columns in the same order as the
        // insert, and the 22nd is the WHERE key. The row is found by the entity's chat_text_id,
        // and column 2 is set to that same value, so this update never moves a row to a different
        // chat_text_id. With OR REPLACE, if the new values collide with another row on a
        // uniqueness constraint, that other row is removed.
        return "UPDATE OR REPLACE `group_message_table` SET `data` = ?,`chat_text_id` = ?,`local_msg_id` = ?,`msg_uid` = ?,`uid` = ?,`to_uid` = ?,`created_at_ms` = ?,`staff_nickname` = ?,`state` = ?,`del` = ?,`nickname` = ?,`avatar` = ?,`to_nickname` = ?,`to_avatar` = ?,`group_nickname` = ?,`role` = ?,`tag` = ?,`extra` = ?,`extra2` = ?,`extra3` = ?,`extra4` = ? WHERE `chat_text_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMessageEntity value) {
        // Positions 1 to 21 mirror the insertion adapter's bind exactly. When the entity gains or
        // loses a field, both bind methods must change together.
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
        // This uses the same conversion as the insert path, so a state written by update reads
        // back identically through toMessageState.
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
        if (value.getGroupNickname() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupNickname());
        }
        if (value.getRole() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRole());
        }
        if (value.getTag() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTag());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtra());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtra4());
        }
        // Position 22 binds the WHERE key from getChatTextId. A null id matches no row, so the
        // update changes nothing and raises no error.
        if (value.getChatTextId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getChatTextId());
        }
      }
    };
  }

  /**
   * Writes one entity in its own transaction. setTransactionSuccessful is reached only if the
   * adapter returns. If the adapter throws, endTransaction in the finally block rolls the write
   * back and the exception propagates to the caller.
   */
  @Override
  public void insert(final GroupMessageEntity message) {
    // This is Room's check that the blocking call is not made from inside a suspending
    // transaction. Each method below repeats it before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMessageEntity.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so a failure on any element also undoes the rows
   * already inserted by this call. An empty list commits an empty transaction. When two entries
   * collide on a uniqueness constraint, the later one in the list is the one kept.
   */
  @Override
  public void insertAll(final List<GroupMessageEntity> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMessageEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the entity's chat_text_id inside a transaction. If no row matches,
   * the call succeeds and changes nothing.
   */
  @Override
  public void delete(final GroupMessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every entity in the array within a single transaction, running the DELETE once per
   * element. An empty array deletes nothing. A failure part-way rolls back the deletions already
   * made in this call.
   */
  @Override
  public void deleteMessages(final GroupMessageEntity... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupMessageEntity.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that has the entity's chat_text_id, in its own transaction. An entity
   * with no stored row is not inserted; the update simply affects zero rows.
   */
  @Override
  public void update(final GroupMessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroupMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the update to each entity in one transaction, so either all of the rewrites are kept
   * or, on an exception, none are.
   */
  @Override
  public void updates(final GroupMessageEntity... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroupMessageEntity.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one page of messages with del = 0 for the given msg_uid. Pages are numbered from 1
   * over newest-first order, and the page is then returned oldest-first. For example, with page =
   * 3 and pageSize = 20, the inner query skips (3-1)*20 = 40 of the newest rows and takes the next
   * 20, which are the 41st to 60th newest. The outer query returns those 20 sorted ascending by
   * created_at_ms.
   */
  @Override
  public LiveData<List<GroupMessageEntity>> loadAllByUid(final String uid, final int page,
      final int pageSize) {
    // LIMIT binds pageSize. OFFSET (? -1) * ? takes page first and then pageSize, which is why
    // pageSize is bound twice, at positions 2 and 4. The alias temp_table only names the subquery
    // so the outer ORDER BY can reorder its rows.
    final String _sql = "SELECT * FROM ( SELECT * FROM group_message_table WHERE msg_uid = ? AND del = 0 ORDER BY created_at_ms DESC LIMIT ? OFFSET (? -1) * ? ) as temp_table ORDER BY created_at_ms ASC";
    // This acquires a pooled statement sized for exactly four arguments, matching the four
    // placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null uid is bound as NULL. msg_uid = NULL is never true, so every emitted list is then
    // empty.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageSize);
    // Room's invalidation tracker wraps the callable in a LiveData. The query runs while the
    // LiveData is observed and again each time group_message_table is reported changed. The false
    // argument means each run does not open a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_message_table"}, false, new Callable<List<GroupMessageEntity>>() {
      @Override
      public List<GroupMessageEntity> call() throws Exception {
        // The same bound _statement is executed on every rerun. That is why the statement is not
        // released after each query here, unlike in the blocking methods.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run, before the row loop. getColumnIndexOrThrow
          // throws if a column is missing from the result, so a schema mismatch fails loudly
          // instead of reading the wrong column.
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
          final int _cursorIndexOfGroupNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "group_nickname");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          // The list is presized to the cursor's row count, which is at most pageSize because of
          // the inner LIMIT.
          final List<GroupMessageEntity> _result = new ArrayList<GroupMessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            // The data column goes to the constructor, and every other column is applied through
            // setters afterwards. A new required constructor argument would therefore have to be
            // read before this line.
            final GroupMessageEntity _item = new GroupMessageEntity(_tmpData);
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
            // isNull is checked before getInt because Cursor.getInt on a NULL value is
            // implementation-defined. The check keeps a stored NULL distinct from ordinal 0 before
            // the converter sees it.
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
            final String _tmpGroupNickname;
            _tmpGroupNickname = _cursor.getString(_cursorIndexOfGroupNickname);
            _item.setGroupNickname(_tmpGroupNickname);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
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
          // When no rows match, the result is an empty list, never null.
          return _result;
        } finally {
          // The cursor is closed after each run, even if mapping a row throws. Only the statement
          // outlives the run.
          _cursor.close();
        }
      }

      // This returns the statement to Room's pool when the callable is finalized. The statement
      // must survive every rerun, so this is the only place it is released for this query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row with the given msg_uid, oldest first by created_at_ms. There is no del
   * filter, so rows with any del value are included. The query blocks and runs on the calling
   * thread, and a null uid yields an empty list.
   */
  @Override
  public List<GroupMessageEntity> findListByUid(final String uid) {
    final String _sql = "SELECT * FROM group_message_table WHERE msg_uid = ? ORDER BY created_at_ms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // The query executes immediately on the caller's thread. Everything after this point reads
    // from the returned cursor until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are the same 21 column lookups as in the LiveData query. Every row-mapping block in
      // this file depends on these names matching the table's column names.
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
      final int _cursorIndexOfGroupNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "group_nickname");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final List<GroupMessageEntity> _result = new ArrayList<GroupMessageEntity>(_cursor.getCount());
      // Each row becomes a new entity. Rows with equal created_at_ms come back in whatever
      // relative order SQLite chooses, because the ORDER BY has no tie-breaker.
      while(_cursor.moveToNext()) {
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final GroupMessageEntity _item = new GroupMessageEntity(_tmpData);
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
        // The state column may hold NULL whenever the converter returned null on write. The isNull
        // check preserves that null for toMessageState.
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(__messageStateConverter.toMessageState(_tmpState));
        final int _tmpDel;
        // del is read with getInt into a primitive. The write adapters always store a number here,
        // so this sees the value written.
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
        final String _tmpGroupNickname;
        _tmpGroupNickname = _cursor.getString(_cursorIndexOfGroupNickname);
        _item.setGroupNickname(_tmpGroupNickname);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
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
      // The returned list is empty when msg_uid has no rows.
      return _result;
    } finally {
      // The cursor is closed first, then the statement is released back to the pool. _statement
      // must not be touched after release, which is why both steps sit at the very end.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to 30 chat_text_id values for msg_uid where created_at_ms is strictly greater than
   * sync_time and the stored state equals 0, oldest first. For example, with sync_time = 1000, a
   * row at exactly 1000 is excluded and one at 1001 is included. If 45 rows qualify, only the 30
   * oldest of them are returned. There is no del filter.
   */
  @Override
  public List<String> findIdsByUid(final String uid, final long sync_time) {
    // state = 0 compares against the integer produced by toOrdinal. Rows whose state was stored as
    // NULL never match.
    final String _sql = "SELECT chat_text_id FROM group_message_table WHERE msg_uid = ? AND created_at_ms > ? AND state = 0 ORDER BY created_at_ms limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sync_time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, which the LIMIT keeps at 30 or fewer.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is correct because the SELECT names a single column. A NULL chat_text_id is
        // added to the list as a null element.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the oldest row for msg_uid whose del is not 1 and whose stored state is 0, or null
   * when there is none. del != 1 is looser than del = 0: a row with del = 2 qualifies here but is
   * hidden by loadAllByUid and findMessageByMsgId.
   */
  @Override
  public GroupMessageEntity findFirstNormalMessageByUid(final String uid) {
    // ASC with limit 1 picks the smallest created_at_ms. When timestamps tie, the row chosen is
    // whichever SQLite returns first.
    final String _sql = "SELECT * FROM group_message_table WHERE msg_uid = ? and del != 1 AND state = 0 ORDER BY created_at_ms ASC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // This blocking read must be called off any suspending transaction, like the other finders.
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
      final int _cursorIndexOfGroupNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "group_nickname");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final GroupMessageEntity _result;
      // moveToFirst returns false on an empty cursor, which yields null. Otherwise only the first
      // row is mapped, matching LIMIT 1.
      if(_cursor.moveToFirst()) {
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // The data column is the constructor argument here too. The remaining fields are filled by
        // setters, in the same order as in the list queries.
        _result = new GroupMessageEntity(_tmpData);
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
        // A NULL state stays null so that toMessageState receives exactly what was stored.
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
        final String _tmpGroupNickname;
        _tmpGroupNickname = _cursor.getString(_cursorIndexOfGroupNickname);
        _result.setGroupNickname(_tmpGroupNickname);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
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
      // The result is null when no row satisfied all three conditions, even if rows for msg_uid
      // exist with other del or state values.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row for msg_uid whose del is not 1, in any state, or null when there is
   * none. Unlike findFirstNormalMessageByUid, no state filter is applied.
   */
  @Override
  public GroupMessageEntity findLastMessageByUid(final String uid) {
    // DESC with limit 1 selects the largest created_at_ms.
    final String _sql = "SELECT * FROM group_message_table WHERE msg_uid = ? and del != 1 ORDER BY created_at_ms DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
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
      final int _cursorIndexOfGroupNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "group_nickname");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final GroupMessageEntity _result;
      // An empty cursor leaves _result null. Otherwise the single row is mapped into a new entity.
      if(_cursor.moveToFirst()) {
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result = new GroupMessageEntity(_tmpData);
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
        final String _tmpGroupNickname;
        _tmpGroupNickname = _cursor.getString(_cursorIndexOfGroupNickname);
        _result.setGroupNickname(_tmpGroupNickname);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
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
      // A null uid also ends here with null, because msg_uid = NULL never matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row for msg_uid whose del is not 1, skipping the row whose chat_text_id
   * equals msgId. For example, with rows A at 100 and B at 200, msgId = B returns A and msgId = A
   * returns B. If msgId is null, chat_text_id != NULL is never true, so the method returns null
   * even when rows exist.
   */
  @Override
  public GroupMessageEntity findLastMessageByUidAndMsgId(final String uid, final String msgId) {
    // The chat_text_id != ? condition also drops rows whose own chat_text_id is NULL, because
    // comparing NULL with anything is not true.
    final String _sql = "SELECT * FROM group_message_table WHERE msg_uid = ? and del != 1 and chat_text_id != ? ORDER BY created_at_ms DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // msgId is bound at position 2, matching the second placeholder in _sql.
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
      final int _cursorIndexOfGroupNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "group_nickname");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final GroupMessageEntity _result;
      // Only the first row is read. Because of the ORDER BY and LIMIT, that row is the newest one
      // left after the exclusion.
      if(_cursor.moveToFirst()) {
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result = new GroupMessageEntity(_tmpData);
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
        // The state is decoded the same way as in the other finders, so an entity returned here
        // compares consistently with the others.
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
        final String _tmpGroupNickname;
        _tmpGroupNickname = _cursor.getString(_cursorIndexOfGroupNickname);
        _result.setGroupNickname(_tmpGroupNickname);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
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
      // The result is null when no other qualifying row exists for msg_uid.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the given chat_text_id and del = 0, or null. A row that still exists with
   * any nonzero del yields null here. The query has no ORDER BY or LIMIT, so if several rows
   * matched, moveToFirst would map whichever one SQLite returns first.
   */
  @Override
  public GroupMessageEntity findMessageByMsgId(final String msgId) {
    // del = 0 is stricter than the del != 1 used by the other single-row finders.
    final String _sql = "SELECT * FROM group_message_table WHERE chat_text_id = ? AND del = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    // This is the same guard as every other blocking read in this DAO.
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
      final int _cursorIndexOfGroupNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "group_nickname");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final GroupMessageEntity _result;
      // Only the first row of the cursor is mapped into an entity.
      if(_cursor.moveToFirst()) {
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result = new GroupMessageEntity(_tmpData);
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
        // A stored NULL state stays null instead of becoming ordinal 0.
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
        final String _tmpGroupNickname;
        _tmpGroupNickname = _cursor.getString(_cursorIndexOfGroupNickname);
        _result.setGroupNickname(_tmpGroupNickname);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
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
      // A null msgId reaches here as null, because chat_text_id = NULL never matches.
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws, so the pooled
      // statement is always returned.
      _cursor.close();
      _statement.release();
    }
  }
}
