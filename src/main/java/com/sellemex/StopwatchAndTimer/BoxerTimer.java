/*
 * Runs a boxing round timer on one screen with a settings tab of number pickers and a run tab. A
 * java.util.Timer fires once a second and posts each tick to the UI thread. There the tick first
 * plays a get-ready countdown through firstStart, then alternates lap and rest phases: it counts
 * down the minute and second fields and reloads them from the pickers at each zero. setStart loads
 * the pickers and arms the start/pause button, clearValues returns run state to idle, endOfTimer
 * stops the run, and setColorCardTimer recolours the card on phase changes.
 */
package com.sellemex.StopwatchAndTimer;

import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellemex.Instruments;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class BoxerTimer extends AppCompatActivity {

    ImageButton ibSettingsTimer;
    ImageButton ibTimerStart;
    NumberPicker  npMinutesLap;
    NumberPicker npSecondsLap;
    NumberPicker npMinutesRelax;
    NumberPicker npSecondsRelax;
    NumberPicker npNumberOfRounds;
    TextView tvRoundOrRelax;
    TextView tvNRound;
    TextView tvTimeTimer;
    LinearLayout llTimerSettings;
    LinearLayout llTimerStart;
    ImageView ivTimerStartOrPause;
    Vibrator vibrator;
    MediaPlayer mpLongsvistok;
    MediaPlayer mpEndpodhods;
    Timer timer;
    ScrollView svTimerAll;

    /**
     * Which tab is active: 0 for settings, 1 for the run card; each tab button ignores clicks
     * while its own tab is already active.
     */
    int onClickSettingsOrStart = 0;
    int minutesLap = 0;
    int secondsLap = 0;
    int minutesRelax = 0;
    int secondsRelax = 0;
    int rounds = 1;
    /**
     * Countdown step shown before the first round; firstStart counts it from 5 down past 0, and
     * clearValues restores it from firstStartSecFinal.
     */
    int firstStartSec = 5;
    /**
     * Reset value for firstStartSec, and the step at which the get-ready words are shown instead
     * of a digit.
     */
    final int firstStartSecFinal = 5;

    /**
     * True during a rest phase; chooses which pair of minute/second fields a tick shows and counts
     * down.
     */
    boolean relax = false;
    /**
     * While true, ticks change no counter, so both the get-ready countdown and the phases hold
     * still.
     */
    boolean pause = true;
    /**
     * Becomes true once the get-ready countdown reaches 0; until then a running tick goes to
     * firstStart instead of the phase countdown.
     */
    boolean firstStart = false;
    /**
     * Phase seen on the previous tick; setColorCardTimer compares it with relax so the recolour
     * fade starts only on a change. clearValues sets it to true while relax is false, so the next
     * setColorCardTimer call always fades.
     */
    boolean lastRelax = true;
    boolean endOfTimer = false;

    int sizeTextInCard = 30;    //установить размер текста в таймере.
    /**
     * Size for digits; sizeTextInCard is used for word messages such as get-ready and completed.
     */
    int sizeNumberInCard = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTheme);
        setContentView(R.layout.boxer_timer);

        // Ticks are scheduled before the views below are looked up. The first tick still finds
        // them, because runOnUiThread from the timer thread queues its work until onCreate has
        // returned. With pause true and firstStart false, ticks do nothing yet anyway.
        timer = new Timer();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //таймер, чтобы обновлять экран определённое время.
        timer();

        npMinutesLap = (NumberPicker) findViewById(R.id.npMinutesLap);
        npSecondsLap = (NumberPicker) findViewById(R.id.npSecondsLap);
        npMinutesRelax = (NumberPicker) findViewById(R.id.npMinutesRelax);
        npSecondsRelax = (NumberPicker) findViewById(R.id.npSecondsRelax);
        npNumberOfRounds = (NumberPicker) findViewById(R.id.npNumberOfRounds);
        ibTimerStart = (ImageButton) findViewById(R.id.ibTimerStart);
        ibSettingsTimer = (ImageButton) findViewById(R.id.ibSettingsTimer);
        tvRoundOrRelax = (TextView) findViewById(R.id.tvRoundOrRelax);
        tvNRound = (TextView) findViewById(R.id.tvNRound);
        tvTimeTimer = (TextView) findViewById(R.id.tvTimeTimer);
        ivTimerStartOrPause = (ImageView) findViewById(R.id.ivTimerStartOrPause);
        llTimerStart = (LinearLayout) findViewById(R.id.llTimerStart);
        llTimerSettings = (LinearLayout) findViewById(R.id.llTimerSettings);
        svTimerAll = (ScrollView) findViewById(R.id.svTimerAll);

        mpLongsvistok = MediaPlayer.create(this, R.raw.longsvistok);
        mpEndpodhods = MediaPlayer.create(this, R.raw.endpodhods);

        // Lap minutes go 0 to 100 and the other time pickers 0 to 59; wrapping is off so each
        // wheel stops at its ends. Rounds start at 1, so the end check rounds > value always
        // allows at least one lap.
        npMinutesLap.setMinValue(0);
        npMinutesLap.setMaxValue(100);
        npMinutesLap.setWrapSelectorWheel(false);////скролить вверх вниз

        npSecondsLap.setMinValue(0);
        npSecondsLap.setMaxValue(59);
        npSecondsLap.setWrapSelectorWheel(false);

        npMinutesRelax.setMinValue(0);
        npMinutesRelax.setMaxValue(59);
        npMinutesRelax.setWrapSelectorWheel(false);

        npSecondsRelax.setMinValue(0);
        npSecondsRelax.setMaxValue(59);
        npSecondsRelax.setWrapSelectorWheel(false);

        npNumberOfRounds.setMinValue(1);
        npNumberOfRounds.setMaxValue(100);
        npNumberOfRounds.setWrapSelectorWheel(false);

        // Default session is 1:30 of work and 0:30 of rest.
        npMinutesLap.setValue(1);
        npSecondsLap.setValue(30);
        npSecondsRelax.setValue(30);
        npMinutesRelax.setValue(0);

        // The screen opens on the settings tab, matching onClickSettingsOrStart = 0.
        llTimerStart.setVisibility(View.GONE);

        ibSettingsTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to settings slides the card out and swaps which layout is visible when
                // the slide-out ends, then slides back in. It resets run state with clearValues,
                // so running ticks go idle at once.
                if(onClickSettingsOrStart != 0) {
                    onClickSettingsOrStart = 0;
                    view.setBackgroundResource(R.drawable.set_radius_white);
                    ibTimerStart.setBackgroundResource(R.drawable.cardview_gray);

                    view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
                    final Animation animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_in);
                    final Animation animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_out);

                    svTimerAll.startAnimation(animOut);
                    animOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llTimerSettings.setVisibility(View.VISIBLE);
                            llTimerStart.setVisibility(View.GONE);
                            svTimerAll.startAnimation(animIn);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    clearValues();
                }
            }
        });

        ibTimerStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to the run tab uses the opposite slide directions and calls setStart,
                // which reads the pickers as they stand at this moment.
                if(onClickSettingsOrStart != 1) {
                    onClickSettingsOrStart = 1;
                    view.setBackgroundResource(R.drawable.set_radius_white);
                    ibSettingsTimer.setBackgroundResource(R.drawable.cardview_gray);

                    view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
                    final Animation animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_in);
                    final Animation animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_out);

                    svTimerAll.startAnimation(animOut);
                    animOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llTimerSettings.setVisibility(View.GONE);
                            llTimerStart.setVisibility(View.VISIBLE);
                            svTimerAll.startAnimation(animIn);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    setStart();
                }
            }
        });
    }

    /**
     * Returns every run field to its idle value: paused, countdown not begun, round 1. It does not
     * read the pickers; setStart does that afterwards.
     */
    private void clearValues() {
        minutesLap = 0;
        secondsLap = 0;
        minutesRelax = 0;
        secondsRelax = 0;
        rounds = 1;
        firstStartSec = firstStartSecFinal;

        relax = false;
        pause = true;
        firstStart = false;
        lastRelax = true;
        endOfTimer = false;
    }

    /**
     * Schedules a tick every 1000 ms starting now, run on the UI thread so it may touch views.
     * Each tick either advances the get-ready countdown or shows the current phase time and,
     * unless paused, steps it down by one second.
     */
    public void timer(){
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Until the countdown ends, a running tick only calls firstStart; a paused
                        // tick does nothing.
                        if(firstStart == false) {
                            if(pause == false) firstStart(); //обратный отсчёт 5 секунд.
                        }else {

                            // The time is displayed before it is decremented, so each value stays
                            // on screen for a full second. A 1:30 lap shows 1:30, 1:29 and so on
                            // down to 0:00, and the tick that finds 0:00 switches phase.
                            if (relax) tvTimeTimer.setText(Instruments.setTimeForTimer(secondsRelax, minutesRelax));
                            else tvTimeTimer.setText(Instruments.setTimeForTimer(secondsLap, minutesLap));

                            if (pause == false) {
                                if (relax) {
                                    // Rest over: go back to a lap and reload the rest time from
                                    // its pickers for the next rest. Then buzz for 250 ms and play
                                    // the long whistle.
                                    if (secondsRelax == 0 && minutesRelax == 0) {
                                        relax = false;
                                        minutesRelax = npMinutesRelax.getValue();
                                        secondsRelax = npSecondsRelax.getValue();

                                        if (vibrator.hasVibrator()) vibrator.vibrate(250);

                                        Instruments.soundPlayStart(mpLongsvistok);
                                    } else if (secondsRelax == 0) {
                                        minutesRelax--;
                                        secondsRelax = 59;
                                    } else {
                                        secondsRelax--;
                                    }
                                } else {
                                    // Lap over: switch to rest, reload the lap time for the next
                                    // lap, play the end sound and count the round. During rest,
                                    // rounds therefore already holds the number of the next lap.
                                    if (secondsLap == 0 && minutesLap == 0) {
                                        relax = true;
                                        minutesLap = npMinutesLap.getValue();
                                        secondsLap = npSecondsLap.getValue();


                                        if (vibrator.hasVibrator()) vibrator.vibrate(250);

                                        Instruments.soundPlayStart(mpEndpodhods);
                                        rounds++;
                                    } else if (secondsLap == 0) {
                                        minutesLap--;
                                        secondsLap = 59;
                                    } else {
                                        secondsLap--;
                                    }
                                }
                            }

                            // Because rounds rises at the end of a lap, with 3 rounds the third
                            // lap's end makes it 4 > 3, and the session stops without a final
                            // rest. Rounds stays above the limit, so every later tick reaches
                            // endOfTimer again and rewrites the completed message over the time
                            // set above.
                            if (rounds > npNumberOfRounds.getValue()) endOfTimer();
                            else tvTimeTimer.setTextSize(sizeNumberInCard);


                            // Called before lastRelax is updated, so the comparison inside still
                            // sees the phase change made on this tick.
                            setColorCardTimer();
                            lastRelax = relax;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Step 5 shows the get-ready words, then 4, 3, 2, 1 and 0 appear as digits, six ticks in all.
     * On the 0 step firstStart becomes true and the whistle plays, so the next tick begins
     * counting the first lap.
     */
    private void firstStart () { //обратный отсчёт 5 секунд. потом старт включается.)))
        tvTimeTimer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.text_alpha_and_scale));
        if(firstStartSec == 0) {
            firstStart = true;
            Instruments.soundPlayStart(mpLongsvistok);
        }
        if(firstStartSec == firstStartSecFinal) {
            tvTimeTimer.setTextSize(sizeTextInCard);
            tvTimeTimer.setText(getString(R.string.Get_ready));
        }
        else{
            tvTimeTimer.setTextSize(sizeNumberInCard);
            tvTimeTimer.setText(String.valueOf(firstStartSec));
        }
        firstStartSec--;
    }

    /**
     * After the session ends, rounds is one above the limit, so the counter prints the limit on
     * both sides: 3/3 rather than 4/3.
     */
    private void setTextRound () {

        if(relax == true) tvRoundOrRelax.setText(getString(R.string.Relaxation));
        if(relax == false) tvRoundOrRelax.setText(getString(R.string.Round));

        if(endOfTimer == false) tvNRound.setText(rounds + "/" + npNumberOfRounds.getValue());
        if(endOfTimer == true) tvNRound.setText((npNumberOfRounds.getValue()) + "/" + npNumberOfRounds.getValue());
    }

    /**
     * Fades the run card out over 250 ms only when relax differs from lastRelax. When the fade
     * ends the card is tinted yellow for rest or green for a lap, the round label is refreshed,
     * and the card fades back in. With no phase change the listener sits on an animation that
     * never starts, so nothing happens.
     */
    private void setColorCardTimer () {

        final Animation animAlpha_from100_to0 = AnimationUtils.loadAnimation(this, R.anim.alpha_from100_to0_250mlsec);
        final Animation animAlpha_from0_to100 = AnimationUtils.loadAnimation(this, R.anim.alpha_from0_to100_250mlsec);

        if(relax != lastRelax) llTimerStart.startAnimation(animAlpha_from100_to0);

        animAlpha_from100_to0.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {

                if(relax == true) llTimerStart.setBackgroundTintList(
                        ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.yellow)));
                if(relax == false) llTimerStart.setBackgroundTintList(
                        ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.Green)));
                // Checked last so that white, before the countdown finishes and after the end,
                // overrides the phase colour.
                if(endOfTimer == true || firstStart == false)
                    llTimerStart.setBackgroundTintList(
                            ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
                setTextRound();

                llTimerStart.startAnimation(animAlpha_from0_to100);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Pauses and shows the completed message in word size. It swaps the button to a refresh icon
     * whose click runs setStart, which puts the normal start/pause listener back.
     */
    private void endOfTimer () {
        tvTimeTimer.setText(getString(R.string.Training_completed));
        tvTimeTimer.setTextSize(sizeTextInCard);
        pause = true;
        ivTimerStartOrPause.setImageResource(R.drawable.refresh);
        endOfTimer = true;
        setColorCardTimer();

        ivTimerStartOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endOfTimer = false;
                setStart();
            }
        });
    }

    /**
     * Prepares a new session: resets state, forces a white card fade, and replaces the button
     * listener with a start/pause toggle that buzzes for 100 ms. Counters are then loaded from the
     * pickers and the lap time is shown; pause stays true, so nothing counts until the first
     * press.
     */
    private void setStart () {
        clearValues();
        setColorCardTimer();
        ivTimerStartOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click));
                if(pause == true) {
                    pause = false;
                    ivTimerStartOrPause.setImageResource(R.drawable.pause);
                } else {
                    pause = true;
                    ivTimerStartOrPause.setImageResource(R.drawable.start);
                }
                if (vibrator.hasVibrator()) vibrator.vibrate(100);
            }
        });
        minutesLap = npMinutesLap.getValue();
        secondsLap = npSecondsLap.getValue();
        minutesRelax = npMinutesRelax.getValue();
        secondsRelax = npSecondsRelax.getValue();

        tvTimeTimer.setText(Instruments.setTimeForTimer(secondsLap, minutesLap));
        tvTimeTimer.setTextSize(sizeNumberInCard);
        ivTimerStartOrPause.setImageResource(R.drawable.start);
        setTextRound();
    }


    /**
     * Has the signature a layout onClick attribute needs, and leads to the same confirmation as
     * the system back key.
     */
    public void onClickBackPressed (View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Asks for confirmation instead of leaving at once. The layout id set first is replaced by
        // the inflated view, whose buttons are the ones wired below.
        android.support.v7.app.AlertDialog.Builder exit = new android.support.v7.app.AlertDialog.Builder(this);
        exit.setView(R.layout.exit);
        View view = LayoutInflater.from(this).inflate(R.layout.exit,null);

        Button btYes = (Button) view.findViewById(R.id.btYesGoOut);
        Button btNo = (Button) view.findViewById(R.id.btNoGoOut);

        exit.setView(view);
        final android.support.v7.app.AlertDialog dialog = exit.create();
        // A transparent window background leaves only the layout's own background drawn.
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
     * Cancels the tick loop before finishing the activity, so no further ticks are scheduled.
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
        if (mpLongsvistok != null) mpLongsvistok.release();
        if (mpEndpodhods != null) mpEndpodhods.release();
        // A tick posted before the cancel may still run; Instruments.soundPlayStart skips null.
        mpLongsvistok = null;
        mpEndpodhods = null;
    }
}
