/*
 * Implements the DAO with prepared SQL statements that are bound from entity fields. Each of the
 * three write methods runs its statement inside its own transaction on the shared database. Each
 * of the two read methods walks a cursor and builds new entities from it. The constructor creates
 * the statement adapters once, and every call reuses them.
 */
package com.sellemex.Database.TablProgress;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TablProgressDao_Impl implements TablProgressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTablProgress;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTablProgress;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTablProgress;

  public TablProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds fields in the same order as the column list in the SQL, so parameter 1 is id, 2 is
    // command and 3 is value.
    this.__insertionAdapterOfTablProgress = new EntityInsertionAdapter<TablProgress>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a second insert with an existing id throw a constraint exception instead
        // of replacing the row; TablProgressSaveAndLoad relies on this to choose between insert
        // and update.
        return "INSERT OR ABORT INTO `TablProgress`(`id`,`command`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablProgress value) {
        stmt.bindLong(1, value.id);
        // A null field is bound as SQL NULL, which the nullable TEXT columns accept.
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
    // Deletion matches on id alone, so command and value on the passed object have no effect; an
    // id with no row deletes nothing without error.
    this.__deletionAdapterOfTablProgress = new EntityDeletionOrUpdateAdapter<TablProgress>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TablProgress` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablProgress value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTablProgress = new EntityDeletionOrUpdateAdapter<TablProgress>(__db) {
      @Override
      public String createQuery() {
        // id is bound to both the SET list and the WHERE clause with the same value, so the key
        // never changes; an id with no matching row updates zero rows without error.
        return "UPDATE OR ABORT `TablProgress` SET `id` = ?,`command` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablProgress value) {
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
  public void insert(TablProgress tabl) {
    // setTransactionSuccessful is reached only if the insert returns normally, so an exception
    // skips it, endTransaction in the finally rolls back, and the exception still reaches the
    // caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTablProgress.insert(tabl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TablProgress tabl) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTablProgress.handle(tabl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TablProgress tabl) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTablProgress.handle(tabl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TablProgress> selectAll() {
    final String _sql = "SELECT * FROM TablProgress";
    // The second argument is the number of bind parameters, which is zero for this query; the
    // pooled statement must be released afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; a missing column throws here, before
      // any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is sized from the row count; an empty table returns an empty list, not null.
      final List<TablProgress> _result = new ArrayList<TablProgress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablProgress _item;
        _item = new TablProgress();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // getString returns null for a NULL column, so a row stored with a null command or value
        // reads back as null.
        _item.command = _cursor.getString(_cursorIndexOfCommand);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is returned to the pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TablProgress> getById(long id) {
    final String _sql = "SELECT * FROM TablProgress WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1, which matches the single ? in the SQL.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<TablProgress> _result = new ArrayList<TablProgress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablProgress _item;
        _item = new TablProgress();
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
