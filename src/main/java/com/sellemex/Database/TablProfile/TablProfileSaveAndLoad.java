/*
 * Keeps three profile settings in a Room database named "TablProfile", one row each at fixed ids:
 * 1 for the name, 2 for the avatar URL and 3 for the level as decimal text. Getters read a row by
 * id and fall back to a default; setters insert and, when the id already exists, update instead.
 * All calls run synchronously on the caller's thread.
 */
package com.sellemex.Database.TablProfile;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.List;

public class TablProfileSaveAndLoad  {

    private TablProfileDatabase tabl_profile_database;

    public TablProfileSaveAndLoad(Context context) {

        tabl_profile_database = Room.databaseBuilder(context,
                TablProfileDatabase.class, "TablProfile").allowMainThreadQueries().build();
    }



    /**
     * Returns "" when row 1 is missing; otherwise it returns the stored value, which is null if
     * nameSet was given null.
     */
    public String nameGet() {

        List<TablProfile> list_id_1 = tabl_profile_database.tablProfileDao().getById(1);
        String sb_id_1 = "";
        for (TablProfile obl : list_id_1){ sb_id_1 = obl.value; }

        return sb_id_1;
    }

    public String urlAvatarGet() {

        List<TablProfile> list_id_2 = tabl_profile_database.tablProfileDao().getById(2);
        String sb_id_2 = "";
        for (TablProfile obl : list_id_2){ sb_id_2 = obl.value; }

        return sb_id_2;
    }

    /**
     * The default "0" keeps the result parseable as an int when no level was saved. Each call also
     * writes every row to the debug log.
     */
    public String levelGet() {

        List<TablProfile> list_id_3 = tabl_profile_database.tablProfileDao().getById(3);
        String sb_id_3 = "0";
        for (TablProfile obl : list_id_3){ sb_id_3 = obl.value; }

        updateLogProfile();

        return sb_id_3;
    }

    public void nameSet(String name) {

        // The insert aborts with SQLiteConstraintException when id 1 already exists, and the catch
        // turns the call into an update of that row, so repeated calls overwrite rather than
        // duplicate.
        TablProfile tabl_profile_id_1 = new TablProfile(1, "Name", name);
        try { tabl_profile_database.tablProfileDao().insert(tabl_profile_id_1); }
        catch (SQLiteConstraintException e) { tabl_profile_database.tablProfileDao().update(tabl_profile_id_1); }
    }

    public void urlAvatarSet(String URL_Avatar) {

        TablProfile tabl_profile_id_2 = new TablProfile(2, "URL_Avatar", URL_Avatar);
        try { tabl_profile_database.tablProfileDao().insert(tabl_profile_id_2); }
        catch (SQLiteConstraintException e) { tabl_profile_database.tablProfileDao().update(tabl_profile_id_2); }
    }

    public void levelSet(int level) {

        // The level is stored as text (7 becomes "7"), and levelGet returns it without parsing.
        TablProfile tabl_profile_id_3 = new TablProfile(3, "Level", Integer.toString(level));
        try { tabl_profile_database.tablProfileDao().insert(tabl_profile_id_3); }
        catch (SQLiteConstraintException e) { tabl_profile_database.tablProfileDao().update(tabl_profile_id_3); }
    }

    public void updateLogProfile() {

        List<TablProfile> tabl = tabl_profile_database.tablProfileDao().selectAll();
        StringBuilder sb = new StringBuilder();

        for (TablProfile t : tabl) {
            sb.append("id = " + t.id + ";");
            sb.append(" ");
            sb.append("command = " + t.command + ";");
            sb.append(" ");
            sb.append("value = " + t.value + ";");
            sb.append("\n");
        }

        Log.d("TablProfile", String.valueOf(sb));
    }

    /**
     * Removes ids 1, 2 and 3, the only ids the setters write, by reusing one entity and changing
     * only its id. Delete matches on id alone, and a missing row leaves nothing to remove.
     */
    public void deleteAll() {

        TablProfile tabl_profile = new TablProfile();

        for (int i = 1; i < 4; i++) {
            tabl_profile.id = i;
            tabl_profile_database.tablProfileDao().delete(tabl_profile);
        }
    }
}
