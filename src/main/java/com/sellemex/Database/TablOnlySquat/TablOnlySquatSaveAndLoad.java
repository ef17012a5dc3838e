/*
 * Stores squat settings as key/value rows in a Room database named "TablOnlySquat", with each
 * setting fixed to its own row id from 1 to 8. Each getter reads the rows for its id and returns
 * the value, or a default when no row exists. Each setter builds a full row and tries an insert;
 * if the insert throws SQLiteConstraintException, it updates the row instead. Ids 3 to 5 hold
 * booleans as the strings "true" or "false", so readers must compare or parse them. Every database
 * call runs on the calling thread, because the builder allows main-thread queries.
 */
package com.sellemex.Database.TablOnlySquat;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.List;

public class TablOnlySquatSaveAndLoad {

    /**
     * The single database handle, built in the constructor and shared by all getters and setters;
     * each instance of this class opens its own.
     */
    private TablOnlySquatDatabase tablOnlySquatDatabase;

    public TablOnlySquatSaveAndLoad(Context context) {

        // allowMainThreadQueries lets each DAO call below run synchronously on whatever thread
        // calls these methods, including the UI thread.
        tablOnlySquatDatabase = Room.databaseBuilder(context,
                TablOnlySquatDatabase.class, "TablOnlySquat").allowMainThreadQueries().build();
    }



    /**
     * Reads row id 1 and returns "" when it is absent; otherwise it returns the stored value,
     * which can be null if null was saved.
     */
    public String maxStrGet() {

        List<TablOnlySquat> list_id_1 = tablOnlySquatDatabase.tablOnlySquatDao().getById(1);
        String sb_id_1 = "";
        // Loops instead of indexing, so an empty result keeps the default; if several rows came
        // back, the last one would win.
        for (TablOnlySquat obl : list_id_1){ sb_id_1 = obl.value; }

        return sb_id_1;
    }

    public String maxStrDateGet() {

        List<TablOnlySquat> list_id_2 = tablOnlySquatDatabase.tablOnlySquatDao().getById(2);
        String sb_id_2 = "";
        for (TablOnlySquat obl : list_id_2){ sb_id_2 = obl.value; }

        return sb_id_2;
    }

    /**
     * The default here is "false" rather than "", so an unset flag reads the same as one saved by
     * planDay1BSet(false).
     */
    public String planDay1BGet() {
        List<TablOnlySquat> list_id_3 = tablOnlySquatDatabase.tablOnlySquatDao().getById(3);
        String sb_id_3 = "false";
        for (TablOnlySquat obl : list_id_3){ sb_id_3 = obl.value; }

        return sb_id_3;
    }

    public String planDay2BGet() {
        List<TablOnlySquat> list_id_4 = tablOnlySquatDatabase.tablOnlySquatDao().getById(4);
        String sb_id_4 = "false";
        for (TablOnlySquat obl : list_id_4){ sb_id_4 = obl.value; }

        return sb_id_4;
    }

    public String planDay3BGet() {
        List<TablOnlySquat> list_id_5 = tablOnlySquatDatabase.tablOnlySquatDao().getById(5);
        String sb_id_5 = "false";
        for (TablOnlySquat obl : list_id_5){ sb_id_5 = obl.value; }

        return sb_id_5;
    }

    /**
     * Plan text comes back exactly as planTreiningDay1Set stored it in row 6, with "" when nothing
     * was saved.
     */
    public String planDay1Get() {
        List<TablOnlySquat> list_id_6 = tablOnlySquatDatabase.tablOnlySquatDao().getById(6);
        String sb_id_6 = "";
        for (TablOnlySquat obl : list_id_6){ sb_id_6 = obl.value; }

        return sb_id_6;
    }

    public String planDay2Get() {
        List<TablOnlySquat> list_id_7 = tablOnlySquatDatabase.tablOnlySquatDao().getById(7);
        String sb_id_7 = "";
        for (TablOnlySquat obl : list_id_7){ sb_id_7 = obl.value; }

        return sb_id_7;
    }

    public String planDay3Get() {

        List<TablOnlySquat> list_id_8 = tablOnlySquatDatabase.tablOnlySquatDao().getById(8);
        String sb_id_8 = "";
        for (TablOnlySquat obl : list_id_8){ sb_id_8 = obl.value; }

        return sb_id_8;
    }

    /**
     * Returns the last space-separated token of the row 1 string, or "0" when that token is empty.
     * For example, "10 12 15" splits to [10, 12, 15] and gives "15", while an unset row gives "",
     * which splits to [""] and yields "0".
     */
    public String maxGet() {

        String[] maxStrGetArr = maxStrGet().split(" ");
        if(maxStrGetArr[maxStrGetArr.length -1].equals("")) { return "0"; }

        return maxStrGetArr[maxStrGetArr.length -1];
    }



    /**
     * Acts as an upsert for row 1. When the insert throws SQLiteConstraintException because the id
     * already exists, the same row is written with update, so the value is replaced rather than
     * duplicated.
     */
    public void maxStrLoadSet(String max_Str) {

        TablOnlySquat tabl_onlySquat_id_1 = new TablOnlySquat(1, "maxPushupsStr", max_Str);
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_onlySquat_id_1); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_onlySquat_id_1); }
    }

    public void maxStrDateSet(String max_StrDate) {

        TablOnlySquat tabl_onlySquat_id_2 = new TablOnlySquat(2, "maxPushupsStrDate", max_StrDate);
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_onlySquat_id_2); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_onlySquat_id_2); }
    }

    /**
     * The Boolean is stored through String.valueOf, so true becomes "true", false becomes "false"
     * and a null Boolean becomes "null". planDay1BGet returns that string unchanged.
     */
    public void planDay1BSet(Boolean planDay1B) {

        TablOnlySquat tabl_onlySquat_id_3 = new TablOnlySquat(3, "planDay1B", String.valueOf(planDay1B));
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_onlySquat_id_3); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_onlySquat_id_3); }
    }

    public void planDay2BSet(Boolean planDay2B) {

        TablOnlySquat tabl_onlySquat_id_4 = new TablOnlySquat(4, "planDay2B", String.valueOf(planDay2B));
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_onlySquat_id_4); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_onlySquat_id_4); }
    }

    public void planDay3BSet(Boolean planDay3B) {

        TablOnlySquat tabl_onlySquat_id_5 = new TablOnlySquat(5, "planDay3B", String.valueOf(planDay3B));
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_onlySquat_id_5); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_onlySquat_id_5); }
    }

    /**
     * The plan string is stored as given, with no checks, in row 6; row 6 is the same row
     * planDay1Get reads.
     */
    public void planTreiningDay1Set(String planTreiningDay1) {

        TablOnlySquat tabl_Only_Squat_id_6 = new TablOnlySquat(6, "planTreiningDay1", planTreiningDay1);
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_Only_Squat_id_6); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_Only_Squat_id_6); }
    }

    public void planTreiningDay2Set(String planTreiningDay2) {

        TablOnlySquat tabl_Only_Squat_id_7 = new TablOnlySquat(7, "planTreiningDay2", planTreiningDay2);
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_Only_Squat_id_7); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_Only_Squat_id_7); }
    }

    public void planTreiningDay3Set(String planTreiningDay3) {

        TablOnlySquat tabl_Only_Squat_id_8 = new TablOnlySquat(8, "planTreiningDay3", planTreiningDay3);
        try { tablOnlySquatDatabase.tablOnlySquatDao().insert(tabl_Only_Squat_id_8); }
        catch (SQLiteConstraintException e) { tablOnlySquatDatabase.tablOnlySquatDao().update(tabl_Only_Squat_id_8); }
    }

    /**
     * Writes every row to the debug log, one line per row in the form "id = …; command = …; value
     * = …;".
     */
    public void updateLogSquat() {
        List<TablOnlySquat> tabl = tablOnlySquatDatabase.tablOnlySquatDao().selectAll();
        StringBuilder sb = new StringBuilder();

        for (TablOnlySquat t : tabl) {
            sb.append("id = " + t.id + ";");
            sb.append(" ");
            sb.append("command = " + t.command + ";");
            sb.append(" ");
            sb.append("value = " + t.value + ";");
            sb.append("\n");
        }
        Log.d("TablOnlyPushups", String.valueOf(sb));
    }

    /**
     * Reuses one blank entity and changes only its id, because the delete call is given only that
     * id to match. Ids 1 through 9 are passed in turn, covering every id the setters write.
     */
    public void deleteAll() {

        TablOnlySquat tablOnlySquat = new TablOnlySquat();
        for (int i = 1; i < 10; i++) {
            tablOnlySquat.id = i;
            tablOnlySquatDatabase.tablOnlySquatDao().delete(tablOnlySquat);
        }
    }
}
