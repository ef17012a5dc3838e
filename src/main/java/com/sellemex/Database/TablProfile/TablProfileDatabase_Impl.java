/*
 * Concrete TablProfileDatabase that supplies the open helper, an invalidation tracker for the
 * TablProfile table, a full table wipe and a lazily built DAO. On first creation it makes the
 * TablProfile table and Room's master table, which holds an identity hash. On later opens,
 * validateMigration compares the live table layout with the expected columns. Registered callbacks
 * run after creation and on every open.
 */
package com.sellemex.Database.TablProfile;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class TablProfileDatabase_Impl extends TablProfileDatabase {
  // volatile, so that the double-checked initialization in tablProfileDao publishes a fully built
  // DAO to other threads.
  private volatile TablProfileDao _tablProfileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1. The first string after the delegate matches the one
    // written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must agree with the entity and with validateMigration: id is a NOT NULL primary key,
        // while command and value are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TablProfile` (`id` INTEGER NOT NULL, `command` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps a single such row when
        // tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b95f1edc5ce5c61697e35ce01a3397c3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only TablProfile and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `TablProfile`");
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
        // The database reference is stored before the callbacks run, so the callbacks and later
        // DAO calls see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected layout (name, type, not-null flag and primary-key position of each
      // column, with no foreign keys or indices) and reads the actual layout from the file. It
      // throws if the two differ, so a migration that leaves another table shape fails at open
      // rather than at the first query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTablProfile = new HashMap<String, TableInfo.Column>(3);
        _columnsTablProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTablProfile.put("command", new TableInfo.Column("command", "TEXT", false, 0));
        _columnsTablProfile.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablProfile = new TableInfo("TablProfile", _columnsTablProfile, _foreignKeysTablProfile, _indicesTablProfile);
        final TableInfo _existingTablProfile = TableInfo.read(_db, "TablProfile");
        if (! _infoTablProfile.equals(_existingTablProfile)) {
          throw new IllegalStateException("Migration didn't properly handle TablProfile(com.sellemex.Database.TablProfile.TablProfile).\n"
                  + " Expected:\n" + _infoTablProfile + "\n"
                  + " Found:\n" + _existingTablProfile);
        }
      }
    }, "b95f1edc5ce5c61697e35ce01a3397c3", "102256737c222cf7145adeaabd612906");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TablProfile");
  }

  // Deletes every row inside a transaction and refuses to run on the main thread. Afterwards it
  // checkpoints the write-ahead log and runs VACUUM only when no transaction is still open, since
  // VACUUM cannot run inside one.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TablProfile`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Once the DAO exists, the fast path returns it without locking; the second null check inside
  // the lock stops two threads from each creating one.
  @Override
  public TablProfileDao tablProfileDao() {
    if (_tablProfileDao != null) {
      return _tablProfileDao;
    } else {
      synchronized(this) {
        if(_tablProfileDao == null) {
          _tablProfileDao = new TablProfileDao_Impl(this);
        }
        return _tablProfileDao;
      }
    }
  }
}
