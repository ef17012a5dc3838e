/*
 * Room DAO for TablOnlyPushups with single-row insert, delete and update, plus two reads that
 * return rows as lists. Room supplies the implementation.
 */
package com.sellemex.Database.TablOnlyPushups;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TablOnlyPushupsDao {

    @Insert
    void insert(TablOnlyPushups tabl_only_pushups);

    @Delete
    void delete(TablOnlyPushups tabl_only_pushups);

    @Update
    void update(TablOnlyPushups tabl_only_pushups);

    @Query("SELECT * FROM TablOnlyPushups")
    List<TablOnlyPushups> selectAll();

    /**
     * Returns a list even though id is the primary key, so the list holds zero or one row. An
     * empty list means no row has that id.
     */
    @Query("SELECT * FROM TablOnlyPushups WHERE id = :id")
    List<TablOnlyPushups> getById(long id);
}
