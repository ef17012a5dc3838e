/*
 * Concrete Room database for TablOnlyBodylift. createOpenHelper wires a RoomOpenHelper delegate
 * that creates the table, runs user callbacks and checks an opened schema against the expected
 * columns. Room then opens the file through the configured helper factory. The DAO is created
 * lazily once and shared, and clearAllTables empties the table and compacts the file.
 */
package com.sellemex.Database.TablOnlyBodylift;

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
public class TablOnlyBodyliftDatabase_Impl extends TablOnlyBodyliftDatabase {
  /**
   * volatile, so the double-checked lock in tablOnlyBodyliftDao sees a fully built DAO from any
   * thread.
   */
  private volatile TablOnlyBodyliftDao _tablOnlyBodyliftDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is INTEGER NOT NULL and the primary key, while command and value are nullable TEXT,
        // matching the entity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TablOnlyBodylift` (`id` INTEGER NOT NULL, `command` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        // Stores the schema identity hash, which RoomOpenHelper compares with the hash passed
        // below when the file is opened later.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3b76549858f1af4011584fa0a57b6784\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TablOnlyBodylift`");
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
        // The open database is stored and the invalidation tracker is set up before any user
        // onOpen callback runs, so those callbacks can already query.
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
        // Builds the expected table shape (id INTEGER not null at primary key position 1, two
        // nullable TEXT columns, no foreign keys or indices) and compares it with what is in the
        // file; any difference throws IllegalStateException.
        final HashMap<String, TableInfo.Column> _columnsTablOnlyBodylift = new HashMap<String, TableInfo.Column>(3);
        _columnsTablOnlyBodylift.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTablOnlyBodylift.put("command", new TableInfo.Column("command", "TEXT", false, 0));
        _columnsTablOnlyBodylift.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablOnlyBodylift = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablOnlyBodylift = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablOnlyBodylift = new TableInfo("TablOnlyBodylift", _columnsTablOnlyBodylift, _foreignKeysTablOnlyBodylift, _indicesTablOnlyBodylift);
        final TableInfo _existingTablOnlyBodylift = TableInfo.read(_db, "TablOnlyBodylift");
        if (! _infoTablOnlyBodylift.equals(_existingTablOnlyBodylift)) {
          throw new IllegalStateException("Migration didn't properly handle TablOnlyBodylift(com.sellemex.Database.TablOnlyBodylift.TablOnlyBodylift).\n"
                  + " Expected:\n" + _infoTablOnlyBodylift + "\n"
                  + " Found:\n" + _existingTablOnlyBodylift);
        }
      }
    }, "3b76549858f1af4011584fa0a57b6784", "aa5e8926a0104fb578d2f1593cee0c64");
    // The file name comes from the configuration that Room passes in.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TablOnlyBodylift");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TablOnlyBodylift`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced, and VACUUM runs only when no
      // enclosing transaction is open, since SQLite cannot VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TablOnlyBodyliftDao tablOnlyBodyliftDao() {
    // This is the fast path without locking; the synchronized block rechecks the field, so only
    // one DAO is ever created per database instance.
    if (_tablOnlyBodyliftDao != null) {
      return _tablOnlyBodyliftDao;
    } else {
      synchronized(this) {
        if(_tablOnlyBodyliftDao == null) {
          _tablOnlyBodyliftDao = new TablOnlyBodyliftDao_Impl(this);
        }
        return _tablOnlyBodyliftDao;
      }
    }
  }
}
