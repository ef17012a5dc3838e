/*
 * Concrete Room database for the pushups table. createOpenHelper supplies callbacks that create or
 * drop the table and check its schema against the entity, then hands them to the configured SQLite
 * helper factory. The DAO is created lazily and shared by every caller of tablOnlyPushupsDao.
 * clearAllTables empties the table and then checkpoints and compacts the file.
 */
package com.sellemex.Database.TablOnlyPushups;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class TablOnlyPushupsDatabase_Impl extends TablOnlyPushupsDatabase {
  /**
   * volatile lets the unlocked first check in tablOnlyPushupsDao see a DAO that another thread has
   * fully published.
   */
  private volatile TablOnlyPushupsDao _tablOnlyPushupsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is INTEGER NOT NULL and the only primary-key column. command and value may be NULL,
        // which matches the null binding in the DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TablOnlyPushups` (`id` INTEGER NOT NULL, `command` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps the identity hash in a fixed row. This string must equal the
        // first hash passed to RoomOpenHelper below, so the stored schema can be checked when the
        // file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ad4cf4eaddb723acfcefdd29b8df9d75\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TablOnlyPushups`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs each callback registered on the builder, in order, if any were given.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker is set up before the user
        // callbacks run, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema is id as INTEGER, not null, primary-key position 1, and command and
        // value as nullable TEXT, with no foreign keys or indices. TableInfo.read loads the actual
        // table, and any difference throws IllegalStateException that prints both versions.
        final HashMap<String, TableInfo.Column> _columnsTablOnlyPushups = new HashMap<String, TableInfo.Column>(3);
        _columnsTablOnlyPushups.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTablOnlyPushups.put("command", new TableInfo.Column("command", "TEXT", false, 0));
        _columnsTablOnlyPushups.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablOnlyPushups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablOnlyPushups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablOnlyPushups = new TableInfo("TablOnlyPushups", _columnsTablOnlyPushups, _foreignKeysTablOnlyPushups, _indicesTablOnlyPushups);
        final TableInfo _existingTablOnlyPushups = TableInfo.read(_db, "TablOnlyPushups");
        if (! _infoTablOnlyPushups.equals(_existingTablOnlyPushups)) {
          throw new IllegalStateException("Migration didn't properly handle TablOnlyPushups(com.sellemex.Database.TablOnlyPushups.TablOnlyPushups).\n"
                  + " Expected:\n" + _infoTablOnlyPushups + "\n"
                  + " Found:\n" + _existingTablOnlyPushups);
        }
      }
    }, "ad4cf4eaddb723acfcefdd29b8df9d75", "7e19faf5571b8133792fafb38f308061");
    // Builds the open-helper configuration from the builder's context and name plus the callback
    // above, and lets the configured factory create the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks changes to the TablOnlyPushups table so that observers can be told when it changes.
    return new InvalidationTracker(this, "TablOnlyPushups");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The delete runs in a transaction. The checkpoint and VACUUM in finally run even if the
    // delete fails. VACUUM is skipped while an outer transaction is still open, because SQLite
    // does not allow VACUUM inside a transaction.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TablOnlyPushups`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // wal_checkpoint(FULL) copies the write-ahead log back into the main file before compacting.
      // The returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TablOnlyPushupsDao tablOnlyPushupsDao() {
    // The fast path returns the cached DAO without locking. The synchronized block checks again,
    // so two threads racing here create only one instance.
    if (_tablOnlyPushupsDao != null) {
      return _tablOnlyPushupsDao;
    } else {
      synchronized(this) {
        if(_tablOnlyPushupsDao == null) {
          _tablOnlyPushupsDao = new TablOnlyPushupsDao_Impl(this);
        }
        return _tablOnlyPushupsDao;
      }
    }
  }
}
