/*
 * Runs a stopwatch that counts in hundredths of a second. A Timer tick every 10 ms, posted to the
 * UI thread, advances the counters only while pauseTimer is false. onClickStartOrStop toggles that
 * flag, and the ivSbros click zeroes everything. setTime carries hundredths into seconds, minutes
 * and hours and redraws the two text views.
 */
package com.sellemex.StopwatchAndTimer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellemex.Instruments;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class Stopwatch extends AppCompatActivity {


    TextView tvSeconds;
    TextView tvMilliseconds;

    ImageView ivStartAndStop;
    LinearLayout llStopwatch;
    ImageView ivSbros;
    LinearLayout llStopwatchTraining;

    Timer timer;

    /**
     * Counts 10 ms ticks, so it runs from 0 to 99 and 100 of them make a second. Hours is a long
     * and has no rollover.
     */
    int milliseconds;
    int seconds;
    int minutes;
    long hours;


    boolean pauseTimer = true;
    /**
     * True at launch and after a reset; the next start/stop click then shows ivSbros with its add
     * animation and clears the flag.
     */
    boolean boolOnClickSbros = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTheme);
        setContentView(R.layout.stopwatch_training);

        ivStartAndStop = (ImageView) findViewById(R.id.ivStartAndStop);
        llStopwatch = (LinearLayout) findViewById(R.id.llStopwatch);
        ivSbros = (ImageView) findViewById(R.id.ivSbros);
        tvSeconds = (TextView) findViewById(R.id.tvSeconds);
        tvMilliseconds = (TextView) findViewById(R.id.tvMilliseconds);
        llStopwatchTraining = (LinearLayout) findViewById(R.id.llStopwatchTraining);

        timer = new Timer();

        ivSbros.setVisibility(View.INVISIBLE);

        stopwatch();

        ivSbros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset stops counting, zeroes all four counters and writes 0 to both views
                // directly, since a paused tick never calls setTime.
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.delete_cardview_mixed_2));
                pauseTimer = true;
                boolOnClickSbros = true;

                llStopwatchTraining.clearAnimation();
                llStopwatch.clearAnimation();

                ivStartAndStop.setImageResource(R.drawable.start);
                milliseconds = 0;
                seconds = 0;
                minutes = 0;
                hours = 0;
                tvSeconds.setText(String.valueOf(seconds));
                tvMilliseconds.setText(String.valueOf(milliseconds));

                llStopwatchTraining.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
                llStopwatch.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
            }
        });


    }


    /**
     * Has the signature a layout onClick attribute needs. Resuming clears the blink, and pausing
     * makes llStopwatch blink until the next resume or reset.
     */
    public void onClickStartOrStop(View v){

        ivStartAndStop.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
        if(pauseTimer == true) {
            pauseTimer = false;
            llStopwatchTraining.clearAnimation();
            llStopwatch.clearAnimation();
            ivStartAndStop.setImageResource(R.drawable.pause);
        }
        else {
            pauseTimer = true;
            llStopwatch.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
            ivStartAndStop.setImageResource(R.drawable.start);
        }

        if(boolOnClickSbros == true) {
            ivSbros.setVisibility(View.VISIBLE);
            ivSbros.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.add_cardview_mixed));
            llStopwatchTraining.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
            boolOnClickSbros = false;
        }
    }


    /**
     * Every 10 ms on the UI thread, the reset button is hidden while all counters are zero and
     * shown otherwise. This overrides the click handlers' visibility within one tick. Then, if
     * running, the tick adds one hundredth.
     */
    public void stopwatch(){
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(milliseconds == 0 && seconds == 0 && minutes == 0 && hours == 0) ivSbros.setVisibility(View.INVISIBLE);
                        else ivSbros.setVisibility(View.VISIBLE);

                        if(pauseTimer == false) {
                            milliseconds++;
                            setTime();
                        }
                    }
                });
            }
        }, 0 , 10);
    }

    /**
     * Carries one level at a time, which is enough because each call adds a single hundredth. At
     * 59 s 99 the next tick gives 100, which becomes 60 s, which becomes 1 min 0 s 00.
     */
    private void setTime () {

        if(milliseconds >= 100) {
            seconds++;
            milliseconds = 0;
        }
        if(seconds >= 60) {
            minutes++;
            seconds = 0;
        }
        if(minutes >= 60) {
            hours++;
            minutes = 0;
        }
        tvMilliseconds.setText(Instruments.plusZero(milliseconds));
        tvSeconds.setText(Instruments.setTimeForStopwatch(seconds, minutes, hours));
    }

    public void onClickBackPressed (View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        android.support.v7.app.AlertDialog.Builder exit = new android.support.v7.app.AlertDialog.Builder(this);
        exit.setView(R.layout.exit);
        View view = LayoutInflater.from(this).inflate(R.layout.exit,null);

        Button btYes = (Button) view.findViewById(R.id.btYesGoOut);
        Button btNo = (Button) view.findViewById(R.id.btNoGoOut);

        exit.setView(view);
        final android.support.v7.app.AlertDialog dialog = exit.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exit();
            }
        });
    }
    /**
     * Cancels the tick loop before finishing, so no further ticks are scheduled.
     */
    private void exit () {
        timer.cancel();
        super.onBackPressed();
    }

    // The screen may also be destroyed without the exit dialog, e.g. when the system finishes it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
