/*
 * Clears the local data of six tables (bodylift, pushups, profile, progress, mixed training and
 * squat) by creating one save-and-load helper per table from the same Context and calling each
 * helper's deleteAll in turn.
 */
package com.sellemex.Database;

import android.content.Context;

import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;

public class DeleteAllDatabaseFromSQL {

    private TablOnlyBodyliftSaveAndLoad tablOlyBodyliftSaveAndLoad;
    private TablOnlyPushupsSaveAndLoad tablOnlyPushupsSaveAndLoad;
    private TablProfileSaveAndLoad tablProfileSaveAndLoad;
    private TablProgressSaveAndLoad tablProgressSaveAndLoad;
    private TablMixedTrainingSaveAndLoad tablMixedTrainingSaveAndLoad;
    private TablOnlySquatSaveAndLoad tablOnlySquatSaveAndLoad;

    /**
     * Helpers are created once here, so one instance can clear the tables again later. Each helper
     * receives the Context that was passed in.
     */
    public DeleteAllDatabaseFromSQL(Context context){
        tablOlyBodyliftSaveAndLoad = new TablOnlyBodyliftSaveAndLoad(context);
        tablOnlyPushupsSaveAndLoad = new TablOnlyPushupsSaveAndLoad(context);
        tablProfileSaveAndLoad = new TablProfileSaveAndLoad(context);
        tablProgressSaveAndLoad = new TablProgressSaveAndLoad(context);
        tablMixedTrainingSaveAndLoad = new TablMixedTrainingSaveAndLoad(context);
        tablOnlySquatSaveAndLoad = new TablOnlySquatSaveAndLoad(context);
    }

    /**
     * Tables are cleared in a fixed order: bodylift, pushups, profile, progress, mixed training,
     * squat. If one helper throws, the tables after it are left as they were.
     */
    public void deleteAll(){
        tablOlyBodyliftSaveAndLoad.deleteAll();
        tablOnlyPushupsSaveAndLoad.deleteAll();
        tablProfileSaveAndLoad.deleteAll();
        tablProgressSaveAndLoad.deleteAll();
        tablMixedTrainingSaveAndLoad.deleteAll();
        tablOnlySquatSaveAndLoad.deleteAll();
    }
}
