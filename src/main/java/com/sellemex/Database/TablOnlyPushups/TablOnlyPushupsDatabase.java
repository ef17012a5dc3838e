/*
 * Room database holding the single TablOnlyPushups table at schema version 1, with no schema
 * export. tablOnlyPushupsDao gives access to its rows.
 */
package com.sellemex.Database.TablOnlyPushups;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TablOnlyPushups.class}, version = 1, exportSchema = false)
public abstract class TablOnlyPushupsDatabase extends RoomDatabase {

    public abstract TablOnlyPushupsDao tablOnlyPushupsDao();

}
