/*
 * Implements TablProfileDao by binding SQL statements on a RoomDatabase. Insert, update and delete
 * each run one reusable statement adapter inside their own transaction. The two queries acquire a
 * pooled query object, bind any argument and copy each cursor row into a new TablProfile; they
 * release both the cursor and the query in a finally block. The three adapters are built once in
 * the constructor and reused by every call.
 */
package com.sellemex.Database.TablProfile;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class TablProfileDao_Impl implements TablProfileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTablProfile;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTablProfile;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTablProfile;

  public TablProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes an insert of an existing id throw a constraint exception; the
    // SaveAndLoad classes catch that exception and switch to update.
    this.__insertionAdapterOfTablProfile = new EntityInsertionAdapter<TablProfile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TablProfile`(`id`,`command`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablProfile value) {
        // Placeholders are numbered from 1; null fields are bound explicitly as SQL NULL instead
        // of as strings.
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
    // Deletes by id alone, so any entity that carries the right id removes the row, whatever its
    // other fields hold.
    this.__deletionAdapterOfTablProfile = new EntityDeletionOrUpdateAdapter<TablProfile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TablProfile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablProfile value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Rewrites all three columns of the row whose id matches. The id is bound twice: as the new
    // value at placeholder 1 and in WHERE at placeholder 4. If no row has that id, nothing changes
    // and no error is raised.
    this.__updateAdapterOfTablProfile = new EntityDeletionOrUpdateAdapter<TablProfile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TablProfile` SET `id` = ?,`command` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TablProfile value) {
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

  // setTransactionSuccessful is reached only when the insert does not throw. endTransaction in
  // finally therefore commits on success and rolls back on failure, while the exception still
  // reaches the caller.
  @Override
  public void insert(TablProfile tabl_profile) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTablProfile.insert(tabl_profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TablProfile tabl_profile) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTablProfile.handle(tabl_profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TablProfile tabl_profile) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTablProfile.handle(tabl_profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Column indexes are looked up by name once before the loop, and getColumnIndexOrThrow fails at
  // once if a column is missing. The list is presized to the row count, and an empty table gives
  // an empty list, not null.
  @Override
  public List<TablProfile> selectAll() {
    final String _sql = "SELECT * FROM TablProfile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<TablProfile> _result = new ArrayList<TablProfile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablProfile _item;
        _item = new TablProfile();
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
  public List<TablProfile> getById(long id) {
    final String _sql = "SELECT * FROM TablProfile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a parameter rather than pasted into the SQL text.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommand = _cursor.getColumnIndexOrThrow("command");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<TablProfile> _result = new ArrayList<TablProfile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TablProfile _item;
        _item = new TablProfile();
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
