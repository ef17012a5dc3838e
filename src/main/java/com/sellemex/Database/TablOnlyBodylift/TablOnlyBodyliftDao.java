/*
 * Declares the Room operations on TablOnlyBodylift: insert, update and delete take an entity and
 * match it by its id key, while selectAll returns every row and getById returns the rows with one
 * id, in practice zero or one.
 */
package com.sellemex.Database.TablOnlyBodylift;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TablOnlyBodyliftDao {

    @Insert
    void insert(TablOnlyBodylift tabl_onlyBodylift);

    @Delete
    void delete(TablOnlyBodylift tabl_onlyBodylift);

    @Update
    void update(TablOnlyBodylift tabl_onlyBodylift);

    @Query("SELECT * FROM TablOnlyBodylift")
    List<TablOnlyBodylift> selectAll();

    @Query("SELECT * FROM TablOnlyBodylift WHERE id = :id")
    List<TablOnlyBodylift> getById(long id);

}
