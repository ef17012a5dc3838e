/*
 * Implements TablOnlyPushupsDao on top of one RoomDatabase. The constructor builds three statement
 * adapters, one each for insert, delete and update. Each adapter pairs an SQL string with a bind
 * method that copies entity fields into the ? placeholders. Each write method runs its adapter
 * inside a transaction on the shared database. Each read binds its arguments, runs a query and
 * copies every cursor row into a new TablOnlyPushups.
 */
package com.sellemex.Database.TablOnlyPushups;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TablOnlyPushupsDao_Impl implements TablOnlyPushupsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTablOnlyPushups;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTablOnlyPushups;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTablOnlyPushups;

  public TablOnlyPushupsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a second insert with an existing id fail with a constraint error
    // instead of replacing the row. A caller can catch SQLiteConstraintException and call update
    // instead.
    this.__insertionAdapterOfTablOnlyPushups = new EntityInsertionAdapter<TablOnlyPushups>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TablOnlyPushups`(`id`,`command`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablOnlyPushups value) {
        // Placeholders are numbered from 1 in column order: id, command, value. A null string goes
        // through bindNull because bindString does not accept null.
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
    // The delete matches on id only, so the command and value of the passed object are ignored.
    // Deleting an id that has no row changes nothing.
    this.__deletionAdapterOfTablOnlyPushups = new EntityDeletionOrUpdateAdapter<TablOnlyPushups>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TablOnlyPushups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablOnlyPushups value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Rewrites all three columns of the row whose id equals the entity's id. Placeholder 4 is the
    // WHERE id and is bound to the same value as placeholder 1, so the id itself stays unchanged.
    // If no row has that id, nothing is updated.
    this.__updateAdapterOfTablOnlyPushups = new EntityDeletionOrUpdateAdapter<TablOnlyPushups>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TablOnlyPushups` SET `id` = ?,`command` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablOnlyPushups value) {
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
  public void insert(TablOnlyPushups tabl_only_pushups) {
    // The transaction makes the write atomic. setTransactionSuccessful is reached only when the
    // adapter does not throw. On a failed insert, endTransaction rolls back and the exception
    // reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTablOnlyPushups.insert(tabl_only_pushups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TablOnlyPushups tabl_only_pushups) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTablOnlyPushups.handle(tabl_only_pushups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TablOnlyPushups tabl_only_pushups) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTablOnlyPushups.handle(tabl_only_pushups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TablOnlyPushups> selectAll() {
    final String _sql = "SELECT * FROM TablOnlyPushups";
    // acquire with 0 arguments takes a pooled query object, and release in finally returns it.
    // Closing the cursor in the same finally frees its rows even if a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws if the
      // result has no such column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // getCount presizes the list. An empty table gives an empty list, not null.
      final List<TablOnlyPushups> _result = new ArrayList<TablOnlyPushups>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablOnlyPushups _item;
        _item = new TablOnlyPushups();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.command = _cursor.getString(_cursorIndexOfCommand);
        // getString returns null for NULL cells, which matches the nullable command and value
        // columns.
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
  public List<TablOnlyPushups> getById(long id) {
    final String _sql = "SELECT * FROM TablOnlyPushups WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a parameter rather than joined into the SQL text.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<TablOnlyPushups> _result = new ArrayList<TablOnlyPushups>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablOnlyPushups _item;
        _item = new TablOnlyPushups();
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
