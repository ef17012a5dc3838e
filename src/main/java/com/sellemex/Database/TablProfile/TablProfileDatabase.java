/*
 * Room database holding only the TablProfile table at schema version 1, with no exported schema
 * file; tablProfileDao gives access to its rows.
 */
package com.sellemex.Database.TablProfile;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TablProfile.class}, version = 1, exportSchema = false)
public abstract class TablProfileDatabase extends RoomDatabase {
    public abstract TablProfileDao tablProfileDao();
}
