/*
 * Implements TablOnlyBodyliftDao over a RoomDatabase. The constructor prepares three statement
 * adapters (insert, delete, update) that bind entity fields to positional parameters. Each write
 * method runs its adapter inside a transaction that ends in a finally block, so a failing
 * statement leaves no partial change. The two queries acquire a pooled RoomSQLiteQuery, read the
 * cursor into new TablOnlyBodylift objects, and always close the cursor and release the statement.
 */
package com.sellemex.Database.TablOnlyBodylift;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TablOnlyBodyliftDao_Impl implements TablOnlyBodyliftDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTablOnlyBodylift;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTablOnlyBodylift;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTablOnlyBodylift;

  public TablOnlyBodyliftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTablOnlyBodylift = new EntityInsertionAdapter<TablOnlyBodylift>(__db) {
      public String createQuery() {
        // OR ABORT makes inserting an id that already exists fail with a constraint error instead
        // of replacing the row.
        return "INSERT OR ABORT INTO `TablOnlyBodylift`(`id`,`command`,`value`) VALUES (?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, TablOnlyBodylift value) {
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL because both text columns are nullable; bindString is
        // only used for non-null values.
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
    this.__deletionAdapterOfTablOnlyBodylift = new EntityDeletionOrUpdateAdapter<TablOnlyBodylift>(__db) {
      public String createQuery() {
        // Rows are matched by id alone, so the command and value of the passed entity do not
        // affect which row is deleted.
        return "DELETE FROM `TablOnlyBodylift` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, TablOnlyBodylift value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTablOnlyBodylift = new EntityDeletionOrUpdateAdapter<TablOnlyBodylift>(__db) {
      public String createQuery() {
        // The SET list also rewrites id, and the fourth parameter binds the same id for the WHERE
        // clause, so the key stays unchanged; an id with no row updates nothing.
        return "UPDATE OR ABORT `TablOnlyBodylift` SET `id` = ?,`command` = ?,`value` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, TablOnlyBodylift value) {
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
  public void insert(TablOnlyBodylift tabl_onlyBodylift) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTablOnlyBodylift.insert(tabl_onlyBodylift);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TablOnlyBodylift tabl_onlyBodylift) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity; an id with no row simply deletes nothing.
      __deletionAdapterOfTablOnlyBodylift.handle(tabl_onlyBodylift);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TablOnlyBodylift tabl_onlyBodylift) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTablOnlyBodylift.handle(tabl_onlyBodylift);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TablOnlyBodylift> selectAll() {
    final String _sql = "SELECT * FROM TablOnlyBodylift";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow fails if a
      // column is absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // Sized to the cursor's row count; an empty table yields an empty list, never null.
      final List<TablOnlyBodylift> _result = new ArrayList<TablOnlyBodylift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablOnlyBodylift _item;
        _item = new TablOnlyBodylift();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.command = _cursor.getString(_cursorIndexOfCommand);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to Room's pool even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TablOnlyBodylift> getById(long id) {
    final String _sql = "SELECT * FROM TablOnlyBodylift WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions are 1-based, and this single argument fills the ? in the WHERE clause.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // Because id is the primary key, this list holds zero or one row.
      final List<TablOnlyBodylift> _result = new ArrayList<TablOnlyBodylift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablOnlyBodylift _item;
        _item = new TablOnlyBodylift();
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
