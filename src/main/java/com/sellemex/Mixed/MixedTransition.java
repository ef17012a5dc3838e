/*
 * Lets the user pick training with or without the armlet before a mixed workout, then opens
 * MixedTreining with that choice and the exercise and repetition lists it was given. onCreate
 * starts a timer that polls every 100 ms. Once withArmletB is set, each tick runs modeWithArmlet
 * and opens the training when gravityB and proximityB are both true. Without the armlet, a start
 * button opens it directly. The timer is cancelled when training starts and in onDestroy.
 */
package com.sellemex.Mixed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellemex.OnlyExercise.ExercisesTransition;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class MixedTransition extends ExercisesTransition {

    Timer updateUi;
    String exercisesList, reiterationList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the parent's onCreate already runs with this
        // content view in place.
        setContentView(R.layout.exercises_transition);
        super.onCreate(savedInstanceState);

        // The timer must exist before updateUI, because updateUI schedules its task on it.
        updateUi = new Timer();
        updateUI();

        // Both lists are only forwarded to MixedTreining and never read here; a missing extra is
        // passed on as null.
        exercisesList = getIntent().getStringExtra("exercisesList");
        reiterationList = getIntent().getStringExtra("reiterationList");

        btWithArmlet.setImageResource(R.drawable.with_armlet);
        btWithoutArmlet.setImageResource(R.drawable.with_out_armlet);
    }

    public void onClickWithArmlet(View view) {
        tvDialog1.setText(R.string.Training_with_armlet);
        btWithArmlet.setEnabled(false);
        btWithArmlet.setImageResource(R.drawable.with_armlet);
        setBtHand();
        changeAnim();
        // The timer sees this flag on its next tick, at most about 100 ms later.
        withArmletB = true;
    }

    public void onClickWithoutArmlet(View view) {
        tvDialog1.setText(R.string.Training_without_armlet);
        btWithArmlet.setEnabled(false);
        btWithArmlet.setImageResource(R.drawable.with_out_armlet);
        setBtStartTraining();
        changeAnim();
        withoutArmletB = true;
    }

    protected void setBtStartTraining() {
        btStartTraining.setVisibility(View.VISIBLE);
        btStartTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMixedTreiningWithOutArmlet();
                // Stops the polling so the armlet checks no longer run once training has started.
                updateUi.cancel();
            }
        });
    }

    /**
     * Работа таймер, который выполняет обновление UI:
     * постоянно проверяет данные с гироскопа и приближения
     * и в соответвии с этим задействует изменения
     */
    public void updateUI() {
        // The task runs at once and then every 100 ms on the timer's thread. Each tick posts to
        // the UI thread, so the flag checks and the activity start happen there.
        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (withArmletB) {
                            modeWithArmlet();
                            if (gravityB && proximityB) {
                                nextMixedTreiningWithArmlet();
                                // Cancelling right after the start keeps later ticks from opening
                                // MixedTreining again.
                                updateUi.cancel();
                            }
                        }
                    }
                });
            }
        },0,100);
    }
    private void nextMixedTreiningWithArmlet() {
        Intent intent = new Intent(MixedTransition.this, MixedTreining.class);
        // The two start methods differ only in this setTreining value, "WithArmlet" or
        // "WithoutArmlet".
        intent.putExtra("setTreining", "WithArmlet");
        intent.putExtra("exercisesList", exercisesList);
        intent.putExtra("reiterationList", reiterationList);
        startActivity(intent);
    }
    private void nextMixedTreiningWithOutArmlet() {
        Intent intent = new Intent(MixedTransition.this, MixedTreining.class);
        intent.putExtra("setTreining", "WithoutArmlet");
        intent.putExtra("exercisesList", exercisesList);
        intent.putExtra("reiterationList", reiterationList);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the screen without starting training; cancelling a timer that is already
        // cancelled has no further effect.
        updateUi.cancel();
    }
}
