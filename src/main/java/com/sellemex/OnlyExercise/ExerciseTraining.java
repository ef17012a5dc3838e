/*
 * Runs one training session of a repetition exercise. It loads the saved plan state for bodylift,
 * pushups or squats through the matching table helper. It takes the first pending day plan of
 * three as the target counts for up to five approaches, or turns the session into a maximum test
 * when no plan is pending. plan() paints the approach circles from planTreining and
 * planTreiningNum, while approachEnding(), change() and change2() switch between an approach and a
 * rest countdown held in MyTimer. The save methods advance the plan flags and append the maximum
 * and its date, and the static counters keep their values until cleanAllValues().
 */
package com.sellemex.OnlyExercise;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.MyTimer;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.SettingsTraining;
import com.sellemex.Speak;
import com.sellemex.StopwatchTraining;

import java.util.Timer;

public class ExerciseTraining extends AppCompatActivity {

    protected TextView tvScore;
    protected TextView tvPlanTreining;
    protected TextView tvTimer;
    protected ImageView ivTimerTreining;
    protected TextView tvApproach1;
    protected TextView tvApproach2;
    protected TextView tvApproach3;
    protected TextView tvApproach4;
    protected TextView tvApproach5;
    /**
     * Holds the same five circles as tvApproach1..5 in index order and is filled at the end of
     * onCreate(); plan() and approachEnding() index it by approach number, so those indices must
     * stay below 5.
     */
    protected TextView[] tvApproach = new TextView[5];

    protected ImageView ivTl;

    /**
     * Space-separated history of maximum results and the matching history of their dates; each
     * save that records a maximum appends one token and a space to each, e.g. "20 25 " becomes "20
     * 25 30 ".
     */
    protected String maxStr, maxStrDate;
    /**
     * Each day plan is a space-separated list of approach counts that onCreate() splits into
     * planTreining.
     */
    protected String planDay1, planDay2, planDay3;
    protected String planTreining_2 = "";

    /**
     * Read by loadHand() from the "Hand" preference, default 1.
     */
    protected int hand;

    /**
     * A true flag marks that day plan as still to be done. onCreate() trains by the first true one
     * in the order 1, 2, 3, and the save methods clear that same one. With all three false the
     * session is a maximum test, and saving it sets all three back to true.
     */
    protected boolean planDay1B, planDay2B, planDay3B;
    /**
     * Once a save sets it, it stays true until cleanAllValues(), so every later save before then
     * appends a maximum as well.
     */
    protected boolean max = false;
    /**
     * Static, so N (the score of the last finished approach) and the counters keep their values
     * across screens until cleanAllValues() resets them.
     */
    public static int N = 0, N_all = 0;
    /**
     * Index of the current approach: plan() draws circles below it as done and circles above it as
     * upcoming.
     */
    public static int planTreiningNum = 0;
    public static int planTreining_last = 0;
    /**
     * Replaced by the split result of a day plan, so its length is the number of tokens in that
     * plan, not 6.
     */
    public static String[] planTreining = new String[6];
    /**
     * relax is true during the rest countdown and selects the branch in approachEnding(); fine is
     * the inverse of the "BooleanFine" preference.
     */
    protected boolean relax = false, testMax = false, fine = false;
    /**
     * Rest length in seconds from the "Relax" preference, default 30; -1 makes the rest wait for a
     * tap on the timer.
     */
    protected int timeRelax;

    protected Timer updateUi;
    protected StopwatchTraining stopwatchTraining;
    protected MyTimer myTimer;
    protected Speak speak;
    protected MediaPlayer mpGonk, mpEndpodhods, mpSvistok, mpLongsvistok;

    protected TablOnlyBodyliftSaveAndLoad tablOnlyBodyliftSaveAndLoad;
    protected TablOnlyPushupsSaveAndLoad tablOnlyPushupsSaveAndLoad;
    protected TablOnlySquatSaveAndLoad tablOnlySquatSaveAndLoad;

    protected SensorsExercises sensorsExercises;

    /**
     * Sets up views, sounds and timers, then chooses the approach targets from the plan flags,
     * which must already be loaded at that point; if all stay false, the session becomes a maximum
     * test. The stopwatch starts with transparent text, so it runs hidden until change() shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercises__training);

        loadHand();

        myTimer = new MyTimer();
        updateUi = new Timer();
        stopwatchTraining = new StopwatchTraining();
        speak = new Speak(this);
        tvScore = (TextView) findViewById(R.id.textViewScore);
        tvPlanTreining = (TextView) findViewById(R.id.textViewPlanTreining);
        tvTimer = (TextView) findViewById(R.id.textViewRelax);
        tvApproach1 = (TextView) findViewById(R.id.textViewApproach1);
        tvApproach2 = (TextView) findViewById(R.id.textViewApproach2);
        tvApproach3 = (TextView) findViewById(R.id.textViewApproach3);
        tvApproach4 = (TextView) findViewById(R.id.textViewApproach4);
        tvApproach5 = (TextView) findViewById(R.id.textViewApproach5);

        ivTl = (ImageView) findViewById(R.id.imageView_tl);
        ivTimerTreining = (ImageView) findViewById(R.id.imageViewTimerTreining);
        mpGonk = MediaPlayer.create(this, R.raw.gonk);
        mpEndpodhods = MediaPlayer.create(this, R.raw.endpodhods);
        mpSvistok = MediaPlayer.create(this, R.raw.svistok);
        mpLongsvistok = MediaPlayer.create(this, R.raw.longsvistok);

        myTimer.stopwatch(tvTimer);
        stopwatchTraining.stopwatch();
        stopwatchTraining.pauseTimer = false;
        tvTimer.setTextColor(Color.TRANSPARENT);

        // The first true flag wins. With flags false, true, true and planDay2 "10 12 ",
        // planTreining becomes {"10", "12"}, because split(" ") drops trailing empty strings.
        if (planDay1B) {
            planTreining_2 = "";
            planTreining = planDay1.split(" ");
        } else if (planDay2B) {
            planTreining_2 = "";
            planTreining = planDay2.split(" ");
        } else if (planDay3B) {
            planTreining_2 = "";
            planTreining = planDay3.split(" ");
        }

        if (!planDay1B & !planDay2B & !planDay3B) { //Если натренеровались по этому плану - тестируем новый максимум.
            // Only the first entry is overwritten; the rest of planTreining keeps whatever the
            // static array held before.
            planTreining[0] = "10000";
            testMax = true;
            tvApproach1.setBackgroundResource(R.color.Black);
            tvApproach2.setBackgroundResource(R.color.Black);
            tvApproach3.setBackgroundResource(R.color.Black);
            tvApproach4.setBackgroundResource(R.color.Black);
            tvApproach5.setBackgroundResource(R.color.Black);
        }

        tvApproach[0] = tvApproach1;
        tvApproach[1] = tvApproach2;
        tvApproach[2] = tvApproach3;
        tvApproach[3] = tvApproach4;
        tvApproach[4] = tvApproach5;

    }

    /**
     * Copies the bodylift plan state and maximum history from its table helper into the fields and
     * then reloads the rest setting, so the helper field must be assigned before this call. The
     * pushups and squats loaders do the same for their own tables.
     */
    protected void loadBodylift() {
        maxStr = tablOnlyBodyliftSaveAndLoad.maxStrGet();// из БД вытаскиваем рабочий вес который лично вы можете поднимать за 1 подход
        maxStrDate = tablOnlyBodyliftSaveAndLoad.maxStrDateGet();// из БД вытаскиваем результаты всех прошедших тестов максимального веса
        planDay1B = Boolean.valueOf(tablOnlyBodyliftSaveAndLoad.planDay1BGet());// из БД вытаскиваем результаты тренеровки по 1 плану
        planDay2B = Boolean.valueOf(tablOnlyBodyliftSaveAndLoad.planDay2BGet());// из БД вытаскиваем результаты тренеровки по 2 плану
        planDay3B = Boolean.valueOf(tablOnlyBodyliftSaveAndLoad.planDay3BGet());// из БД вытаскиваем результаты тренеровки по 3 плану
        planDay1 = tablOnlyBodyliftSaveAndLoad.planDay1Get();// 1 план
        planDay2 = tablOnlyBodyliftSaveAndLoad.planDay2Get();// 2 план
        planDay3 = tablOnlyBodyliftSaveAndLoad.planDay3Get();// 3 план

        loadSettingsTraining();

        tablOnlyBodyliftSaveAndLoad.updateLogBodylift();// Логи
    }

    protected void loadPushups() {
        maxStr = tablOnlyPushupsSaveAndLoad.maxStrGet();
        maxStrDate = tablOnlyPushupsSaveAndLoad.maxStrDateGet();
        planDay1B = Boolean.valueOf(tablOnlyPushupsSaveAndLoad.planDay1BGet());
        planDay2B = Boolean.valueOf(tablOnlyPushupsSaveAndLoad.planDay2BGet());
        planDay3B = Boolean.valueOf(tablOnlyPushupsSaveAndLoad.planDay3BGet());
        planDay1 = tablOnlyPushupsSaveAndLoad.planDay1Get();
        planDay2 = tablOnlyPushupsSaveAndLoad.planDay2Get();
        planDay3 = tablOnlyPushupsSaveAndLoad.planDay3Get();

        loadSettingsTraining();

        tablOnlyPushupsSaveAndLoad.updateLogPushups();
    }

    protected void loadSquats() {
        maxStr = tablOnlySquatSaveAndLoad.maxStrGet();
        maxStrDate = tablOnlySquatSaveAndLoad.maxStrDateGet();
        planDay1B = Boolean.valueOf(tablOnlySquatSaveAndLoad.planDay1BGet());
        planDay2B = Boolean.valueOf(tablOnlySquatSaveAndLoad.planDay2BGet());
        planDay3B = Boolean.valueOf(tablOnlySquatSaveAndLoad.planDay3BGet());
        planDay1 = tablOnlySquatSaveAndLoad.planDay1Get();
        planDay2 = tablOnlySquatSaveAndLoad.planDay2Get();
        planDay3 = tablOnlySquatSaveAndLoad.planDay3Get();

        loadSettingsTraining();

        tablOnlySquatSaveAndLoad.updateLogSquat();
    }

    protected void loadHand() {
        //get sharedPref
        SharedPreferences loadHand = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        hand = loadHand.getInt("Hand", 1);
    }

    /**
     * Called from each load method and from onResume(), so values changed on the settings screen
     * take effect when the user returns. With "BooleanFine" missing, it defaults to true and fine
     * becomes false.
     */
    protected void loadSettingsTraining() {
        //get sharedPref
        SharedPreferences settingsLoad = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        timeRelax = settingsLoad.getInt("Relax", 30);

        if (settingsLoad.getBoolean("BooleanFine", true)) {
            fine = false;
        } else {
            fine = true;
        }
    }

    /**
     * Advances the plan after a finished session and stores it. For example, flags true, false,
     * false become false, false, false, so the next session is a maximum test. Saving that test
     * sets max, appends N and today's date, and resets all three flags to true, so the three-plan
     * cycle starts again. timeRelax is also written back to the "Relax" preference.
     */
    protected void saveForBodyLift() {
        if (planDay1B) {//На основании каких значений какой план выбрать
            planDay1B = false;
        } else if (planDay2B) {
            planDay2B = false;
        } else if (planDay3B) {
            planDay3B = false;
        } else {
            max = true;
            planDay1B = true;
            planDay2B = true;
            planDay3B = true;
            testMax = true;
        }

        if (max) {
            maxStr = maxStr + String.valueOf(N) + " ";// Результат максимумального веса что поднял x раз мы записываем в массив
            maxStrDate = maxStrDate + Instruments.getDate() + " ";// записываем дату этого результата
            tablOnlyBodyliftSaveAndLoad.maxStrSet(maxStr);// max усилие
            tablOnlyBodyliftSaveAndLoad.maxStrDateSet(maxStrDate);// Время максимального усилия
        }
        tablOnlyBodyliftSaveAndLoad.planDay1BSet(planDay1B);// Какой план выполняется
        tablOnlyBodyliftSaveAndLoad.planDay2BSet(planDay2B);
        tablOnlyBodyliftSaveAndLoad.planDay3BSet(planDay3B);
        //put sharedPef
        SharedPreferences settingsSave = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        SharedPreferences.Editor ed = settingsSave.edit();
        ed.putInt("Relax", timeRelax);
        ed.apply();

        tablOnlyBodyliftSaveAndLoad.updateLogBodylift();// Логи
    }

    /**
     * Same steps as saveForBodyLift() against the pushups table, storing the maximum history
     * through maxStrLoadSet().
     */
    protected void saveForPushups() {
        if (planDay1B) {//На основании каких значений какой план выбрать
            planDay1B = false;
        } else if (planDay2B) {
            planDay2B = false;
        } else if (planDay3B) {
            planDay3B = false;
        } else {
            max = true;
            planDay1B = true;
            planDay2B = true;
            planDay3B = true;
            testMax = true;
        }

        if (max) {
            maxStr = maxStr + String.valueOf(N) + " ";
            maxStrDate = maxStrDate + Instruments.getDate() + " ";
            tablOnlyPushupsSaveAndLoad.maxStrLoadSet(maxStr);// max усилие
            tablOnlyPushupsSaveAndLoad.maxStrDateSet(maxStrDate);// Время максимального усилия
        }
        tablOnlyPushupsSaveAndLoad.planDay1BSet(planDay1B);// Какой план выполняется
        tablOnlyPushupsSaveAndLoad.planDay2BSet(planDay2B);
        tablOnlyPushupsSaveAndLoad.planDay3BSet(planDay3B);
        //put sharedPef
        SharedPreferences settingsSave = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        SharedPreferences.Editor ed = settingsSave.edit();
        ed.putInt("Relax", timeRelax);
        ed.apply();

        tablOnlyPushupsSaveAndLoad.updateLogPushups();// Логи
    }

    /**
     * Same steps as saveForBodyLift() against the squats table, storing the maximum history
     * through maxStrLoadSet().
     */
    protected void saveForSquats() {
        if (planDay1B) {//На основании каких значений какой план выбрать
            planDay1B = false;
        } else if (planDay2B) {
            planDay2B = false;
        } else if (planDay3B) {
            planDay3B = false;
        } else {
            max = true;
            planDay1B = true;
            planDay2B = true;
            planDay3B = true;
            testMax = true;
        }

        if (max) {
            maxStr = maxStr + String.valueOf(N) + " ";
            maxStrDate = maxStrDate + Instruments.getDate() + " ";
            tablOnlySquatSaveAndLoad.maxStrLoadSet(maxStr);// max усилие
            tablOnlySquatSaveAndLoad.maxStrDateSet(maxStrDate);// Время максимального усилия
        }
        tablOnlySquatSaveAndLoad.planDay1BSet(planDay1B);// Какой план выполняется
        tablOnlySquatSaveAndLoad.planDay2BSet(planDay2B);
        tablOnlySquatSaveAndLoad.planDay3BSet(planDay3B);
        //put sharedPef
        SharedPreferences settingsSave = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        SharedPreferences.Editor ed = settingsSave.edit();
        ed.putInt("Relax", timeRelax);
        ed.apply();

        tablOnlySquatSaveAndLoad.updateLogSquat();// Логи
    }

    /**
     * Starts the rest phase: hides the score, shows the timer and turns the light red. With
     * timeRelax at -1, the timer shows a blinking relax label and waits. Otherwise the countdown
     * starts at once from timeRelax + 1, e.g. 31 for a 30-second setting.
     */
    public void change() {//меняем в зависимости от параметра устанавливаем параметры интервал отдыха или сам подход
        if (timeRelax == -1) {
            tvTimer.setEnabled(true);
            tvScore.setTextColor(Color.TRANSPARENT);//Скрываем счетчик
            tvTimer.setTextColor(ContextCompat.getColorStateList(this, R.color.TextBar));
            tvTimer.setText(getApplicationContext().getString(R.string.Relaxation));

            tvTimer.setTextSize(60);

            ivTl.setImageResource(R.drawable.tl_red);
            relax = true;
            tvTimer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
            ivTimerTreining.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));

            // A tap stops the blinking, starts a 5-second countdown and disables the view, so a
            // second tap cannot restart it.
            tvTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvTimer.clearAnimation();
                    ivTimerTreining.clearAnimation();
                    myTimer.timeVar = 5;
                    myTimer.pauseTimer = false;
                    tvTimer.setEnabled(false);
                    tvTimer.setTextSize(105);
                    tvTimer.setText("5");
                }
            });
        } else {
            tvScore.setTextColor(Color.TRANSPARENT);
            tvTimer.setTextColor(ContextCompat.getColorStateList(this, R.color.TextBar));
            myTimer.timeVar = timeRelax + 1;
            myTimer.pauseTimer = false;
            relax = true;
            ivTl.setImageResource(R.drawable.tl_red);
        }
    }

    /**
     * Ends the rest phase: pauses the countdown, shows the score instead of the timer, clears
     * relax so approachEnding() records approaches again, and plays the long whistle with a green
     * light.
     */
    public void change2() {//Изменяем цвет
        myTimer.pauseTimer = true;
        tvTimer.setTextColor(Color.TRANSPARENT);
        tvScore.setTextColor(ContextCompat.getColorStateList(this, R.color.Text));
        relax = false;
        soundPlayStart(mpLongsvistok);
        ivTl.setImageResource(R.drawable.tl_green);
    }

    /**
     * Resets the session fields, including the statics that would otherwise carry into the next
     * screen; fine and hand are left as they are.
     */
    protected void cleanAllValues() {
        maxStr = "";
        maxStrDate = "";
        planDay1 = "";
        planDay2 = "";
        planDay3 = "";
        planTreining_2 = "";
        planDay1B = false;
        planDay2B = false;
        planDay3B = false;
        max = false;
        relax = false;
        testMax = false;
        timeRelax = 0;
        N_all = 0;
        N = 0;
        planTreiningNum = 0;
        planTreining_last = 0;
        planTreining = new String[6];
    }

    public void soundPlayStart(MediaPlayer sound) {
        // onDestroy releases the players; a start posted before it (the delayed start whistle) is
        // dropped.
        if (!isDestroyed()) {
            sound.start();
        }
    }

    /**
     * this.testMax is the session flag and testMaxText is the text shown in max-test mode. In
     * max-test mode the loop breaks at once and all five circles are hidden.
     * Otherwise planTreining needs at least five entries or the loop runs past its end.
     */
    public void plan(String testMaxText) {
        for (int i = 0; i < tvApproach.length; i++) {
            if (this.testMax == true) {
                break;
            } else {
                // Circle 0 stays bold white only while planTreiningNum is 0; after that, the done
                // branch below redraws it in gray with plain text.
                if (i == 0) {//цвет первой последнего веса
                    tvApproach[i].setTextColor(Color.WHITE);
                    tvApproach[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvApproach[i].setTextSize(25);
                    tvApproach[i].setText(planTreining[i]);
                    tvApproach[i].setBackgroundResource(R.drawable.set_radius_circle_blue);
                }
                if (planTreiningNum > i) {//цвет пройденых
                    tvApproach[i].setTextColor(Color.GRAY);
                    tvApproach[i].setTextSize(25);
                    tvApproach[i].setText(planTreining[i]);
                    tvApproach[i].setTypeface(Typeface.DEFAULT);
                    tvApproach[i].setBackgroundResource(R.drawable.set_radius_circle_blue);
                } else if (planTreiningNum < i) {
                    tvApproach[i].setTextColor(Color.GRAY);
                    tvApproach[i].setTextSize(25);
                    tvApproach[i].setTypeface(Typeface.DEFAULT);
                    tvApproach[i].setText(planTreining[i]);
                    tvApproach[i].setBackgroundResource(R.drawable.set_radius_circle_red);
                }
                // The current circle, when it is not the first, plays a two-stage animation. When
                // the first stage ends, its listener starts the second and draws the circle bold
                // white on blue. i is copied to the final local index so that the listener can
                // read it.
                if (planTreiningNum == i && i > 0) {

                    final int index = i;

                    final Animation changeAppr2 =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_approaches_1);

                    tvApproach[i].setAnimation(changeAppr2);//цвет последнего как только что проделал
                    {
                        changeAppr2.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Animation changeAppr3 =
                                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_approaches_2);

                                tvApproach[index].setAnimation(changeAppr3);
                                tvApproach[index].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                tvApproach[index].setTextColor(Color.WHITE);
                                tvApproach[index].setTextSize(25);

                                tvApproach[index].setText(planTreining[index]);

                                tvApproach[index].setBackgroundResource(R.drawable.set_radius_circle_blue);
                            }

                        });
                    }

                    // The bold typeface is set at once, before the animation has ended.
                    tvApproach[i].setTypeface(Typeface.DEFAULT_BOLD);

                }
            }
        }

        // The approaches are hidden only when testing a new maximum
        if (!this.testMax) {
            return;
        }

        tvApproach[0].setVisibility(View.INVISIBLE);
        tvApproach[1].setVisibility(View.INVISIBLE);
        tvApproach[2].setVisibility(View.INVISIBLE);
        tvApproach[3].setVisibility(View.INVISIBLE);
        tvApproach[4].setVisibility(View.INVISIBLE);

        tvPlanTreining.setText(testMaxText);
    }

    /**
     * During rest it reacts to myTimer.timeVar: at 4, 3 and 2 it turns the light yellow and may
     * whistle, and at 0 it ends the rest through change2(). At 1 or any other value nothing
     * changes, so the light stays yellow until 0.
     */
    protected void approachEnding() {

        if (relax == true) {//Отдых
            switch (myTimer.timeVar) {
                case 0:
                    change2();
                    break;
                case 2:
                    whistle4320();
                    ivTl.setImageResource(R.drawable.tl_yellow);
                    break;
                case 3:
                    whistle4320();
                    ivTl.setImageResource(R.drawable.tl_yellow);
                    break;
                case 4:
                    whistle4320();
                    ivTl.setImageResource(R.drawable.tl_yellow);
                    break;
            }
        } else {
            // Outside rest, the text of the current circle is copied back into the plan when it is
            // not empty, and the score becomes N. Integer.valueOf throws NumberFormatException if
            // the score text is not a whole number, and planTreiningNum must be below 5 here.
            if (!tvApproach[planTreiningNum].getText().toString().equals("")) {
                planTreining[planTreiningNum] = tvApproach[planTreiningNum].getText().toString();
            }
            N = Integer.valueOf(tvScore.getText().toString());//передаем для последующего перехода в планТренировки
        }
    }

    /**
     * Whistles only for a rest longer than 9 seconds, so a 5-second rest or the tap-to-start mode
     * (-1) keeps the 4-3-2 steps silent.
     */
    private void whistle4320() {
        if (timeRelax > 9) {
            soundPlayStart(mpSvistok);
        }
    }

    /**
     * Plays the click animation on the tapped view and opens the settings screen only when it
     * ends; onResume() reloads the settings on return.
     */
    public void onClickSettingsTreining(View v) {
        //анимация кнопки
        Animation onClickBt = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click);
        v.startAnimation(onClickBt);

        onClickBt.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                startActivity(new Intent(getApplicationContext(), SettingsTraining.class));
            }
        });
    }

    /**
     * Also runs right after onCreate() on first start, so the rest and fine settings are read even
     * when no load method ran.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadSettingsTraining();
    }

    /**
     * Stops the timers and speech, resets the statics through cleanAllValues() so the next session
     * starts from zero, and closes the screen. onDestroy() later repeats the cancels and the
     * shutdown.
     */
    protected void exit() {
        updateUi.cancel();
        stopwatchTraining.cancel();
        myTimer.cancel();
        myTimer.cancel();
        cleanAllValues();
        speak.mTTS.stop();
        speak.mTTS.shutdown();
        finish();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(R.layout.exit);
        View view = LayoutInflater.from(this).inflate(R.layout.exit, null);
        Button btYes = (Button) view.findViewById(R.id.btYesGoOut);
        Button btNo = (Button) view.findViewById(R.id.btNoGoOut);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();

        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                exitOnBackPressed();
            }
        });
    }

    /**
     * Runs the session cleanup before the default back handling closes the screen.
     */
    protected void exitOnBackPressed() {
        exit();
        super.onBackPressed();
    }

    /**
     * Also reached without exit(), e.g. when the system destroys the screen: the timers, speech and
     * sensor listeners stop here, and the sounds are released. A second cancel or shutdown after
     * exit() does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateUi.cancel();
        stopwatchTraining.cancel();
        myTimer.cancel();
        speak.mTTS.shutdown();
        sensorsExercises.unregisterListeners();
        mpGonk.release();
        mpEndpodhods.release();
        mpSvistok.release();
        mpLongsvistok.release();
    }
}
