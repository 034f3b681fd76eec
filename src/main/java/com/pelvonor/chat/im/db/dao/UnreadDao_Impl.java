/*
 * Implements the unread-counter contract over SQLite: the constructor prepares one replacing
 * insert statement, insert runs it inside a transaction, and findByUid runs a pooled one-parameter
 * query and reads its single column. Writing 3 and then 5 for the same uid leaves findByUid
 * returning 5.
 */
package com.pelvonor.chat.im.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvonor.chat.im.db.entity.UnreadEntity;

/**
 * Room DAO for unread_table: one unread counter per peer uid.
 */
public final class UnreadDao_Impl implements UnreadDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE, so writing a uid that is already stored overwrites its counter.
   */
  private final EntityInsertionAdapter<UnreadEntity> __insertionAdapterOfUnreadEntity;

  public UnreadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnreadEntity = new EntityInsertionAdapter<UnreadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unread_table` (`uid`,`unread`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnreadEntity value) {
        // uid binds to parameter 1 and unread to 2; a null uid binds as NULL.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        stmt.bindLong(2, value.getUnread());
      }
    };
  }

  @Override
  public void insert(final UnreadEntity unread) {
    __db.assertNotSuspendingTransaction();
    // The write is committed only if insert returns; otherwise endTransaction in finally rolls it
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnreadEntity.insert(unread);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int findByUid(final String uid) {
    final String _sql = "SELECT unread FROM unread_table WHERE uid = ?";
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
      // No row reads as 0 unread.
      final int _result;
      if(_cursor.moveToFirst()) {
        // Only one column is selected, so index 0 is the unread count; a null uid matches no row
        // and yields 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the statement returned to Room's pool on every path, including
      // when getInt throws.
      _statement.release();
    }
  }
}
