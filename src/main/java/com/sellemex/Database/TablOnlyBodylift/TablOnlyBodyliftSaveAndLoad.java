package com.sellemex.Database.TablOnlyBodylift;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.List;

/**
 * Stores single Bodylift settings as rows under fixed ids 1 to 8: 1 max result, 2 its date, 3 to 5
 * the per-day test flags, 6 to 8 the per-day plans. Every value is kept as a string.
 */
public class TablOnlyBodyliftSaveAndLoad {

    TablOnlyBodyliftDatabase tabl_onlyBodylift_database;

    public TablOnlyBodyliftSaveAndLoad(Context context){

        // Each instance builds its own database object on the file "TablOnlyBodylift".
        // allowMainThreadQueries lets these synchronous calls run on the UI thread; otherwise Room
        // throws there.
        tabl_onlyBodylift_database =
                Room.databaseBuilder(context, TablOnlyBodyliftDatabase.class,
                        "TablOnlyBodylift").allowMainThreadQueries().build();
    }

    public String maxStrGet(){//получение максимального результата

        // id is the primary key, so the list holds zero or one row. The loop keeps the last row,
        // and with no row the default below is returned.
        List<TablOnlyBodylift> list_id_1 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(1); //максимальный результат - id = 1, command = maxBodyLiftStr

        String sb_id_1 = "";

        for(TablOnlyBodylift obl: list_id_1){

            sb_id_1 = obl.value;
        }

        return sb_id_1;
    }

    public String maxStrDateGet(){//получение даты, когда был установлен максимальный результат

        List<TablOnlyBodylift> list_id_2 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(2);

        String sb_id_2 = "";

        for(TablOnlyBodylift obl: list_id_2){

            sb_id_2 = obl.value;
        }

        return sb_id_2;
    }

    //возвращаем false или true - делался ли данный тест в 1 иди 2 или 3 день тренировок
    public String planDay1BGet(){
        List<TablOnlyBodylift> list_id_3 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(3);

        // "false" when the flag was never stored. A stored value is "true" or "false", or "null"
        // if a null Boolean was saved.
        String sb_id_3 = "false";

        for(TablOnlyBodylift obl: list_id_3){

            sb_id_3 = obl.value;
        }

        return sb_id_3;
    }

    public String planDay2BGet(){
        List<TablOnlyBodylift> list_id_4 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(4);

        String sb_id_4 = "false";

        for(TablOnlyBodylift obl: list_id_4){

            sb_id_4 = obl.value;
        }

        return sb_id_4;
    }

    public String planDay3BGet(){
        List<TablOnlyBodylift> list_id_5 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(5);

        String sb_id_5 = "false";

        for(TablOnlyBodylift obl: list_id_5){

            sb_id_5 = obl.value;
        }

        return sb_id_5;
    }

    //возвращаем сохранённый тренировочный план для 1, 2 или 3 дня тренировок
    public String planDay1Get(){
        List<TablOnlyBodylift> list_id_6 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(6);

        // Empty string when no plan was saved for this day.
        String sb_id_6 = "";

        for(TablOnlyBodylift obl: list_id_6){

            sb_id_6 = obl.value;
        }

        return sb_id_6;
    }

    public String planDay2Get(){
        List<TablOnlyBodylift> list_id_7 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(7);

        String sb_id_7 = "";

        for(TablOnlyBodylift obl: list_id_7){

            sb_id_7 = obl.value;
        }

        return sb_id_7;
    }

    public String planDay3Get(){
        List<TablOnlyBodylift> list_id_8 = tabl_onlyBodylift_database.tablOnlyBodyliftDao().getById(8);

        String sb_id_8 = "";

        for(TablOnlyBodylift obl: list_id_8){

            sb_id_8 = obl.value;
        }

        return sb_id_8;
    }

    public String lastTestGet(){//последнее значение из строки максимального результата

        // Example: "10 12 15" gives "15". String.split drops trailing empty pieces, so "10 12 "
        // gives "12".
        String[] maxStrGetArr = maxStrGet().split(" ");//получаем строку максимального результата из таблицы

        // An empty stored string, which is also what maxStrGet returns with no row, splits into
        // one empty piece.
        if(maxStrGetArr[maxStrGetArr.length - 1].equals("")){
            return "0"; //если значения нет, возвращаем 0
        }

        return maxStrGetArr[maxStrGetArr.length - 1];
    }

    public void maxStrSet(String max_Str){//установка максимального результата (id = 1), command = maxBodyLiftStr

        // Upsert: insert first, and only if it throws SQLiteConstraintException for an existing id
        // 1, update that row with the new value instead.
        TablOnlyBodylift tabl_onlyBodylift_id_1 = new TablOnlyBodylift(1, "maxBodyLiftStr", max_Str);

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_1);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_1); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }
    }

    public void maxStrDateSet(String max_Str_Date){//установка даты, когда был получен максимальный результат (id = 2)

        TablOnlyBodylift tabl_onlyBodylift_id_2 = new TablOnlyBodylift(2, "maxBodyLiftStrDate", max_Str_Date);

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_2);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_2); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }
    }

    public void planDay1BSet (Boolean planDay1B){//установка значения -- пройден ли тест в 1-й день тренировки

        // String.valueOf turns a null Boolean into "null", which planDay1BGet then returns as
        // stored.
        TablOnlyBodylift tabl_onlyBodylift_id_3 = new TablOnlyBodylift(3, "planDay1B", String.valueOf(planDay1B));

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_3);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_3); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }
    }

    public void planDay2BSet (Boolean planDay2B){//установка значения -- пройден ли тест во 2-й день тренировки

        TablOnlyBodylift tabl_onlyBodylift_id_4 = new TablOnlyBodylift(4, "planDay2B", String.valueOf(planDay2B));

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_4);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_4); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }
    }

    public void planDay3BSet (Boolean planDay3B){//установка значения -- пройден ли тест в 3-й день тренировки

        TablOnlyBodylift tabl_onlyBodylift_id_5 = new TablOnlyBodylift(5, "planDay3B", String.valueOf(planDay3B));

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_5);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_5); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }

    }

    public void planTreiningDay1Set (String planTreiningDay1){//установка значения -- тренировочный план 1-го дня

        // Same insert-then-update pattern as maxStrSet, on id 6.
        TablOnlyBodylift tabl_onlyBodylift_id_6 = new TablOnlyBodylift(6, "planTreiningDay1", planTreiningDay1);

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_6);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_6); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }

    }

    public void planTreiningDay2Set (String planTreiningDay2){//установка значения -- тренировочный план 2-го дня

        TablOnlyBodylift tabl_onlyBodylift_id_7 = new TablOnlyBodylift(7, "planTreiningDay2", planTreiningDay2);

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_7);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_7); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }

    }

    public void planTreiningDay3Set (String planTreiningDay3){//установка значения -- тренировочный план 3-го дня

        TablOnlyBodylift tabl_onlyBodylift_id_8 = new TablOnlyBodylift(8, "planTreiningDay3", planTreiningDay3);

        try {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().insert(tabl_onlyBodylift_id_8);

        } catch (SQLiteConstraintException ex) {

            tabl_onlyBodylift_database.tablOnlyBodyliftDao().update(tabl_onlyBodylift_id_8); //если значение таблицы с данным ключом уже занято, тогда обновляем его
        }

    }

    public void updateLogBodylift(){//показать таблицу TablOnlyBodylift в логе

        // Debug dump only: writes every row to logcat under the tag "TablOnlyBodylift".
        List<TablOnlyBodylift> tabl = tabl_onlyBodylift_database.tablOnlyBodyliftDao().selectAll();

        StringBuilder sb = new StringBuilder();

        for(TablOnlyBodylift t: tabl){
            sb.append("id = " + t.id + ";");
            sb.append(" ");
            sb.append("command = " + t.command + ";");
            sb.append(" ");
            sb.append("value = " + t.value + ";");
            sb.append("\n");
        }

        Log.d("TablOnlyBodylift", sb.toString());
    }

    public void deleteAll(){

        // Only the id is set before each delete, so one empty entity is reused for all ids.
        TablOnlyBodylift tabl_only_bodylift = new TablOnlyBodylift();

        // Covers ids 1 to 9; an id without a row deletes nothing.
        for(int i = 1; i < 10; i++){
            tabl_only_bodylift.id = i;
            tabl_onlyBodylift_database.tablOnlyBodyliftDao().delete(tabl_only_bodylift);
        }
    }
}
