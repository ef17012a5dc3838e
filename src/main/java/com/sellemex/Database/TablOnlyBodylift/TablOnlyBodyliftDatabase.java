/*
 * Room database holding only the TablOnlyBodylift table at schema version 1; rows are reached
 * through the DAO from tablOnlyBodyliftDao.
 */
package com.sellemex.Database.TablOnlyBodylift;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TablOnlyBodylift.class}, version = 1, exportSchema = false)
public abstract class TablOnlyBodyliftDatabase extends RoomDatabase {
    public abstract TablOnlyBodyliftDao tablOnlyBodyliftDao();
}
