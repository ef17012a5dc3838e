/*
 * Declares the Room database holding the TablOnlySquat table at schema version 1, without
 * exporting its schema.
 */
package com.sellemex.Database.TablOnlySquat;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = TablOnlySquat.class, version = 1, exportSchema = false)
public abstract class TablOnlySquatDatabase extends RoomDatabase {

    public abstract TablOnlySquatDao tablOnlySquatDao();

}
