/*
 * Wraps a Room database named TablMixedTraining that is built with main-thread queries allowed, so
 * every call below runs synchronously on the caller's thread. Each reader fetches rows through the
 * DAO and either collects one column (value, command or id) into a list or keeps the last row it
 * sees. setValue acts as an upsert: it tries insert and, when that raises
 * SQLiteConstraintException, writes the same row with update. The delete methods build a row that
 * carries only an id and pass it to the DAO.
 */
package com.sellemex.Database.TablMixedTraining;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TablMixedTrainingSaveAndLoad {

    /**
     * Built once in the constructor, so each instance of this class builds its own Room database
     * object for the same file.
     */
    private TablMixedTrainingDatabase tabl_mixed_training_database;

    public TablMixedTrainingSaveAndLoad(Context context) {
        tabl_mixed_training_database = Room.databaseBuilder(context, TablMixedTrainingDatabase.class, "TablMixedTraining").allowMainThreadQueries().build();
    }

    /**
     * Returns "0" when no row has this id; if several rows come back, the last one in the list
     * wins.
     */
    public String getValue(long id) {
        List<TablMixedTraining> tabl = tabl_mixed_training_database.tablMixedTrainingDao().getById(id);
        String v = "0";
        for (TablMixedTraining t : tabl
                ) {
            v = t.value;
        }
        return v;
    }

    public List getAllValues() {
        List<TablMixedTraining> tabl = tabl_mixed_training_database.tablMixedTrainingDao().selectAll();
        List<String> l = new ArrayList<>();
        for (TablMixedTraining t : tabl
                ) {
            l.add(t.value);

        }
        return l;
    }

    public List getAllName() {
        List<TablMixedTraining> tabl = tabl_mixed_training_database.tablMixedTrainingDao().selectAll();
        List<String> l = new ArrayList<>();
        for (TablMixedTraining t : tabl
                ) {
            l.add(t.command);
        }
        return l;
    }

    /**
     * Returns the id of the last row in selectAll order, which is not necessarily the largest id,
     * and returns 0 for an empty table.
     */
    public long getLastId() {
        List<TablMixedTraining> tabl = tabl_mixed_training_database.tablMixedTrainingDao().selectAll();
        long l = 0;
        for (TablMixedTraining t : tabl
                ) {
            l = t.id;
        }
        return l;
    }

    public List getAllId() {
        List<TablMixedTraining> tabl = tabl_mixed_training_database.tablMixedTrainingDao().selectAll();
        List<Long> l = new ArrayList<>();
        for (TablMixedTraining t : tabl
                ) {
            l.add(t.id);
        }
        return l;
    }

    public void setValue(String nameTraining, String valueTraining, long id) {

        TablMixedTraining tabl_mixed_training = new TablMixedTraining(id, nameTraining, valueTraining);

        //add to database
        try {
            // insert to database
            tabl_mixed_training_database.tablMixedTrainingDao().insert(tabl_mixed_training);
        } catch (SQLiteConstraintException e) {
            // update database
            tabl_mixed_training_database.tablMixedTrainingDao().update(tabl_mixed_training);
        }
    }

    /**
     * Writes every row to the debug log under tag TablMixedTraining, one line per row, such as "id
     * = 3; command = x; value = y;".
     */
    public void updateLogSaveMixedTraining() {
        List<TablMixedTraining> tabl = tabl_mixed_training_database.tablMixedTrainingDao().selectAll();
        StringBuilder sb = new StringBuilder();
        for (TablMixedTraining t : tabl
                ) {
            sb.append("\n");
            sb.append("id = " + t.id + ";");
            sb.append(" ");
            sb.append("command = " + t.command + ";");
            sb.append(" ");
            sb.append("value = " + t.value + ";");
        }
        Log.d("TablMixedTraining", String.valueOf(sb));
    }

    public void deleteValue(long id) {
        // Only id is set here; command and value keep their default values.
        TablMixedTraining tabl_mixed_training = new TablMixedTraining();

        tabl_mixed_training.id = id;

        tabl_mixed_training_database.tablMixedTrainingDao()
                .delete(tabl_mixed_training);
    }

    public void deleteAll(){
        TablMixedTraining tabl_mixed_training = new TablMixedTraining();

        // Deletes ids 1 through getLastId(), and getLastId() runs a full selectAll on every loop
        // check; ids of 0 or below are never visited.
        for (int i = 1; i<=getLastId();i++){

            tabl_mixed_training.id = i;

            tabl_mixed_training_database.tablMixedTrainingDao()
                    .delete(tabl_mixed_training);
        }
    }
}
