/*
 * Declares a Room database at schema version 1 whose only entity is TablProgress, and exposes its
 * DAO.
 */
package com.sellemex.Database.TablProgress;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = { TablProgress.class }, version = 1, exportSchema = false)
public abstract class TablProgressDatabase extends RoomDatabase{
    public abstract TablProgressDao tablProgressDao();
}
