/*
 * Lets the user pick armlet or no-armlet squat training, then starts OnlySquatsTraining with that
 * choice as the typeOfTraining extra. A Timer polls every 100 ms on the UI thread. Once the armlet
 * option is picked, each tick runs modeWithArmlet and starts training as soon as gravityB and
 * proximityB are both true. The no-armlet option instead shows a start button that starts training
 * directly; either way the sensors are switched off first and the poll is cancelled.
 */
package com.sellemex.OnlyExercise.OnlySquat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellemex.OnlyExercise.ExercisesTransition;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class OnlySquatsTransition extends ExercisesTransition {

    Timer updateUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's setup runs with it already
        // in place.
        setContentView(R.layout.exercises_transition);
        super.onCreate(savedInstanceState);

        updateUi = new Timer();
        updateUI();

        //картинки
        btWithArmlet.setImageResource(R.drawable.squats_with_armlet);
        btWithoutArmlet.setImageResource(R.drawable.squats_with_out_armlet);

    }

    public void updateUI(){
        updateUi.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only the armlet choice is polled here; withoutArmletB is not read, since
                        // that path waits for the start button.
                        if(withArmletB){
                            modeWithArmlet();
                            if(gravityB && proximityB){
                                goTraining("with_armlet");
                                // Cancelling right after launching stops the next tick from
                                // starting a second training while the flags stay true.
                                updateUi.cancel();
                            }
                        }
                    }
                });
            }
        }, 0, 100);
    }

    private void goTraining(String typeOfTraining){
        // The sensors are turned off before the training screen opens, and again in onStop.
        offSensors();

        Intent intent = new Intent(this, OnlySquatsTraining.class);
        intent.putExtra("typeOfTraining", typeOfTraining);
        startActivity(intent);
    }

    public void onClickWithArmlet(View v){
        tvDialog1.setText(R.string.Training_with_armlet);
        btWithArmlet.setEnabled(false);
        btWithArmlet.setImageResource(R.drawable.squats_with_armlet_gif);
        setBtHand();
        changeAnim();
        withArmletB = true;
    }

    public void onClickWithoutArmlet(View v){
        tvDialog1.setText(R.string.Training_without_armlet);
        btWithArmlet.setEnabled(false);
        btWithArmlet.setImageResource(R.drawable.squats_with_out_armlet_gif);
        setBtnStartTraining();
        changeAnim();
        withoutArmletB = true;
    }

    protected void setBtnStartTraining(){
        btStartTraining.setVisibility(View.VISIBLE);
        btStartTraining.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                goTraining("without_armlet");
                updateUi.cancel();
            }
        });
    }

    @Override
    protected void onStop(){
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
