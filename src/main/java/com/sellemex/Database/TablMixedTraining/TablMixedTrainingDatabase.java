/*
 * Room database declaration at schema version 1 that holds only the TablMixedTraining table and
 * exposes its DAO.
 */
package com.sellemex.Database.TablMixedTraining;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TablMixedTraining.class}, version = 1, exportSchema = false)
public abstract class TablMixedTrainingDatabase extends RoomDatabase {
    public abstract TablMixedTrainingDao tablMixedTrainingDao();

}
