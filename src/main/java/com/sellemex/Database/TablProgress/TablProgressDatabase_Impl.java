/*
 * Supplies the database setup for TablProgressDatabase. It creates the table on first open, checks
 * an existing table's schema when a migration runs, and hands callers one lazily created DAO. The
 * open helper it builds holds the callbacks for create, open and validation. clearAllTables
 * empties the table and then compacts the file.
 */
package com.sellemex.Database.TablProgress;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class TablProgressDatabase_Impl extends TablProgressDatabase {
  /**
   * volatile lets the unsynchronized first check in tablProgressDao see a fully constructed DAO
   * published by another thread.
   */
  private volatile TablProgressDao _tablProgressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the @Database version; the two strings passed after it are
    // the hashes that RoomOpenHelper compares with the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is INTEGER NOT NULL PRIMARY KEY, which makes the OR ABORT insert throw on a repeated
        // id, while command and value allow NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TablProgress` (`id` INTEGER NOT NULL, `command` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in a single fixed row, and OR REPLACE overwrites any earlier
        // value, so the database's schema can be checked when it is opened again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6c40f01a206b1505500edfbf50f92de3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `TablProgress`");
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
        // The open database is stored before the invalidation tracker starts and before user
        // callbacks run, so both see a usable connection.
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
        // Builds the expected schema: each column gets its name, type, whether it is NOT NULL, and
        // its position in the primary key, with 0 meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTablProgress = new HashMap<String, TableInfo.Column>(3);
        _columnsTablProgress.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTablProgress.put("command", new TableInfo.Column("command", "TEXT", false, 0));
        _columnsTablProgress.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablProgress = new TableInfo("TablProgress", _columnsTablProgress, _foreignKeysTablProgress, _indicesTablProgress);
        // Reads the actual table structure from the database and compares it with the expected
        // one, including the empty sets of foreign keys and indices.
        final TableInfo _existingTablProgress = TableInfo.read(_db, "TablProgress");
        if (! _infoTablProgress.equals(_existingTablProgress)) {
          // Any difference stops the open with both schemas in the message, so a migration that
          // leaves the wrong shape is never used.
          throw new IllegalStateException("Migration didn't properly handle TablProgress(com.sellemex.Database.TablProgress.TablProgress).\n"
                  + " Expected:\n" + _infoTablProgress + "\n"
                  + " Found:\n" + _existingTablProgress);
        }
      }
    }, "6c40f01a206b1505500edfbf50f92de3", "481b358769ec3d32bc36418effba9686");
    // The file name comes from the configuration, which holds the name passed to
    // Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Invalidation is tracked for the TablProgress table only.
    return new InvalidationTracker(this, "TablProgress");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, as
    // TablProgressSaveAndLoad does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TablProgress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run after endTransaction. The checkpoint moves WAL contents into the main
      // file, and VACUUM is skipped when an outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TablProgressDao tablProgressDao() {
    // Double-checked locking: the fast path needs no lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_tablProgressDao != null) {
      return _tablProgressDao;
    } else {
      synchronized(this) {
        if(_tablProgressDao == null) {
          _tablProgressDao = new TablProgressDao_Impl(this);
        }
        return _tablProgressDao;
      }
    }
  }
}
