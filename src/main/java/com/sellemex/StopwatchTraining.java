/*
 * Counts whole seconds for subclasses: stopwatch ticks every 1000 ms on a Timer thread, and
 * timeVar rises only while pauseTimer is false, which it starts as not being.
 */
package com.sellemex;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class StopwatchTraining extends Activity {
    public int timeVar = 0;
    public boolean pauseTimer = true;

    Timer timer = new Timer();

    // counts seconds while the timer is not paused
    public void stopwatch() {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The increment is posted to the UI thread, so timeVar and pauseTimer are only
                // touched on that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!pauseTimer) {
                            timeVar++;
                        }
                    }
                });

            }
        }, 0, 1000);
    }

    public void cancel() {
        // A cancelled Timer cannot schedule again, so stopwatch must not be called after this.
        timer.cancel();
    }
}
