/*
 * Implements the TablOnlySquat database for Room. It builds the SQLite open helper, whose callback
 * creates, drops and checks the one table, ties an invalidation tracker to that table, and hands
 * out a single DAO created on first request. On open, the callback stores the database handle and
 * starts the tracker before any registered callbacks run.
 */
package com.sellemex.Database.TablOnlySquat;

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
public class TablOnlySquatDatabase_Impl extends TablOnlySquatDatabase {
  private volatile TablOnlySquatDao _tablOnlySquatDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1, matching the @Database declaration; the two hash
    // strings passed after it let the open helper check whether an existing file holds this
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps a repeated create from failing; id is NOT NULL and the primary key,
        // while command and value are nullable text, as the entity declares.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TablOnlySquat` (`id` INTEGER NOT NULL, `command` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records this schema's identity hash in the master table so that later opens can compare
        // it with the schema the code expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"deb7c0755736dd2b6404bae76aec1475\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the data table; the master table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `TablOnlySquat`");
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
        // The handle is kept and the invalidation tracker set up first, so the callbacks that
        // follow see a ready database.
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
        // Describes the expected table: id as a non-null INTEGER at primary key position 1, two
        // nullable text columns, and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTablOnlySquat = new HashMap<String, TableInfo.Column>(3);
        _columnsTablOnlySquat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTablOnlySquat.put("command", new TableInfo.Column("command", "TEXT", false, 0));
        _columnsTablOnlySquat.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablOnlySquat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablOnlySquat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablOnlySquat = new TableInfo("TablOnlySquat", _columnsTablOnlySquat, _foreignKeysTablOnlySquat, _indicesTablOnlySquat);
        final TableInfo _existingTablOnlySquat = TableInfo.read(_db, "TablOnlySquat");
        // Any difference between this description and the table read from the file stops the open
        // with an IllegalStateException that lists both.
        if (! _infoTablOnlySquat.equals(_existingTablOnlySquat)) {
          throw new IllegalStateException("Migration didn't properly handle TablOnlySquat(com.sellemex.Database.TablOnlySquat.TablOnlySquat).\n"
                  + " Expected:\n" + _infoTablOnlySquat + "\n"
                  + " Found:\n" + _existingTablOnlySquat);
        }
      }
    }, "deb7c0755736dd2b6404bae76aec1475", "707fb74da341d823281fb4aa66d9e6fc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the TablOnlySquat table is watched for changes.
    return new InvalidationTracker(this, "TablOnlySquat");
  }

  @Override
  public void clearAllTables() {
    // The base-class check guards this method against being called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row inside a transaction; the table itself stays.
      _db.execSQL("DELETE FROM `TablOnlySquat`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint runs, and VACUUM follows only when no outer
      // transaction is open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TablOnlySquatDao tablOnlySquatDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock once the DAO is
    // set, and the second null check under the lock ensures only one DAO is built per database
    // object.
    if (_tablOnlySquatDao != null) {
      return _tablOnlySquatDao;
    } else {
      synchronized(this) {
        if(_tablOnlySquatDao == null) {
          _tablOnlySquatDao = new TablOnlySquatDao_Impl(this);
        }
        return _tablOnlySquatDao;
      }
    }
  }
}
