/*
 * Maps ChatEntity objects to rows of chat_table and back, through the RoomDatabase passed to the
 * constructor. Writes go through three adapters built once in the constructor. Each adapter pairs
 * one SQL statement with a bind step that copies entity getters into numbered parameters, and
 * every write method wraps its adapter call in its own transaction. Blocking reads query on the
 * calling thread and release their statement when done. LiveData reads register on chat_table with
 * the invalidation tracker and, while observed, re-run the same bound statement whenever that
 * table changes.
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

import com.pelvonor.chat.refactor.model.ChatEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads copy columns into a fresh ChatEntity by column name. The entity's noDisturb and
 * hasAtMessage properties live in the columns named extra and extra2, so column and property names
 * differ for those two.
 */
public final class ChatDao_Impl implements ChatDao {
  /**
   * Shared by all adapters and queries. Transactions, cursor queries and the invalidation tracker
   * all come from this one database object, so reads and writes here see each other's changes.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll. Its statement replaces on conflict, so inserting an entity whose
   * key already exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<ChatEntity> __insertionAdapterOfChatEntity;

  /**
   * Used by delete and deleteChats. It binds only the entity's uid, so the other fields of the
   * passed entity play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<ChatEntity> __deletionAdapterOfChatEntity;

  /**
   * Used by update. It rewrites all fifteen columns of the row whose uid matches the entity's uid.
   */
  private final EntityDeletionOrUpdateAdapter<ChatEntity> __updateAdapterOfChatEntity;

  /**
   * Builds the three adapters once. They keep a reference to the database and are reused by every
   * write call on this instance.
   */
  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatEntity = new EntityInsertionAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that would break a unique or primary key
        // constraint, then insert this one. A second insert with the same key therefore acts as a
        // full overwrite, and columns the entity leaves null become NULL in the stored row.
        return "INSERT OR REPLACE INTO `chat_table` (`data`,`uid`,`nickname`,`avatar`,`chat_type`,`can_sort`,`sort`,`last_time`,`updated_at`,`draft`,`chat_relation_type`,`extra`,`extra2`,`extra3`,`extra4`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
        // Parameters are numbered in the same order as the column list above: data is 1, uid is 2,
        // and so on up to extra4 at 15. Adding or moving a column means changing both the SQL and
        // these indexes together. Each nullable String is bound as NULL rather than skipped, so
        // every parameter always has a value.
        if (value.getData() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getData());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatType());
        }
        final int _tmp;
        // The boolean is stored as an integer. true becomes 1 and false becomes 0, and the readers
        // below turn any nonzero value back into true.
        _tmp = value.getCanSort() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // sort, last_time, updated_at and chat_relation_type come from primitive getters, so they
        // are bound without a null check and are never NULL when written here.
        stmt.bindLong(7, value.getSort());
        stmt.bindLong(8, value.getLastTime());
        stmt.bindLong(9, value.getUpdatedAt());
        if (value.getDraft() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDraft());
        }
        stmt.bindLong(11, value.getChatRelationType());
        // The noDisturb value is written to the column named extra, and parameter 12 lines up with
        // extra in the column list. The readers map extra back to noDisturb.
        if (value.getNoDisturb() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNoDisturb());
        }
        // The hasAtMessage value goes to the column named extra2 at parameter 13. The readers map
        // extra2 back to hasAtMessage.
        if (value.getHasAtMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHasAtMessage());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra4());
        }
      }
    };
    this.__deletionAdapterOfChatEntity = new EntityDeletionOrUpdateAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on uid alone. If no row has this uid, the statement changes nothing and
        // raises no error.
        return "DELETE FROM `chat_table` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
        // With a null uid the condition becomes uid = NULL, which SQLite never treats as true, so
        // no row is deleted.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfChatEntity = new EntityDeletionOrUpdateAdapter<ChatEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including uid itself, and finds the row by uid. Because parameter 16
        // carries the same uid as parameter 2, the row keeps its key. OR REPLACE means a conflict
        // on another unique column would remove the conflicting row instead of aborting.
        return "UPDATE OR REPLACE `chat_table` SET `data` = ?,`uid` = ?,`nickname` = ?,`avatar` = ?,`chat_type` = ?,`can_sort` = ?,`sort` = ?,`last_time` = ?,`updated_at` = ?,`draft` = ?,`chat_relation_type` = ?,`extra` = ?,`extra2` = ?,`extra3` = ?,`extra4` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
        // Parameters 1 to 15 follow the same order and the same extra/extra2 mapping as the insert
        // binding. Only the WHERE parameter at 16 is added.
        if (value.getData() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getData());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatType());
        }
        final int _tmp;
        _tmp = value.getCanSort() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getSort());
        stmt.bindLong(8, value.getLastTime());
        stmt.bindLong(9, value.getUpdatedAt());
        if (value.getDraft() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDraft());
        }
        stmt.bindLong(11, value.getChatRelationType());
        if (value.getNoDisturb() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNoDisturb());
        }
        if (value.getHasAtMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHasAtMessage());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtra4());
        }
        // The uid bound here is the key used to find the row. A null uid matches no row, so the
        // update becomes a no-op.
        if (value.getUid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUid());
        }
      }
    };
  }

  @Override
  public void insert(final ChatEntity chat) {
    // Room throws here if the call is made from inside a suspending transaction on another thread,
    // which keeps this blocking write off that path.
    __db.assertNotSuspendingTransaction();
    // Each write opens its own transaction. If it is called inside an outer transaction, SQLite
    // nesting through the RoomDatabase means the outer one decides the final commit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatEntity.insert(chat);
      // Only reached when the adapter call did not throw. An exception skips this line, so the
      // endTransaction below rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs. It either commits, when marked successful, or rolls back, and it leaves the
      // database out of this transaction in both cases.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ChatEntity> chats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction. If any entity fails to insert, the
      // entities already written in this call are rolled back too. An empty list writes nothing
      // and still commits.
      __insertionAdapterOfChatEntity.insert(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChatEntity chat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's uid and runs the delete once. The count of removed rows it
      // reports is not returned to the caller.
      __deletionAdapterOfChatEntity.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChats(final ChatEntity... chats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity in the varargs array is bound and deleted in turn inside the single
      // transaction, so either all the deletes take effect or none do. Passing no entities commits
      // an empty transaction.
      __deletionAdapterOfChatEntity.handleMultiple(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChatEntity chat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row matched by the entity's uid. If no row matches, nothing changes and no
      // exception follows, so this does not create missing rows the way insert does.
      __updateAdapterOfChatEntity.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ChatEntity>> loadAllNot0(final String systemNotice, final int page,
      final int pageSize) {
    // The uid filters apply to rows of relation type 1 and 0 alike. uid + 0 compares uid as a
    // number: '1001' passes, while '999' and text with no leading digits, which converts to 0, do
    // not. Pages are 1-based: page 3 with pageSize 20 gives LIMIT 20 OFFSET 40, which is rows 41
    // to 60. SQLite treats a negative offset as zero, so page 0 also yields the first page.
    final String _sql = "SELECT * FROM chat_table WHERE uid != 0 and uid != ? and uid + 0 > 1000 and (chat_relation_type = 1 or chat_relation_type = 0) ORDER BY sort DESC, last_time DESC LIMIT ? OFFSET (?-1) * ?";
    // Four parameters: systemNotice, then pageSize for LIMIT, then page and pageSize again for the
    // offset product. pageSize is bound twice because it appears in two places in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // With a null systemNotice, uid != NULL is never true, so no rows come back.
    if (systemNotice == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemNotice);
    }
    _argIndex = 2;
    // A pageSize of 0 makes LIMIT 0, so the list is empty. A negative pageSize makes SQLite apply
    // no row limit.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageSize);
    // The callable below runs on a background executor when the LiveData becomes active and again
    // after each change to chat_table while it stays active. The false flag means the query is not
    // wrapped in a transaction. Each run builds a new list rather than updating the previous one.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chat_table"}, false, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        // The same bound _statement is reused on every re-run, so the parameters fixed when
        // loadAllNot0 was called apply to every emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop, so the order of
          // columns in SELECT * does not matter. A missing column makes getColumnIndexOrThrow
          // throw instead of returning -1.
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          // getCount only sizes the list. The loop below still adds one entity per row, in cursor
          // order, which is the ORDER BY of the query.
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatEntity _item;
            _item = new ChatEntity();
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final String _tmpChatType;
            _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final boolean _tmpCanSort;
            final int _tmp;
            // With the platform cursor, a NULL can_sort reads as 0 and so becomes false. The same
            // holds for sort, last_time, updated_at and chat_relation_type, which read as 0 when
            // NULL.
            _tmp = _cursor.getInt(_cursorIndexOfCanSort);
            _tmpCanSort = _tmp != 0;
            _item.setCanSort(_tmpCanSort);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            final long _tmpLastTime;
            _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
            _item.setLastTime(_tmpLastTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _item.setDraft(_tmpDraft);
            final int _tmpChatRelationType;
            _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
            _item.setChatRelationType(_tmpChatRelationType);
            final String _tmpNoDisturb;
            // The extra column fills noDisturb and extra2 fills hasAtMessage, matching the way the
            // write bindings stored them.
            _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
            _item.setNoDisturb(_tmpNoDisturb);
            final String _tmpHasAtMessage;
            _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
            _item.setHasAtMessage(_tmpHasAtMessage);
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
          // The cursor is closed after every run, including one that threw, but the statement is
          // not released here because later re-runs still need it.
          _cursor.close();
        }
      }

      // The statement is returned to Room's pool only when this callable object is finalized.
      // Releasing it inside call() would let the pool hand it out and rebind it while this
      // LiveData can still re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ChatEntity>> loadAll(final String systemNotice, final int page,
      final int pageSize) {
    // Same filter shape as loadAllNot0 without the numeric uid floor. Paging uses the same 1-based
    // offset.
    final String _sql = "SELECT * FROM chat_table WHERE uid != 0 and uid != ?  and (chat_relation_type = 1 or chat_relation_type = 0)  ORDER BY  sort DESC, last_time DESC LIMIT ? OFFSET (? - 1) * ?";
    // Same four parameters in the same order as loadAllNot0: systemNotice, pageSize, page,
    // pageSize. For example, page 2 with pageSize 10 yields LIMIT 10 OFFSET 10, which is rows 11
    // to 20.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (systemNotice == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemNotice);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageSize);
    // Re-runs on changes to chat_table while observed, reusing the statement bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chat_table"}, false, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          // The ordering is sort DESC, then last_time DESC. A row with sort 1 and last_time 5
          // comes before one with sort 0 and last_time 9, and last_time only decides between rows
          // with equal sort.
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatEntity _item;
            _item = new ChatEntity();
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final String _tmpChatType;
            _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final boolean _tmpCanSort;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanSort);
            _tmpCanSort = _tmp != 0;
            _item.setCanSort(_tmpCanSort);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            final long _tmpLastTime;
            _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
            _item.setLastTime(_tmpLastTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _item.setDraft(_tmpDraft);
            final int _tmpChatRelationType;
            _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
            _item.setChatRelationType(_tmpChatRelationType);
            final String _tmpNoDisturb;
            _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
            _item.setNoDisturb(_tmpNoDisturb);
            final String _tmpHasAtMessage;
            _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
            _item.setHasAtMessage(_tmpHasAtMessage);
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
          // Only the cursor is closed here. The statement stays alive for later emissions until
          // finalize releases it.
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
  public LiveData<ChatEntity> loadChatByUid(final String uid) {
    // Looks up rows by uid with no other filter, so it can return a row of any chat_relation_type,
    // unlike the paged list queries.
    final String _sql = "SELECT * FROM chat_table WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL never matches, so the LiveData emits null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Emits a fresh ChatEntity, or null, after every change to chat_table, even when the change
    // touched other rows. Observers can therefore receive the same content several times.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chat_table"}, false, new Callable<ChatEntity>() {
      @Override
      public ChatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final ChatEntity _result;
          // Only the first row is read. If more than one row shared a uid, the others would be
          // ignored, and which one comes first is not fixed without an ORDER BY.
          if(_cursor.moveToFirst()) {
            _result = new ChatEntity();
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _result.setData(_tmpData);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _result.setNickname(_tmpNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _result.setAvatar(_tmpAvatar);
            final String _tmpChatType;
            _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
            _result.setChatType(_tmpChatType);
            final boolean _tmpCanSort;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanSort);
            _tmpCanSort = _tmp != 0;
            _result.setCanSort(_tmpCanSort);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
            final long _tmpLastTime;
            _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
            _result.setLastTime(_tmpLastTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _result.setDraft(_tmpDraft);
            final int _tmpChatRelationType;
            _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
            _result.setChatRelationType(_tmpChatRelationType);
            final String _tmpNoDisturb;
            _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
            _result.setNoDisturb(_tmpNoDisturb);
            final String _tmpHasAtMessage;
            _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
            _result.setHasAtMessage(_tmpHasAtMessage);
            final String _tmpExtra3;
            _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
            _result.setExtra3(_tmpExtra3);
            final String _tmpExtra4;
            _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
            _result.setExtra4(_tmpExtra4);
          } else {
            // No matching row gives null rather than an empty entity, so observers must handle a
            // null value, both for a missing uid and after that row is deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same rule as the list queries: the shared statement is released only when this callable
        // is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public ChatEntity findByUid(final String uid) {
    // Same lookup as loadChatByUid, but run once on the calling thread and returned directly
    // instead of being observed.
    final String _sql = "SELECT * FROM chat_table WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The check runs before the query so that a call from inside a suspending transaction fails
    // before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, so calling it on the main thread blocks that thread for the
    // length of the query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
      final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final ChatEntity _result;
      // Returns the first matching row, or null when none matches or when uid is null.
      if(_cursor.moveToFirst()) {
        _result = new ChatEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final String _tmpChatType;
        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
        _result.setChatType(_tmpChatType);
        final boolean _tmpCanSort;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanSort);
        _tmpCanSort = _tmp != 0;
        _result.setCanSort(_tmpCanSort);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result.setSort(_tmpSort);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _result.setLastTime(_tmpLastTime);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _result.setDraft(_tmpDraft);
        final int _tmpChatRelationType;
        _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
        _result.setChatRelationType(_tmpChatRelationType);
        final String _tmpNoDisturb;
        _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
        _result.setNoDisturb(_tmpNoDisturb);
        final String _tmpHasAtMessage;
        _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
        _result.setHasAtMessage(_tmpHasAtMessage);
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
      // The cursor is closed before the statement goes back to the pool. Both happen even when
      // mapping a row throws, so the pooled statement is never lost.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatEntity> loadAllListNot0(final String systemNotice) {
    // Applies the same numeric uid floor as loadAllNot0 but has no relation-type filter, no ORDER
    // BY and no paging, so every qualifying row comes back in the order SQLite picks. The + 0 uses
    // SQLite's leading-number conversion, so a uid such as '2000abc' counts as 2000 and passes.
    final String _sql = "SELECT * FROM chat_table WHERE uid != 0 and uid != ? and uid + 0 > 1000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null systemNotice makes uid != NULL never true, so the result is an empty list rather than
    // null.
    if (systemNotice == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemNotice);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
      final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      // The list is never null. No matching rows give an empty list.
      final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatEntity _item;
        _item = new ChatEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpChatType;
        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        final boolean _tmpCanSort;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanSort);
        _tmpCanSort = _tmp != 0;
        _item.setCanSort(_tmpCanSort);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item.setSort(_tmpSort);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _item.setLastTime(_tmpLastTime);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _item.setDraft(_tmpDraft);
        final int _tmpChatRelationType;
        _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
        _item.setChatRelationType(_tmpChatRelationType);
        final String _tmpNoDisturb;
        _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
        _item.setNoDisturb(_tmpNoDisturb);
        final String _tmpHasAtMessage;
        _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
        _item.setHasAtMessage(_tmpHasAtMessage);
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
      _cursor.close();
      // Closing the cursor first and then releasing the statement, both in finally, holds even
      // when reading a row throws.
      _statement.release();
    }
  }

  @Override
  public List<ChatEntity> loadAllList() {
    // No uid filter and no ordering: every row with relation type 0 or 1 is returned, including
    // rows that the systemNotice and numeric uid conditions in loadAllNot0 would drop.
    final String _sql = "SELECT * FROM chat_table WHERE chat_relation_type = 1 or chat_relation_type = 0";
    // Zero parameters, since the relation types are written into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
      final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatEntity _item;
        _item = new ChatEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpChatType;
        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        final boolean _tmpCanSort;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanSort);
        _tmpCanSort = _tmp != 0;
        _item.setCanSort(_tmpCanSort);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item.setSort(_tmpSort);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _item.setLastTime(_tmpLastTime);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _item.setDraft(_tmpDraft);
        final int _tmpChatRelationType;
        _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
        _item.setChatRelationType(_tmpChatRelationType);
        final String _tmpNoDisturb;
        _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
        _item.setNoDisturb(_tmpNoDisturb);
        final String _tmpHasAtMessage;
        _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
        _item.setHasAtMessage(_tmpHasAtMessage);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        _result.add(_item);
      }
      // Returns an empty list when no rows have relation type 0 or 1.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatEntity>> loadAllAggregation(final int page, final int pageSize) {
    // Selects only rows with chat_relation_type 2, using the same ordering and 1-based paging as
    // the other paged queries. For example, page 1 with pageSize 30 gives LIMIT 30 OFFSET 0, which
    // is the first 30 rows.
    final String _sql = "SELECT * FROM chat_table WHERE chat_relation_type = 2 ORDER BY  sort DESC, last_time DESC LIMIT ? OFFSET (? -1) * ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Three parameters, with no systemNotice: pageSize for LIMIT, then page and pageSize for the
    // offset product. Changing the order of these binds would swap the limit and the offset.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    // Re-runs the paged relation-type 2 query after each change to chat_table while observed, with
    // the page fixed at the value passed in.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chat_table"}, false, new Callable<List<ChatEntity>>() {
      @Override
      public List<ChatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
          final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
          final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
          final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatEntity _item;
            _item = new ChatEntity();
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final String _tmpChatType;
            _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
            _item.setChatType(_tmpChatType);
            final boolean _tmpCanSort;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanSort);
            _tmpCanSort = _tmp != 0;
            _item.setCanSort(_tmpCanSort);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            final long _tmpLastTime;
            _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
            _item.setLastTime(_tmpLastTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpDraft;
            _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            _item.setDraft(_tmpDraft);
            final int _tmpChatRelationType;
            _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
            _item.setChatRelationType(_tmpChatRelationType);
            final String _tmpNoDisturb;
            _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
            _item.setNoDisturb(_tmpNoDisturb);
            final String _tmpHasAtMessage;
            _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
            _item.setHasAtMessage(_tmpHasAtMessage);
            final String _tmpExtra3;
            _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.setExtra3(_tmpExtra3);
            final String _tmpExtra4;
            _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.setExtra4(_tmpExtra4);
            _result.add(_item);
          }
          // The emitted list can be shorter than pageSize on the last page, and is empty when page
          // points past the last row.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement only when this callable is finalized, since every re-run reuses
        // it.
        _statement.release();
      }
    });
  }

  @Override
  public List<ChatEntity> loadAllListAggregation() {
    // The unpaged, blocking counterpart of loadAllAggregation. It has no ORDER BY, so rows come in
    // the order SQLite picks rather than by sort and last_time.
    final String _sql = "SELECT * FROM chat_table WHERE chat_relation_type = 2";
    // Zero parameters. The relation type is written into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
      final int _cursorIndexOfCanSort = CursorUtil.getColumnIndexOrThrow(_cursor, "can_sort");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfChatRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_relation_type");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final List<ChatEntity> _result = new ArrayList<ChatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatEntity _item;
        _item = new ChatEntity();
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpChatType;
        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        final boolean _tmpCanSort;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanSort);
        _tmpCanSort = _tmp != 0;
        _item.setCanSort(_tmpCanSort);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item.setSort(_tmpSort);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _item.setLastTime(_tmpLastTime);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDraft;
        _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        _item.setDraft(_tmpDraft);
        final int _tmpChatRelationType;
        _tmpChatRelationType = _cursor.getInt(_cursorIndexOfChatRelationType);
        _item.setChatRelationType(_tmpChatRelationType);
        final String _tmpNoDisturb;
        _tmpNoDisturb = _cursor.getString(_cursorIndexOfExtra);
        _item.setNoDisturb(_tmpNoDisturb);
        final String _tmpHasAtMessage;
        _tmpHasAtMessage = _cursor.getString(_cursorIndexOfExtra2);
        _item.setHasAtMessage(_tmpHasAtMessage);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        _result.add(_item);
      }
      // Returns an empty list, never null, when no rows have relation type 2.
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's pool after the cursor closes, whether or not the read
      // succeeded.
      _statement.release();
    }
  }
}
