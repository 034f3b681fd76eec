/*
 * Builds the SQLite helper for the chat database and supplies what Room needs around it: the table
 * layout, schema checks, change tracking, bulk clearing and one lazily built instance of each DAO.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop or check the
 * tables. Its onOpen hands the open database to the invalidation tracker, which
 * createInvalidationTracker built over the same six tables. The DAO getters use this instance as
 * their shared lock, so concurrent first calls still produce a single DAO each.
 */
package com.pelvonor.chat.im.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelvonor.chat.im.db.dao.ChatDao;
import com.pelvonor.chat.im.db.dao.ChatDao_Impl;
import com.pelvonor.chat.im.db.dao.MessageDao;
import com.pelvonor.chat.im.db.dao.MessageDao_Impl;
import com.pelvonor.chat.im.db.dao.SearchHistoryDao;
import com.pelvonor.chat.im.db.dao.SearchHistoryDao_Impl;
import com.pelvonor.chat.im.db.dao.UnreadDao;
import com.pelvonor.chat.im.db.dao.UnreadDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase at schema version 5. createAllTables writes the whole version
 * 5 schema for a new file; an older file is brought up by the migrations AppDBHelper registers,
 * and onValidateSchema then checks every table against the version 5 layout.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAOs stay null until their getter first runs; volatile ensures that a thread seeing a
  // non-null value also sees the fully built DAO.
  private volatile ChatDao _chatDao;

  private volatile MessageDao _messageDao;

  private volatile UnreadDao _unreadDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 5 has to equal the version declared on AppDatabase. The two strings passed
    // after the delegate are the identity hash and the legacy hash. On opening an existing file,
    // Room compares them with the hash stored in room_master_table and refuses to open the file
    // when neither one matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // chat_table is keyed by uid, so each uid has at most one conversation row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_table` (`data` TEXT, `uid` TEXT NOT NULL, `nickname` TEXT, `avatar` TEXT, `chat_type` TEXT, `can_sort` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `draft` TEXT, `chat_relation_type` INTEGER NOT NULL, `extra` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, PRIMARY KEY(`uid`))");
        // chat_text_id is the non-null key of each message; local_msg_id and msg_uid are plain
        // nullable text with no uniqueness.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`data` TEXT, `chat_text_id` TEXT NOT NULL, `local_msg_id` TEXT, `msg_uid` TEXT, `uid` TEXT, `to_uid` TEXT, `created_at_ms` INTEGER NOT NULL, `staff_nickname` TEXT, `state` INTEGER, `del` INTEGER NOT NULL, `nickname` TEXT, `avatar` TEXT, `to_nickname` TEXT, `to_avatar` TEXT, `extra` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, PRIMARY KEY(`chat_text_id`))");
        // Has the same columns as message_table plus group_nickname, role and tag, in the same
        // order that Migration1To2 followed by Migration4To5 produces.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_message_table` (`data` TEXT, `chat_text_id` TEXT NOT NULL, `local_msg_id` TEXT, `msg_uid` TEXT, `uid` TEXT, `to_uid` TEXT, `created_at_ms` INTEGER NOT NULL, `staff_nickname` TEXT, `state` INTEGER, `del` INTEGER NOT NULL, `nickname` TEXT, `avatar` TEXT, `to_nickname` TEXT, `to_avatar` TEXT, `group_nickname` TEXT, `role` TEXT, `tag` TEXT, `extra` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, PRIMARY KEY(`chat_text_id`))");
        // The primary key allows only one unread count per uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unread_table` (`uid` TEXT NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Keyed by name, so a repeated search term cannot take a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_table` (`name` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `em_users` (`username` TEXT NOT NULL, `nickname` TEXT, `initialLetter` TEXT, `avatar` TEXT, `contact` INTEGER NOT NULL, `lastModifyTimestamp` INTEGER NOT NULL, `modifyInitialLetterTimestamp` INTEGER NOT NULL, `email` TEXT, `phone` TEXT, `gender` INTEGER NOT NULL, `sign` TEXT, `birth` TEXT, `ext` TEXT, PRIMARY KEY(`username`))");
        // This unique index repeats the uniqueness of the primary key, but validation expects an
        // index of exactly this name, so it has to stay.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_em_users_username` ON `em_users` (`username`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row 42 even when createAllTables runs again after a
        // destructive drop. The stored hash has to change together with the hash passed to
        // RoomOpenHelper, because Room checks it on every later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c3b9e1f7a2d4e6b8c0a1f3e5d7b9c2a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every DROP uses IF EXISTS, so a file that lacks any of these tables still drops cleanly.
        _db.execSQL("DROP TABLE IF EXISTS `chat_table`");
        _db.execSQL("DROP TABLE IF EXISTS `message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `group_message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `unread_table`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `em_users`");
        // mCallbacks can be null when no callback was registered, hence the check before each
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker initialised before the callbacks run, so any query a
        // callback issues already has an open database and is tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column is built from its name, SQL type, NOT NULL flag, primary-key
        // position (1 for the key, 0 otherwise) and default. For example, uid is TEXT, NOT NULL,
        // key position 1. Each map's initial capacity equals its table's column count.
        final HashMap<String, TableInfo.Column> _columnsChatTable = new HashMap<String, TableInfo.Column>(15);
        _columnsChatTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("chat_type", new TableInfo.Column("chat_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // can_sort, sort, last_time and updated_at must be NOT NULL INTEGER columns on disk, or
        // the check fails.
        _columnsChatTable.put("can_sort", new TableInfo.Column("can_sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("draft", new TableInfo.Column("draft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("chat_relation_type", new TableInfo.Column("chat_relation_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTable.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected on chat_table, so an index created by hand would
        // make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatTable = new TableInfo("chat_table", _columnsChatTable, _foreignKeysChatTable, _indicesChatTable);
        // TableInfo.read reads the live layout from SQLite. Any difference in columns, keys or
        // indices fails the check, and Room then aborts the open with this Expected/Found text.
        final TableInfo _existingChatTable = TableInfo.read(_db, "chat_table");
        // The checks stop at the first mismatching table, so each failed open reports only one
        // table.
        if (! _infoChatTable.equals(_existingChatTable)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_table(com.pelvonor.chat.refactor.model.ChatEntity).\n"
                  + " Expected:\n" + _infoChatTable + "\n"
                  + " Found:\n" + _existingChatTable);
        }

        // message_table has 18 columns, the same as group_message_table minus group_nickname, role
        // and tag.
        final HashMap<String, TableInfo.Column> _columnsMessageTable = new HashMap<String, TableInfo.Column>(18);
        _columnsMessageTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("chat_text_id", new TableInfo.Column("chat_text_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("local_msg_id", new TableInfo.Column("local_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("msg_uid", new TableInfo.Column("msg_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("to_uid", new TableInfo.Column("to_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("created_at_ms", new TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("staff_nickname", new TableInfo.Column("staff_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("del", new TableInfo.Column("del", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("to_nickname", new TableInfo.Column("to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("to_avatar", new TableInfo.Column("to_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageTable = new TableInfo("message_table", _columnsMessageTable, _foreignKeysMessageTable, _indicesMessageTable);
        final TableInfo _existingMessageTable = TableInfo.read(_db, "message_table");
        if (! _infoMessageTable.equals(_existingMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "message_table(com.pelvonor.chat.refactor.model.MessageEntity).\n"
                  + " Expected:\n" + _infoMessageTable + "\n"
                  + " Found:\n" + _existingMessageTable);
        }

        // 21 columns, made up of the message_table set plus the three group fields.
        final HashMap<String, TableInfo.Column> _columnsGroupMessageTable = new HashMap<String, TableInfo.Column>(21);
        _columnsGroupMessageTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("chat_text_id", new TableInfo.Column("chat_text_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("local_msg_id", new TableInfo.Column("local_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("msg_uid", new TableInfo.Column("msg_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("to_uid", new TableInfo.Column("to_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("created_at_ms", new TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("staff_nickname", new TableInfo.Column("staff_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("del", new TableInfo.Column("del", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("to_nickname", new TableInfo.Column("to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("to_avatar", new TableInfo.Column("to_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("group_nickname", new TableInfo.Column("group_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupMessageTable.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMessageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMessageTable = new TableInfo("group_message_table", _columnsGroupMessageTable, _foreignKeysGroupMessageTable, _indicesGroupMessageTable);
        final TableInfo _existingGroupMessageTable = TableInfo.read(_db, "group_message_table");
        if (! _infoGroupMessageTable.equals(_existingGroupMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "group_message_table(com.pelvonor.chat.im.db.entity.GroupMessageEntity).\n"
                  + " Expected:\n" + _infoGroupMessageTable + "\n"
                  + " Found:\n" + _existingGroupMessageTable);
        }

        // Only two columns: the uid key and a NOT NULL count.
        final HashMap<String, TableInfo.Column> _columnsUnreadTable = new HashMap<String, TableInfo.Column>(2);
        _columnsUnreadTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadTable.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnreadTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnreadTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnreadTable = new TableInfo("unread_table", _columnsUnreadTable, _foreignKeysUnreadTable, _indicesUnreadTable);
        final TableInfo _existingUnreadTable = TableInfo.read(_db, "unread_table");
        if (! _infoUnreadTable.equals(_existingUnreadTable)) {
          return new RoomOpenHelper.ValidationResult(false, "unread_table(com.pelvonor.chat.im.db.entity.UnreadEntity).\n"
                  + " Expected:\n" + _infoUnreadTable + "\n"
                  + " Found:\n" + _existingUnreadTable);
        }

        // name is the NOT NULL key and time a NOT NULL INTEGER, matching the CREATE statement
        // above.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistoryTable.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryTable = new TableInfo("search_history_table", _columnsSearchHistoryTable, _foreignKeysSearchHistoryTable, _indicesSearchHistoryTable);
        final TableInfo _existingSearchHistoryTable = TableInfo.read(_db, "search_history_table");
        if (! _infoSearchHistoryTable.equals(_existingSearchHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history_table(com.pelvonor.chat.im.db.entity.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistoryTable + "\n"
                  + " Found:\n" + _existingSearchHistoryTable);
        }

        // em_users is the only table expected to carry an index, and its failure message names no
        // entity class.
        final HashMap<String, TableInfo.Column> _columnsEmUsers = new HashMap<String, TableInfo.Column>(13);
        _columnsEmUsers.put("username", new TableInfo.Column("username", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("initialLetter", new TableInfo.Column("initialLetter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("contact", new TableInfo.Column("contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("lastModifyTimestamp", new TableInfo.Column("lastModifyTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("modifyInitialLetterTimestamp", new TableInfo.Column("modifyInitialLetterTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("birth", new TableInfo.Column("birth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmUsers.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmUsers = new HashSet<TableInfo.ForeignKey>(0);
        // The unique index on username must exist under this name, or validation fails even when
        // all the columns match.
        final HashSet<TableInfo.Index> _indicesEmUsers = new HashSet<TableInfo.Index>(1);
        _indicesEmUsers.add(new TableInfo.Index("index_em_users_username", true, Arrays.asList("username")));
        final TableInfo _infoEmUsers = new TableInfo("em_users", _columnsEmUsers, _foreignKeysEmUsers, _indicesEmUsers);
        final TableInfo _existingEmUsers = TableInfo.read(_db, "em_users");
        if (! _infoEmUsers.equals(_existingEmUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "em_users.\n"
                  + " Expected:\n" + _infoEmUsers + "\n"
                  + " Found:\n" + _existingEmUsers);
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c3b9e1f7a2d4e6b8c0a1f3e5d7b9c2a", "1f0e2d3c4b5a69788796a5b4c3d2e1f0");
    // configuration.name is the file name chosen when the database was built, and the helper
    // itself comes from the factory set in that configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. Changes are tracked
    // directly on the six listed tables, which must stay in step with the tables created above.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_table","message_table","group_message_table","unread_table","search_history_table","em_users");
  }

  @Override
  public void clearAllTables() {
    // Throws unless main-thread queries were allowed, since deleting and vacuuming can take a long
    // time.
    super.assertNotMainThread();
    // Opening the writable database first runs creation or migrations if the file needs them.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETEs share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chat_table`");
      _db.execSQL("DELETE FROM `message_table`");
      _db.execSQL("DELETE FROM `group_message_table`");
      _db.execSQL("DELETE FROM `unread_table`");
      _db.execSQL("DELETE FROM `search_history_table`");
      _db.execSQL("DELETE FROM `em_users`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE failed; without setTransactionSuccessful the transaction is rolled
      // back.
      super.endTransaction();
      // A full WAL checkpoint copies the log into the main file before any vacuum.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open; otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatDao getChatDao() {
    // Double-checked lazy init: the unlocked read serves the usual case, and the second check
    // under the lock stops two threads that both saw null from building two DAOs.
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    // Same double-checked pattern as getChatDao, applied to the message DAO.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public UnreadDao getUnreadDao() {
    // Same double-checked pattern, applied to the unread DAO.
    if (_unreadDao != null) {
      return _unreadDao;
    } else {
      synchronized(this) {
        if(_unreadDao == null) {
          _unreadDao = new UnreadDao_Impl(this);
        }
        return _unreadDao;
      }
    }
  }

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    // Same double-checked pattern, applied to the search history DAO.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }
}
