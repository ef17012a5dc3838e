/*
 * Room data-access interface for TablProfile: insert, delete and update of a whole row, plus
 * queries for all rows or for the rows with one id.
 */
package com.sellemex.Database.TablProfile;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TablProfileDao {

    @Insert
    void insert(TablProfile tabl_profile);

    @Delete
    void delete(TablProfile tabl_profile);

    @Update
    void update(TablProfile tabl_profile);

    @Query("SELECT * FROM TablProfile")
    List<TablProfile> selectAll();

    /**
     * Returns a list even though id is the primary key, so it holds zero or one row; callers loop
     * over it and fall back to a default when it is empty.
     */
    @Query("SELECT * FROM TablProfile WHERE id = :id")
    List<TablProfile> getById(long id);

}
