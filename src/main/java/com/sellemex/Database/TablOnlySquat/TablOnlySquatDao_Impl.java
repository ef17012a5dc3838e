/*
 * Implements the TablOnlySquat DAO on a RoomDatabase. The constructor builds three statement
 * adapters once, and each binds an entity's fields to a prepared INSERT, DELETE or UPDATE
 * statement. Each write runs inside its own transaction. The two reads bind their argument to a
 * pooled query, copy each cursor row into a new entity, and close the cursor and release the
 * statement in a finally block.
 */
package com.sellemex.Database.TablOnlySquat;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TablOnlySquatDao_Impl implements TablOnlySquatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTablOnlySquat;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTablOnlySquat;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTablOnlySquat;

  public TablOnlySquatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT: a row whose id already exists breaks the primary key, so the statement is
    // aborted and insert throws a constraint exception instead of replacing the row.
    this.__insertionAdapterOfTablOnlySquat = new EntityInsertionAdapter<TablOnlySquat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TablOnlySquat`(`id`,`command`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablOnlySquat value) {
        stmt.bindLong(1, value.id);
        // A null string is bound as SQL NULL, which the nullable command and value columns accept
        // and which reads back as null.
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
    // Only the id is bound, so a delete matches on the primary key alone and ignores command and
    // value; an absent id deletes nothing.
    this.__deletionAdapterOfTablOnlySquat = new EntityDeletionOrUpdateAdapter<TablOnlySquat>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TablOnlySquat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablOnlySquat value) {
        stmt.bindLong(1, value.id);
      }
    };
    // The same id is bound both as the new key and in the WHERE clause, so an update can change
    // command and value but never the id; if no row matches, nothing is written.
    this.__updateAdapterOfTablOnlySquat = new EntityDeletionOrUpdateAdapter<TablOnlySquat>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TablOnlySquat` SET `id` = ?,`command` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablOnlySquat value) {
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
  public void insert(TablOnlySquat tablOnlySquat) {
    // The change is committed only if setTransactionSuccessful is reached; an exception skips that
    // call, and endTransaction in the finally block then rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTablOnlySquat.insert(tablOnlySquat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TablOnlySquat tablOnlySquat) {
    // Same transaction pattern as insert, so a failed delete leaves the table unchanged.
    __db.beginTransaction();
    try {
      __deletionAdapterOfTablOnlySquat.handle(tablOnlySquat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TablOnlySquat tablOnlySquat) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTablOnlySquat.handle(tablOnlySquat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TablOnlySquat> selectAll() {
    final String _sql = "SELECT * FROM TablOnlySquat";
    // Acquires a pooled statement with no bind arguments; the finally block must release it so it
    // goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is sized to the row count up front; with no rows the loop never runs and an empty
      // list is returned, never null.
      final List<TablOnlySquat> _result = new ArrayList<TablOnlySquat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablOnlySquat _item;
        _item = new TablOnlySquat();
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
  public List<TablOnlySquat> getById(long id) {
    final String _sql = "SELECT * FROM TablOnlySquat WHERE id = ?";
    // Reserves one bind slot for the id; slot numbers start at 1, as in SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<TablOnlySquat> _result = new ArrayList<TablOnlySquat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablOnlySquat _item;
        _item = new TablOnlySquat();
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
