/*
 * Binds the search-history contract to SQLite through Room: two statement adapters built once in
 * the constructor serve the writes, and each read acquires a pooled RoomSQLiteQuery, runs it
 * through DBUtil and maps the cursor with readAll. Blocking calls first check that they are not
 * inside a suspending transaction, and each write runs in its own transaction, so a failure rolls
 * it back. The live list and the two one-shot reads share readAll, so all three map rows the same
 * way.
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

import com.pelvonor.chat.im.db.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for search_history_table. A term is stored once; searching it again only moves its
 * time.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

  /**
   * Deletes by name only.
   */
  private final EntityDeletionOrUpdateAdapter<SearchHistoryEntity> __deletionAdapterOfSearchHistoryEntity;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter 1 is name and 2 is time, matching the column order in the SQL; a null name binds
    // as NULL instead of throwing.
    this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search_history_table` (`name`,`time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getTime());
      }
    };
    // Only the key is bound, so each entity passed in deletes whatever row has its name.
    this.__deletionAdapterOfSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `search_history_table` WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
  }

  @Override
  public void insert(final SearchHistoryEntity history) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when insert returns; if it throws, endTransaction
    // in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryEntity.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final SearchHistoryEntity... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity inside this one transaction, so all of them
      // apply or none does; an empty array deletes nothing.
      __deletionAdapterOfSearchHistoryEntity.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchHistoryEntity> loadByName(final String name) {
    final String _sql = "SELECT * FROM search_history_table WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true in SQL, so the result is then empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      // The cursor is closed and the statement returned to Room's pool even when readAll throws;
      // the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SearchHistoryEntity>> loadAllLiveData() {
    final String _sql = "SELECT * FROM search_history_table ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried on a background executor whenever search_history_table changes; the statement is
    // released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"search_history_table"}, false, new Callable<List<SearchHistoryEntity>>() {
      @Override
      public List<SearchHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SearchHistoryEntity> loadAll() {
    final String _sql = "SELECT * FROM search_history_table ORDER BY time DESC";
    // Same SQL as loadAllLiveData, but read once on the calling thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up once by name, so the mapping holds whatever column order SELECT *
   * gives; a missing column throws IllegalArgumentException.
   */
  private static List<SearchHistoryEntity> readAll(Cursor _cursor) {
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    // getCount sizes the list up front; the loop can start with moveToNext because a fresh cursor
    // sits before the first row.
    final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final String _tmpName;
      _tmpName = _cursor.getString(_cursorIndexOfName);
      final long _tmpTime;
      _tmpTime = _cursor.getLong(_cursorIndexOfTime);
      // Entities are added in cursor order, which is the ORDER BY of the calling query.
      _result.add(new SearchHistoryEntity(_tmpName, _tmpTime));
    }
    return _result;
  }
}
