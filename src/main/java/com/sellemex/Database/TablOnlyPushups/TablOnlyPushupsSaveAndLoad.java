/*
 * Keeps a fixed set of pushup settings as rows of a Room database file named TablOnlyPushups, one
 * row per numeric id with a command name and a string value. Id 1 holds the text read by maxStrGet
 * and split by maxGet, id 2 the text of maxStrDateGet, ids 3 to 5 three day flags stored as the
 * text of a Boolean, and ids 6 to 8 three day plan texts. Each setter writes its row with insert
 * and falls back to update on a constraint error. Each getter reads its id back and returns a
 * default when no row exists, so setters and getters must agree on the id numbers.
 */
package com.sellemex.Database.TablOnlyPushups;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.List;

public class TablOnlyPushupsSaveAndLoad {

    //key,value
    private TablOnlyPushupsDatabase tabl_only_pushups_database;

    public TablOnlyPushupsSaveAndLoad(Context context) {

        // allowMainThreadQueries lets these synchronous calls run on the UI thread, where Room
        // would otherwise throw; each new instance of this class builds its own database object on
        // the same file name.
        this.tabl_only_pushups_database= Room.databaseBuilder(context, TablOnlyPushupsDatabase.class, "TablOnlyPushups").allowMainThreadQueries().build();

    }

    public String maxStrGet(){

        String result="";

        // The list is empty when id 1 was never written, which leaves the empty default; if
        // several rows came back, the loop would keep the last one's value.
        List<TablOnlyPushups> list_id_1=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(1);

        for (TablOnlyPushups obl : list_id_1) {
            result= obl.value;
        }

        return result;
    }

    public String maxStrDateGet(){

        String result="";

        List<TablOnlyPushups> list_id_2=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(2);

        for (TablOnlyPushups obl : list_id_2) {
            result= obl.value;
        }

        return result;
    }

    public String planDay1BGet(){

        // Defaults to the text "false", the same text planDay1BSet stores for Boolean.FALSE, so a
        // missing row reads the same as a stored false flag.
        String result="false";

        List<TablOnlyPushups> list_id_3=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(3);

        for (TablOnlyPushups obl : list_id_3) {
            result= obl.value;
        }

        return result;


    }

    public String planDay2BGet(){

        String result="false";

        List<TablOnlyPushups> list_id_4=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(4);

        for (TablOnlyPushups obl : list_id_4) {
            result= obl.value;
        }

        return result;

    }

    public String planDay3BGet(){

        String result="false";

        List<TablOnlyPushups> list_id_5=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(5);

        for (TablOnlyPushups obl : list_id_5) {
            result= obl.value;
        }

        return result;

    }

    public String planDay1Get(){

        // Reads id 6, the row that planTreiningDay1Set writes; the getter and setter names differ.
        String result="";

        List<TablOnlyPushups> list_id_6=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(6);

        for (TablOnlyPushups obl : list_id_6) {
            result= obl.value;
        }

        return result;

    }

    public String planDay2Get(){

        String result="";

        List<TablOnlyPushups> list_id_7=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(7);

        for (TablOnlyPushups obl : list_id_7) {
            result= obl.value;
        }

        return result;

    }

    public String planDay3Get(){

        String result="";

        List<TablOnlyPushups> list_id_8=tabl_only_pushups_database
                .tablOnlyPushupsDao().getById(8);

        for (TablOnlyPushups obl : list_id_8) {
            result= obl.value;
        }

        return result;

    }

    public String maxGet(){

        String result;

        // Takes the last space-separated token of the id 1 text: "10 15 20" gives "20", and "10 15
        // " gives "15" because split drops trailing empty tokens. With no row the text is empty,
        // split yields one empty token, and the method returns "0".
        String[] maxStrGet = maxStrGet().split(" ");

        if(maxStrGet[maxStrGet.length-1].equals("")){

            result="0";

        }else {

            result=maxStrGet[maxStrGet.length-1];

        }

        return result;

    }

    public void maxStrLoadSet(String max_Str){

        // If insert throws a constraint error, as for an id already stored, the same row goes to
        // update, so repeated calls overwrite the value instead of failing.
        TablOnlyPushups tabl_Only_Pushups_id_1=new TablOnlyPushups(1,"maxPushupsStr",max_Str);

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_1);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_1);

        }

    }

    public void maxStrDateSet(String max_StrDate){

        TablOnlyPushups tabl_Only_Pushups_id_2=new TablOnlyPushups(2,"maxPushupsStrDate",max_StrDate);

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_2);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_2);

        }

    }

    public void planDay1BSet(Boolean planDay1B){

        // String.valueOf turns TRUE and FALSE into "true" and "false" and a null Boolean into
        // "null", and planDay1BGet returns that text unchanged.
        TablOnlyPushups tabl_Only_Pushups_id_3=new TablOnlyPushups(3,"planDay1B",String.valueOf(planDay1B));

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_3);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_3);

        }

    }

    public void planDay2BSet(Boolean planDay2B){

        TablOnlyPushups tabl_Only_Pushups_id_4=new TablOnlyPushups(4,"planDay2B",String.valueOf(planDay2B));

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_4);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_4);

        }

    }

    public void planDay3BSet(Boolean planDay3B){

        TablOnlyPushups tabl_Only_Pushups_id_5=new TablOnlyPushups(5,"planDay3B",String.valueOf(planDay3B));

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_5);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_5);

        }

    }

    public void planTreiningDay1Set(String planTreiningDay1){

        // Written under id 6, which planDay1Get reads back.
        TablOnlyPushups tabl_Only_Pushups_id_6=new TablOnlyPushups(6,"planTreiningDay1",planTreiningDay1);

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_6);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_6);

        }

    }

    public void planTreiningDay2Set(String planTreiningDay2){

        TablOnlyPushups tabl_Only_Pushups_id_7=new TablOnlyPushups(7,"planTreiningDay2",planTreiningDay2);

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_7);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_7);

        }

    }

    public void planTreiningDay3Set(String planTreiningDay3){

        TablOnlyPushups tabl_Only_Pushups_id_8=new TablOnlyPushups(8,"planTreiningDay3",planTreiningDay3);

        try{

            tabl_only_pushups_database.tablOnlyPushupsDao().insert(tabl_Only_Pushups_id_8);

        }catch (SQLiteConstraintException e){

            tabl_only_pushups_database.tablOnlyPushupsDao().update(tabl_Only_Pushups_id_8);

        }

    }

    public void updateLogPushups() {

        // Builds one line per stored row, such as "id = 3; command = planDay1B; value = true;",
        // and sends the whole text as one debug log entry under the TablOnlyPushups tag.
        List<TablOnlyPushups> tabl=tabl_only_pushups_database.tablOnlyPushupsDao().selectAll();

        StringBuilder sb = new StringBuilder();

        for (TablOnlyPushups t : tabl) {

            sb.append("id = " + t.id + ";");
            sb.append(" ");
            sb.append("command = " + t.command + ";");
            sb.append(" ");
            sb.append("value = " + t.value + ";");
            sb.append("\n");

        }

        Log.d("TablOnlyPushups", String.valueOf(sb));

    }

    public void deleteAll(){

        // One object is reused with only its id changed, stepping through ids 1 to 9 and issuing
        // one delete call per id.
        TablOnlyPushups tabl_only_pushups = new TablOnlyPushups();

        for(int i=1; i<10; i++){

            tabl_only_pushups.id=i;

            tabl_only_pushups_database.tablOnlyPushupsDao()
                    .delete(tabl_only_pushups);

        }
    }
}
