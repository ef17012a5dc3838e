/*
 * Lets the user choose bodylift training with or without an armlet and launches
 * OnlyBodyLiftTraining in that mode. Without the armlet, a start button is shown and its click
 * starts the training. With the armlet, the withArmletB flag turns on a 100 ms poll that runs
 * modeWithArmlet. That poll starts the training on its own once both gravityB and proximityB are
 * true. The poll timer is cancelled when a training starts or when the screen is destroyed.
 */
package com.sellemex.OnlyExercise.OnlyBodyLift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellemex.OnlyExercise.ExercisesTransition;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class OnlyBodyLiftTransition  extends ExercisesTransition {

    /**
     * Created in onCreate before updateUI schedules on it. A java.util.Timer cannot be reused
     * after cancel.
     */
    Timer updateUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so the inherited button and text views can be
        // found from it.
        setContentView(R.layout.exercises_transition);
        super.onCreate(savedInstanceState);

        updateUi = new Timer();
        updateUI();

        btWithArmlet.setImageResource(R.drawable.bodylift_with_armlet);
        btWithoutArmlet.setImageResource(R.drawable.bodylift_without_armlet);
    }

    // with armlet click
    public void onClickWithArmlet(View view) {
        tvDialog1.setText(R.string.Training_with_armlet);
        btWithArmlet.setEnabled(false);

        btWithArmlet.setImageResource(R.drawable.bodylift_with_armlet_gif);

        // bt start
        setBtHand();

        changeAnim();
        withArmletB = true;
    }
    // without armlet click
    public void onClickWithoutArmlet(View view) {
        tvDialog1.setText(R.string.Training_without_armlet);
        btWithArmlet.setEnabled(false);

        btWithArmlet.setImageResource(R.drawable.bodylift_without_armlet_gif);

        // bt start
        setBtStartTraining();

        changeAnim();
        withoutArmletB = true;
    }

    // start without armlet
    protected void setBtStartTraining() {
        btStartTraining.setVisibility(View.VISIBLE);

        btStartTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTraining("without_armlet");
                // The poll timer is cancelled here too, even though it never starts a training in
                // this mode, so it stops running in the background.
                updateUi.cancel();
            }
        });
    }

    // обновление данный для UI
    public void updateUI() {

        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The poll does nothing until "with armlet" has been picked. After that,
                        // modeWithArmlet runs every 100 ms and updates gravityB and proximityB.
                        if (withArmletB) {
                            modeWithArmlet();

                            // если стабилизовались и прдожитось то старт тренировки
                            if (gravityB == true && proximityB == true) {
                                goTraining("with_armlet");
                                // Cancelling right after launch stops a second tick from starting
                                // another training. Timer.cancel may be called again later in
                                // onDestroy without effect.
                                updateUi.cancel();
                            }
                        }
                    }
                });
            }
        }, 0, 100);
    }

    private void goTraining(String typeOfTraining) {

        // The sensors are turned off before leaving so this screen stops listening while the
        // training screen runs.
        offSensors();

        Intent intent = new Intent(this, OnlyBodyLiftTraining.class);
        intent.putExtra("typeOfTraining", typeOfTraining);

        startActivity(intent);
    }

    // Leaving without starting a training (back) would otherwise keep the poll loop running.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateUi.cancel();
    }
}
