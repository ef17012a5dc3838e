/*
 * Room DAO for TablOnlySquat rows: it inserts, deletes or updates a single row and reads either
 * all rows or the rows with one id.
 */
package com.sellemex.Database.TablOnlySquat;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TablOnlySquatDao {

    @Insert
    void insert(TablOnlySquat tablOnlySquat);

    @Delete
    void delete(TablOnlySquat tablOnlySquat);

    @Update
    void update(TablOnlySquat tablOnlySquat);

    @Query("SELECT * FROM TablOnlySquat")
    List<TablOnlySquat> selectAll();

    /**
     * Returns an empty list when the id is absent; the primary key limits the result to one row.
     */
    @Query("SELECT * FROM TablOnlySquat WHERE id = :id")
    List<TablOnlySquat> getById(long id);

}
