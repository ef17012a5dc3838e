/*
 * Shows the results of a finished training and stores them. onCreate reads the session totals from
 * the intent extras, formats the time, and fills the labels. It then adds the totals to the
 * profile level and to the stored all-time counts, calls saveAll, and speaks a completion phrase
 * after a one-second delay. The back button and the on-screen back control both open the training
 * screen named by the "exercise" extra.
 */
package com.sellemex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.Mixed.Mixed;
import com.sellemex.OnlyExercise.OnlyBodyLift.OnlyBodyLift;
import com.sellemex.OnlyExercise.OnlyPushUps.OnlyPushups;
import com.sellemex.OnlyExercise.OnlySquat.OnlySquat;

public class TheEndTraining extends AppCompatActivity {

    TextView tvAllBodylift, tvAllPushups, tvAllSquats, tvTimeTraining, tvApproaches;
    int allBodylift, allPushups, allSquats, timeTraining, approaches;
    String exercise, timeTrainingStr = "";
    TablProgressSaveAndLoad tablProgressSaveAndLoad;
    TablProfileSaveAndLoad tablProfileSaveAndLoad;
    Speak speak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_end__treining);

        // Both table helpers must exist before addProfileLevel and addProgressAllExercises run
        // below.
        tablProgressSaveAndLoad = new TablProgressSaveAndLoad(this); //открываем класс запись/чтение для таблицы Progress
        tablProfileSaveAndLoad = new TablProfileSaveAndLoad(this); //открываем класс запись/чтение для таблицы Profile
        speak = new Speak(this);

        tvAllBodylift = (TextView) findViewById(R.id.textView_all_bodylift);
        tvAllSquats = (TextView) findViewById(R.id.textView_all_squats);
        tvAllPushups = (TextView) findViewById(R.id.textView_all_pushups);
        tvApproaches = (TextView) findViewById(R.id.textView_approaches);
        tvTimeTraining = (TextView) findViewById(R.id.textView_time_training);

        // Missing extras read as 0, which setTextOnTV treats as "hide this row".
        allBodylift = getIntent().getIntExtra("allBodylift", 0);
        allPushups = getIntent().getIntExtra("allPushups", 0);
        allSquats = getIntent().getIntExtra("allSquats", 0);
        exercise = getIntent().getStringExtra("exercise");
        timeTraining = getIntent().getIntExtra("timeTraining", 0);
        approaches = getIntent().getIntExtra("approaches", 0);

        setTime();
        // Must run before addProgressAllExercises, which adds the stored totals into these same
        // fields; the labels then show this session's counts only.
        setTextOnTV();
        addProfileLevel();
        addProgressAllExercises();

        SaveDatabaseInFirebase save_databaseInFirebase = new SaveDatabaseInFirebase(this);
        // Runs after both local tables have been updated, so it sees this session's additions.
        save_databaseInFirebase.saveAll();

        Handler handler = new Handler();
        // Posted to the main thread 1000 ms later rather than spoken inside onCreate, where the
        // TextToSpeech engine created above may still be initialising.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speak.speak(getString(R.string.Training_completed));
            }
        }, 1000);
    }

    private void setTextOnTV() {
        tvTimeTraining.setText(getString(R.string.Training_time) + ": " + timeTrainingStr);
        tvApproaches.setText(getString(R.string.Approaches) + ": " + approaches);
        if (allBodylift == 0) {
            tvAllBodylift.setVisibility(View.GONE);
        } else {
            tvAllBodylift.setText(getString(R.string.BodyLift) + ": " + allBodylift);
        }
        if (allPushups == 0) {
            tvAllPushups.setVisibility(View.GONE);
        } else {
            tvAllPushups.setText(getString(R.string.Pushups) + ": " + allPushups);
        }
        if (allSquats == 0) {
            tvAllSquats.setVisibility(View.GONE);
        } else {
            tvAllSquats.setText(getString(R.string.Squats) + ": " + allSquats);
        }
    }

    private void addProfileLevel() {
        // The level grows by one point per repetition of any kind: 10 body lifts, 20 push-ups and
        // no squats on a stored level of 100 give 130.
        int scoring;
        scoring = allBodylift + allPushups + allSquats;
        scoring += Integer.valueOf(tablProfileSaveAndLoad.levelGet()); //добавляем баллы
        tablProfileSaveAndLoad.levelSet(scoring);
    }

    private void addProgressAllExercises() {
        // The fields become running totals here; for example 20 push-ups this session on a stored
        // 500 store 520.
        allPushups += Integer.valueOf(tablProgressSaveAndLoad.allPushupsGet()); //добавляем отжимания
        allBodylift += Integer.valueOf(tablProgressSaveAndLoad.allBodyliftGet()); //добавляем подъёмы корпуса
        allSquats += Integer.valueOf(tablProgressSaveAndLoad.allSquatsGet()); //добавляем приседания
        tablProgressSaveAndLoad.allPushupsSet(allPushups);
        tablProgressSaveAndLoad.allBodyliftSet(allBodylift);
        tablProgressSaveAndLoad.allSquatsSet(allSquats);
    }


    // formats the training time in seconds as mm:ss
    public void setTime() {
        // timeTrainingStr is appended to, not reset, so setTime must run once. Example: 754
        // seconds gives 754/600 = 1, (754/60)%10 = 2, then ":", 34/10 = 3, 34%10 = 4, which is
        // "12:34".
        timeTrainingStr = timeTrainingStr + timeTraining / 600;
        timeTrainingStr = timeTrainingStr + (timeTraining / 60) % 10;
        timeTrainingStr = timeTrainingStr + ":";
        timeTrainingStr = timeTrainingStr + (timeTraining % 60) / 10;
        timeTrainingStr = timeTrainingStr + (timeTraining % 60) % 10;
    }

    public void onBackPressed() {
        // super finishes this screen first, and the matching training screen is then started in
        // its place. A value that matches no case starts nothing and only closes this screen.
        super.onBackPressed();
        Intent intent;
        switch (exercise) {
            case "bodylift":
                intent = new Intent(this, OnlyBodyLift.class);
                startActivity(intent);
                break;
            case "pushupsTraining":
                intent = new Intent(this, OnlyPushups.class);
                startActivity(intent);
                break;
            case "squatsTraining":
                intent = new Intent(this, OnlySquat.class);
                startActivity(intent);
                break;
            case "mixedTraining":
                intent = new Intent(this, Mixed.class);
                startActivity(intent);
                break;
        }
    }

    public void onClickBackTheEndTraining(View view) {
        // Delegates to onBackPressed so both ways of leaving open the same screen.
        onBackPressed();
    }
}
