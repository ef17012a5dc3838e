/*
 * Concrete TablMixedTrainingDatabase that tells Room how to create, validate and open the single
 * TablMixedTraining table, and hands out one shared DAO. createOpenHelper wraps a RoomOpenHelper
 * delegate in the SQLite open helper taken from the configuration. The delegate creates the table
 * and Room's bookkeeping table, checks after a migration that the table matches the entity, and on
 * open stores the database and starts invalidation tracking. clearAllTables deletes every row
 * inside a transaction and then checkpoints and compacts the file.
 */
package com.sellemex.Database.TablMixedTraining;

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
public class TablMixedTrainingDatabase_Impl extends TablMixedTrainingDatabase {
  private volatile TablMixedTrainingDao _tablMixedTrainingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The schema mirrors the entity: id is INTEGER NOT NULL and the primary key, while command
        // and value are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TablMixedTraining` (`id` INTEGER NOT NULL, `command` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string stored here is the same as the first hash passed to RoomOpenHelper below.
        // Room compares the two when opening to detect that the schema has changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7fc2d540909a530fa0ed6daa0fa173e2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TablMixedTraining`");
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
        // mDatabase must be set before internalInitInvalidationTracker, which works on the open
        // database. Registered callbacks run last.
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
        final HashMap<String, TableInfo.Column> _columnsTablMixedTraining = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, type, not-null and primary-key position: id is position
        // 1, and 0 for the other two means they are not part of the key.
        _columnsTablMixedTraining.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTablMixedTraining.put("command", new TableInfo.Column("command", "TEXT", false, 0));
        _columnsTablMixedTraining.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablMixedTraining = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablMixedTraining = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablMixedTraining = new TableInfo("TablMixedTraining", _columnsTablMixedTraining, _foreignKeysTablMixedTraining, _indicesTablMixedTraining);
        final TableInfo _existingTablMixedTraining = TableInfo.read(_db, "TablMixedTraining");
        // Any difference between the expected and the actual table aborts opening with an
        // IllegalStateException that prints both, even a single column's type or nullability.
        if (! _infoTablMixedTraining.equals(_existingTablMixedTraining)) {
          throw new IllegalStateException("Migration didn't properly handle TablMixedTraining(com.sellemex.Database.TablMixedTraining.TablMixedTraining).\n"
                  + " Expected:\n" + _infoTablMixedTraining + "\n"
                  + " Found:\n" + _existingTablMixedTraining);
        }
      }
    }, "7fc2d540909a530fa0ed6daa0fa173e2", "5b38f60854a5eb8745d393eef68d32cd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TablMixedTraining");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TablMixedTraining`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or not. VACUUM is skipped while an
      // outer transaction is still open, because SQLite cannot VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TablMixedTrainingDao tablMixedTrainingDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO is
    // set. The second null check inside synchronized ensures only one DAO is ever created.
    if (_tablMixedTrainingDao != null) {
      return _tablMixedTrainingDao;
    } else {
      synchronized(this) {
        if(_tablMixedTrainingDao == null) {
          _tablMixedTrainingDao = new TablMixedTrainingDao_Impl(this);
        }
        return _tablMixedTrainingDao;
      }
    }
  }
}
