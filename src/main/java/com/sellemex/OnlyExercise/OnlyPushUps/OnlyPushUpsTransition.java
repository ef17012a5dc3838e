/*
 * Lets the user choose push-up training with or without the armlet, then opens OnlyPushupsTraining
 * with the chosen mode in the "typeOfTraining" extra. A Timer ticks every 100 ms and posts its
 * work to the UI thread. In armlet mode each tick calls modeWithArmlet and starts training once
 * gravityB and proximityB are both true. The no-armlet path starts only from the start button.
 * goTraining turns the sensors off before leaving, and the timer is cancelled on either start path
 * and in onDestroy.
 */
package com.sellemex.OnlyExercise.OnlyPushUps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellemex.OnlyExercise.ExercisesTransition;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class OnlyPushUpsTransition extends ExercisesTransition {

    Timer updateUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view is set before super.onCreate, and btWithArmlet and btWithoutArmlet are
        // only used after it returns.
        setContentView(R.layout.exercises_transition);
        super.onCreate(savedInstanceState);

        updateUi = new Timer();
        updateUI();

        btWithArmlet.setImageResource(R.drawable.pushups_with_armlet);
        btWithoutArmlet.setImageResource(R.drawable.pushups_without_armlet);
    }


    public void updateUI() {
        // The timer runs with no initial delay and a 100 ms period; its thread only schedules, and
        // all flag checks and view changes run on the UI thread.
        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if(withArmletB) {
                            modeWithArmlet();


                            if(gravityB && proximityB){

                                goTraining("with_armlet");

                                // Cancelling right after the first start stops later ticks from
                                // calling goTraining again while both flags stay true.
                                updateUi.cancel();
                            }
                        }
                    }
                });
            }
        }, 0, 100);
    }

    // ПЕРЕХОД К ТРЕНИРОВКЕ
    private void goTraining(String typeOfTraining){

        offSensors();

        Intent intent = new Intent(this, OnlyPushupsTraining.class);
        intent.putExtra("typeOfTraining", typeOfTraining);
        startActivity(intent);
    }

    public void onClickWithArmlet(View view) {
        tvDialog1.setText(R.string.Training_with_armlet);

        btWithArmlet.setEnabled(false);
        // Загружаем GIF
        btWithArmlet.setImageResource(R.drawable.pushups_with_armlet_gif);
        setBtHand();

        changeAnim();
        // The flag is set last, so polling for the armlet begins only after the dialog text,
        // button image and animation have been switched.
        withArmletB = true;
    }

    public void onClickWithoutArmlet(View view) {
        tvDialog1.setText(R.string.Training_without_armlet);

        btWithArmlet.setEnabled(false);
        // Загружаем GIF
        btWithArmlet.setImageResource(R.drawable.pushups_without_armlet_gif);

        setBtnStartTraining();
        changeAnim();
        withoutArmletB = true;
    }

    // БЕЗ РУКИ - КНОПКА НАЧАЛА ТРЕНИРОВКИ
    protected void setBtnStartTraining(){
        btStartTraining.setVisibility(View.VISIBLE);
        btStartTraining.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goTraining("without_armlet");
                // The same timer is cancelled here because the armlet branch of the poll never
                // fires on this path.
                updateUi.cancel();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        offSensors();
    }

    // Leaving without starting a training (back) would otherwise keep the poll loop running.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateUi.cancel();
    }
}
