/*
 * Implements the mixed-training DAO against a RoomDatabase with explicit SQL. Three statement
 * adapters, built once in the constructor, bind an entity's fields to INSERT, DELETE and UPDATE
 * statements, and each write method runs its adapter inside a transaction. The two query methods
 * bind their arguments, copy every cursor row into a new TablMixedTraining and always close the
 * cursor and release the statement in finally.
 */
package com.sellemex.Database.TablMixedTraining;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TablMixedTrainingDao_Impl implements TablMixedTrainingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTablMixedTraining;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTablMixedTraining;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTablMixedTraining;

  public TablMixedTrainingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT means inserting an id that already exists fails with a constraint exception
    // instead of replacing the row.
    this.__insertionAdapterOfTablMixedTraining = new EntityInsertionAdapter<TablMixedTraining>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TablMixedTraining`(`id`,`command`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablMixedTraining value) {
        // Placeholders are 1-based. Null strings go through bindNull because bindString rejects
        // null.
        stmt.bindLong(1, value.id);
        if (value.command == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.command);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
      }
    };
    // Deletion matches on id only, so the command and value of the passed object are ignored. An
    // id with no row deletes nothing.
    this.__deletionAdapterOfTablMixedTraining = new EntityDeletionOrUpdateAdapter<TablMixedTraining>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TablMixedTraining` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablMixedTraining value) {
        stmt.bindLong(1, value.id);
      }
    };
    // The id is bound twice, as the new value at 1 and in WHERE at 4. An update can therefore only
    // rewrite command and value of an existing row, and an id with no row changes nothing.
    this.__updateAdapterOfTablMixedTraining = new EntityDeletionOrUpdateAdapter<TablMixedTraining>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TablMixedTraining` SET `id` = ?,`command` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablMixedTraining value) {
        stmt.bindLong(1, value.id);
        if (value.command == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.command);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public void insert(TablMixedTraining tabl_mixed_training) {
    // The order is begin, mark successful, end. If the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTablMixedTraining.insert(tabl_mixed_training);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TablMixedTraining tabl_mixed_training) {
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here.
      __deletionAdapterOfTablMixedTraining.handle(tabl_mixed_training);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TablMixedTraining tabl_mixed_training) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTablMixedTraining.handle(tabl_mixed_training);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TablMixedTraining> selectAll() {
    final String _sql = "SELECT * FROM TablMixedTraining";
    // acquire takes the number of arguments, 0 here. The pooled statement must be released after
    // use, which finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop. getColumnIndexOrThrow fails at once if
      // the table lacks one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<TablMixedTraining> _result = new ArrayList<TablMixedTraining>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablMixedTraining _item;
        _item = new TablMixedTraining();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.command = _cursor.getString(_cursorIndexOfCommand);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TablMixedTraining> getById(long id) {
    final String _sql = "SELECT * FROM TablMixedTraining WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the single id placeholder at index 1. Since id is the primary key, the returned list
    // has zero or one element.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<TablMixedTraining> _result = new ArrayList<TablMixedTraining>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablMixedTraining _item;
        _item = new TablMixedTraining();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.command = _cursor.getString(_cursorIndexOfCommand);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
