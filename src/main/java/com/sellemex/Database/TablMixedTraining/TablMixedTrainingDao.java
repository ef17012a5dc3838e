package com.sellemex.Database.TablMixedTraining;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * Room access to TablMixedTraining. Every method blocks, so call them off the main thread unless
 * the database allows main-thread queries.
 */
@Dao
public interface TablMixedTrainingDao {

    // Вставляем данные в таблицу
    @Insert
    void insert(TablMixedTraining tabl_mixed_training);

    // Удалить данные
    @Delete
    void delete(TablMixedTraining tabl_mixed_training);

    /**
     * Rows are matched by id. An unknown id updates nothing.
     */
    @Update
    void update(TablMixedTraining tabl_mixed_training);

    // Получить все данные из таблицы TablMixedTraining
    // возвращаем список данных
    @Query("SELECT * FROM TablMixedTraining")
    List<TablMixedTraining> selectAll();

    // Получить данные из таблицы TablMixedTraining по id
    @Query("SELECT * FROM TablMixedTraining WHERE id = :id")
    List<TablMixedTraining> getById(long id);

}
