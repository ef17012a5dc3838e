/*
 * Runs a once-per-second countdown on the UI thread. It decrements timeVar and shows it only while
 * pauseTimer is false and timeVar is above 0. Other code, such as SensorsExercises, sets timeVar
 * and clears the pause.
 */
package com.sellemex;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer extends Activity{
    public boolean pauseTimer = true;
    public int timeVar;
    Timer timer = new Timer();

    public void stopwatch(final TextView textView){
        // Each call adds another task to the same Timer, so two calls would count down twice per
        // second. After cancel, java.util.Timer accepts no new tasks.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MyTimer.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!pauseTimer) {
                            if(timeVar != 0) {
                                --timeVar;
                                textView.setText(String.valueOf(timeVar));
                            }
                        }
                        if(timeVar == 0){

                        }
                    }
                });
            }
        },0,1000);
    }

    public void cancel(){
        timer.cancel();
    }


}
