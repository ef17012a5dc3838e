/*
 * Stores four integer counters as decimal text in fixed rows with ids 1 to 4, labelled
 * All_pushups, All_bodylift, All_squats and Victory, and returns them as strings. Each setter
 * tries an insert first and updates the row when its id already exists. Each getter and setter
 * then writes the whole table to the debug log. All calls run synchronously on the caller's thread
 * through one database instance opened in the constructor.
 */
package com.sellemex.Database.TablProgress;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.List;

public class TablProgressSaveAndLoad {
    private TablProgressDatabase tabl_progress_database;

    public  TablProgressSaveAndLoad(Context context){
        // The database file is named TablProgress; allowMainThreadQueries lets these methods run
        // on the UI thread, and every call blocks until its query finishes.
        tabl_progress_database = Room.databaseBuilder(context, TablProgressDatabase.class,
                "TablProgress").allowMainThreadQueries().build();
    }

    /**
     * Returns "0" when row 1 does not exist; otherwise it returns the stored text, which is null
     * if the column holds NULL. The loop runs at most once because id is the primary key.
     */
    public String allPushupsGet(){
        String sb_id_1 = "0";
        List<TablProgress> list_id_1 = tabl_progress_database.tablProgressDao().getById(1);
        for(TablProgress obl : list_id_1){
            sb_id_1 = obl.value;
        }
        // Each getter also reads and logs the whole table, which adds a second query to every
        // call.
        updateLogProgress();
        return sb_id_1;
    }

    public String allBodyliftGet(){
        String sb_id_2 = "0";
        List<TablProgress> list_id_2 = tabl_progress_database.tablProgressDao().getById(2);
        for(TablProgress obl : list_id_2){
            sb_id_2 = obl.value;
        }
        updateLogProgress();
        return sb_id_2;
    }

    public String allSquatsGet(){
        String sb_id_3 = "0";
        List<TablProgress> list_id_3 = tabl_progress_database.tablProgressDao().getById(3);
        for(TablProgress obl : list_id_3){
            sb_id_3 = obl.value;
        }
        updateLogProgress();
        return sb_id_3;
    }

    public String victoryGet(){
        String sb_id_4 = "0";
        List<TablProgress> list_id_4 = tabl_progress_database.tablProgressDao().getById(4);
        for(TablProgress obl : list_id_4){
            sb_id_4 = obl.value;
        }
        updateLogProgress();
        return sb_id_4;
    }

    public void allPushupsSet(int all_pushups){
        // The count is stored as decimal text, so 25 is saved as "25" and read back by
        // allPushupsGet as "25", not as an int.
        TablProgress tabl_progress_id_1 = new TablProgress(1, "All_pushups", Integer.toString(all_pushups));
        try {
            tabl_progress_database.tablProgressDao().insert(tabl_progress_id_1);
        } catch (SQLiteConstraintException e) {
            // Row already exists: overwrite it instead
            tabl_progress_database.tablProgressDao().update(tabl_progress_id_1);
        }
        updateLogProgress();
    }

    public void allBodyliftSet(int all_bodylift){
        // Same insert-then-update pattern as allPushupsSet, for row 2.
        TablProgress tabl_progress_id_2 = new TablProgress(2, "All_bodylift", Integer.toString(all_bodylift));
        try {
            tabl_progress_database.tablProgressDao().insert(tabl_progress_id_2);
        } catch (SQLiteConstraintException e){
            tabl_progress_database.tablProgressDao().update(tabl_progress_id_2);
        }
        updateLogProgress();
    }

    public void allSquatsSet(int all_squats){
        // Same pattern for row 3; a negative count such as -5 is stored as "-5" because nothing
        // checks the value.
        TablProgress tabl_progress_id_3 = new TablProgress(3, "All_squats", Integer.toString(all_squats));
        try {
            tabl_progress_database.tablProgressDao().insert(tabl_progress_id_3);
        } catch (SQLiteConstraintException e){
            tabl_progress_database.tablProgressDao().update(tabl_progress_id_3);
        }
        updateLogProgress();
    }

        public void victorySet(int victory){
        // Same pattern for row 4; a failed insert rolls back before the update runs, so the update
        // then overwrites the existing row.
        TablProgress tabl_progress_id_4 = new TablProgress(4, "Victory", Integer.toString(victory));
        try {
            tabl_progress_database.tablProgressDao().insert(tabl_progress_id_4);
        } catch (SQLiteConstraintException e){
            tabl_progress_database.tablProgressDao().update(tabl_progress_id_4);
        }
        updateLogProgress();
    }

    /**
     * Writes one line per row, for example "id = 1; command = All_pushups; value = 25;", and logs
     * an empty message when the table has no rows.
     */
    private void updateLogProgress(){
        List<TablProgress> tabl = tabl_progress_database.tablProgressDao().selectAll();
        StringBuilder sb = new StringBuilder();
        for (TablProgress t : tabl) {
            sb.append("id = " + t.id + ";");
            sb.append(" ");
            sb.append("command = " + t.command + ";");
            sb.append(" ");
            sb.append("value = " + t.value +";");
            sb.append("\n");
        }
        Log.d("TablProgress", String.valueOf(sb));
    }

    public void deleteAll(){
        // Deletion matches on the primary key only, so one reused object is enough
        TablProgress tabl_progress = new TablProgress();
        // Deletes ids 1 through 9, one transaction each; ids with no row delete nothing, and rows
        // with an id outside that range are left in place.
        for (int i=1; i<10; i++){
            tabl_progress.id = i;
            tabl_progress_database.tablProgressDao().delete(tabl_progress);
        }
    }
}
