/*
 * Declares the table operations: single-row insert, delete and update, reading every row, and
 * reading the rows with a given id, which returns at most one row because id is the primary key.
 */
package com.sellemex.Database.TablProgress;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TablProgressDao {
    @Insert
    void insert(TablProgress tabl);

    @Delete
    void delete(TablProgress tabl);

    @Update
    void update(TablProgress tabl);

    @Query("SELECT * FROM TablProgress")
    List<TablProgress> selectAll();

    @Query("SELECT * FROM TablProgress WHERE id = :id")
    List<TablProgress> getById(long id);
}
