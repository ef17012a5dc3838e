/*
 * Shows a training plan for one exercise, computed from the user's best test results, and stores
 * that plan through a per-exercise table helper. A caller is expected to fill maxStr, the day
 * flags and max through a loadFor method, then fill the three five-set arrays with a
 * setPlanTreining method. Only after that can onCreate run, because it reads those fields.
 * onCreate turns the arrays into dash-joined text for the screen, then rebuilds the same fields as
 * space-separated text that the saveFor methods hand to the matching table helper. setColorBtnDay
 * picks which day card is clickable from the three flags, and the click handlers play a short
 * animation before navigating.
 */
package com.sellemex.OnlyExercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.R;
import com.sellemex.SettingsTraining;

import pl.droidsonroids.gif.GifImageView;

/**
 * Base screen for the three exercise types. Its state is split between values read from storage
 * (maxStr, flags, max), the computed plan arrays, and the view references bound in onCreate.
 */
public class Exercise extends AppCompatActivity {

    /**
     * Read by bestScore as integers separated by single spaces, and tested against the empty
     * string in onCreate, so it must be non-null before onCreate runs.
     */
    protected String maxStr;                          // строка содержащая все максимальные значения
    protected String maxStrDate;                                // строка содержаи все даты сбора данных
    /**
     * Each plan string holds two formats in turn: during onCreate it first holds the display text
     * "a - b - c - d - e", then it is cleared and rebuilt as "a b c d e " (trailing space) for
     * saving.
     */
    protected String planTreiningDay1 = "";
    protected String planTreiningDay2 = "";
    protected String planTreiningDay3 = "";
    /**
     * Only the first true flag in the order day1, day2, day3 counts in setColorBtnDay; if all are
     * false, the test card is the active one.
     */
    protected boolean planDay1B;
    protected boolean planDay2B;
    protected boolean planDay3B;
    /**
     * Five sets per day, filled by one of the setPlanTreining methods; the loops in onCreate use
     * day 1's length for all three arrays, so the three must stay the same length.
     */
    protected int[] planTreiningDay1_Array = new int[5];
    protected int[] planTreiningDay2_Array = new int[5];
    protected int[] planTreiningDay3_Array = new int[5];
    /**
     * Assigned by the loadFor methods from storage; bestScore uses its own local of the same name
     * and does not touch this field.
     */
    protected int max;

    protected ImageView ivEasterEggs;
    protected TextView tv1Day;
    protected TextView tv2Day;
    protected TextView  tv3Day;
    protected TextView tvMax;
    protected TextView tvTestDay;
    protected TextView tvPoint;
    protected TextView tvInfoExer;
    protected TextView tvExercises;
    protected TextView tvExercises2;
    protected TextView tvExercises3;
    protected TextView tvEasterEggs;
    protected ConstraintLayout clTest;
    protected ConstraintLayout clDay1;
    protected ConstraintLayout clDay2;
    protected ConstraintLayout clDay3;
    protected GraphView gvStatistics;
    protected CardView btPlanTreiningDay1;
    protected CardView btPlanTreiningDay2;
    protected CardView btPlanTreiningDay3;
    protected CardView btPlanTreiningDayTest;
    protected GifImageView gifExercises;
    /**
     * Loaded once in onCreate and shared by all six views in animOnStop, so animOnStop needs
     * onCreate to have bound the views first.
     */
    protected Animation anim_close_fragment_training;
    protected ScrollView svExercises;

    /**
     * These helpers are not created in this class; the one matching the exercise must be assigned
     * before its saveFor or loadFor method is called, otherwise the call fails with a
     * NullPointerException.
     */
    protected TablOnlyPushupsSaveAndLoad tablOnlyPushupsSaveAndLoad;
    protected TablOnlyBodyliftSaveAndLoad tablOnlyBodyliftSaveAndLoad;
    protected TablOnlySquatSaveAndLoad tablOnlySquatSaveAndLoad;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty maxStr means no results are stored yet; the layout is then not set and no views
        // are bound, so no other method that touches views may run in that state.
        if (!maxStr.equals("")){
            setContentView(R.layout.exercises);

            tvMax = (TextView)findViewById(R.id.textViewMax);
            tvTestDay = (TextView)findViewById(R.id.textViewTestDay);
            tv1Day = (TextView)findViewById(R.id.textView1Day);
            tv2Day = (TextView)findViewById(R.id.textView2Day);
            tv3Day = (TextView)findViewById(R.id.textView3Day);
            clTest = (ConstraintLayout) findViewById(R.id.constraintLayoutTest);
            clDay1 = (ConstraintLayout) findViewById(R.id.constraintLayoutDay1);
            clDay2 = (ConstraintLayout) findViewById(R.id.constraintLayoutDay2);
            clDay3 = (ConstraintLayout) findViewById(R.id.constraintLayoutDay3);
            gvStatistics = (GraphView)findViewById(R.id.graph);
            btPlanTreiningDay1 = (CardView) findViewById(R.id.buttonPlanTreiningDay1);
            btPlanTreiningDay2 = (CardView) findViewById(R.id.buttonPlanTreiningDay2);
            btPlanTreiningDay3 = (CardView) findViewById(R.id.buttonPlanTreiningDay3);
            btPlanTreiningDayTest = (CardView) findViewById(R.id.buttonPlanTreiningDayTest);
            gifExercises = (GifImageView) findViewById(R.id.gifMixed);
            tvPoint = (TextView)findViewById(R.id.tvPoint);
            tvInfoExer = (TextView)findViewById(R.id.textView_info_exer);
            tvEasterEggs = (TextView)findViewById(R.id.textView_easter_eggs);
            tvExercises = (TextView) findViewById(R.id.tvExercises);
            tvExercises2 = (TextView) findViewById(R.id.tvExercises2);
            tvExercises3 = (TextView) findViewById(R.id.tvExercises3);

            svExercises = (ScrollView) findViewById(R.id.svExercises);
            ivEasterEggs = (ImageView) findViewById(R.id.ivEasterEggs);

            // Loaded here so animOnStop can reuse this single instance instead of loading a new
            // one each time.
            anim_close_fragment_training = AnimationUtils.loadAnimation(this,R.anim.close_fragment_training);

            // расчет тренировок по дням
            for (int i=0; i<planTreiningDay1_Array.length; i++) {
                if (i==planTreiningDay1_Array.length-1) {
                    planTreiningDay1 += String.valueOf(planTreiningDay1_Array[i]);
                    planTreiningDay2 += String.valueOf(planTreiningDay2_Array[i]);
                    planTreiningDay3 += String.valueOf(planTreiningDay3_Array[i]);
                } else {
                    planTreiningDay1 += String.valueOf(planTreiningDay1_Array[i]) + " - ";
                    planTreiningDay2 += String.valueOf(planTreiningDay2_Array[i]) + " - ";
                    planTreiningDay3 += String.valueOf(planTreiningDay3_Array[i]) + " - ";
                }
            }

            // The text views get the display form now, because the fields are overwritten with the
            // save form in the next steps.
            tv1Day.setText(planTreiningDay1);
            tv2Day.setText(planTreiningDay2);
            tv3Day.setText(planTreiningDay3);


            // Clearing is required: the loop below appends, so without it the saved text would
            // begin with the display text.
            planTreiningDay1 = "";
            planTreiningDay2 = "";
            planTreiningDay3 = "";

            // строки планов через пробел для сохранения
            for (int i=0; i<planTreiningDay1_Array.length; i++) {
                planTreiningDay1 += String.valueOf(planTreiningDay1_Array[i]) + " ";
                planTreiningDay2 += String.valueOf(planTreiningDay2_Array[i]) + " ";
                planTreiningDay3 += String.valueOf(planTreiningDay3_Array[i]) + " ";
            }


            // анимация
            animOnStart();
        }
    }

    // анимация
    protected void animOnStart() {
        // Each view gets its own freshly loaded open animation, unlike animOnStop, which uses one
        // shared instance.
        svExercises.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        gifExercises.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        tvExercises.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        tvExercises2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        tvExercises3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        ivEasterEggs.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
    }

    // анимация
    protected void animOnStop() {
        // All six views start the same Animation object, so they share one timeline and one set of
        // callbacks.
        svExercises.startAnimation(anim_close_fragment_training);
        gifExercises.startAnimation(anim_close_fragment_training);
        tvExercises.startAnimation(anim_close_fragment_training);
        tvExercises2.startAnimation(anim_close_fragment_training);
        tvExercises3.startAnimation(anim_close_fragment_training);
        ivEasterEggs.startAnimation(anim_close_fragment_training);
    }

    // установка цвета в зависимости от активного дня
    protected void setColorBtnDay() {
        // Exactly one of the four cards ends up enabled with the cardview_gray background; the
        // other three are disabled with set_radius_gray. The if-else order gives day 1 priority if
        // several flags are true.
        if (planDay1B){
            btPlanTreiningDay1.setEnabled(true);
            clDay1.setBackgroundResource(R.drawable.cardview_gray);
            btPlanTreiningDay2.setEnabled(false);
            clDay2.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDay3.setEnabled(false);
            clDay3.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDayTest.setEnabled(false);
            clTest.setBackgroundResource(R.drawable.set_radius_gray);
        } else if (planDay2B) {
            btPlanTreiningDay1.setEnabled(false);
            clDay1.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDay2.setEnabled(true);
            clDay2.setBackgroundResource(R.drawable.cardview_gray);
            btPlanTreiningDay3.setEnabled(false);
            clDay3.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDayTest.setEnabled(false);
            clTest.setBackgroundResource(R.drawable.set_radius_gray);
        } else if (planDay3B) {
            btPlanTreiningDay1.setEnabled(false);
            clDay1.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDay2.setEnabled(false);
            clDay2.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDay3.setEnabled(true);
            clDay3.setBackgroundResource(R.drawable.cardview_gray);
            btPlanTreiningDayTest.setEnabled(false);
            clTest.setBackgroundResource(R.drawable.set_radius_gray);
        } else {
            btPlanTreiningDay1.setEnabled(false);
            clDay1.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDay2.setEnabled(false);
            clDay2.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDay3.setEnabled(false);
            clDay3.setBackgroundResource(R.drawable.set_radius_gray);
            btPlanTreiningDayTest.setEnabled(true);
            clTest.setBackgroundResource(R.drawable.cardview_gray);
        }
    }

    // переход в настройки тренировки
    public void onClickSettingsTreining(View view) {
        // The click animation is played on the tapped view, and the settings screen opens only in
        // onAnimationEnd, so the press feedback finishes before the new activity starts.
        Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click);
        view.startAnimation(an);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(getApplicationContext(),SettingsTraining.class));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // возврат к предыдущему активити из "Тренировок"
    public void onClickBackTraining(View view) {
        // As with settings, the back navigation is deferred to the end of the click animation
        // rather than happening on tap.
        Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click);
        view.startAnimation(an);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // нахождение наибольшего значения из строк
    protected int bestScore() {
        // Starts at 0, so the result is 0 when every stored value is 0 or negative. Example: "12
        // 15 9" gives 15.
        int max = 0;
        // Tokens are split on single spaces. Trailing empty tokens are dropped by split, so "12 15
        // " works. An empty maxStr, or a double space in the middle, yields an empty token that
        // Integer.valueOf rejects with a NumberFormatException.
        String[] Max = maxStr.split(" ");
        for (int i = 0; i<Max.length; i++){

            if (Integer.valueOf(Max[i])>max) {
                max = Integer.valueOf(Max[i]);
            }
        }
        return max;
    }


    // регулировка тренировок Bodylift
    public void setPlanTreiningBodyLift(int max) {
        // The plan uses fractions of max: day 1 is 80, 70, 60, 60, 50 percent, day 2 adds 10
        // points, day 3 adds 20. Division by 10.0 keeps the fraction, and Math.round rounds halves
        // up. For max 15, day 1 is 12, 11 (10.5 rounded), 9, 9, 8 (7.5 rounded).
        if ( max != 0 && max != 1) { //при 0 или 1 все подходы по одному разу
            planTreiningDay1_Array[0] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay1_Array[1] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay1_Array[2] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay1_Array[3] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay1_Array[4] = (int) Math.round((max / 10.0) * 5);

            planTreiningDay2_Array[0] = (int) Math.round((max / 10.0) * 9);
            planTreiningDay2_Array[1] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay2_Array[2] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay2_Array[3] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay2_Array[4] = (int) Math.round((max / 10.0) * 6);

            planTreiningDay3_Array[0] = (int) Math.round((max / 10.0) * 10);
            planTreiningDay3_Array[1] = (int) Math.round((max / 10.0) * 9);
            planTreiningDay3_Array[2] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay3_Array[3] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay3_Array[4] = (int) Math.round((max / 10.0) * 7);
        } else {
            // For max 0 or 1, every set of every day is 1 so the plan is never all zeros.
            for (int i = 0; i < 5; i++){
                planTreiningDay1_Array[i] = 1;
                planTreiningDay2_Array[i] = 1;
                planTreiningDay3_Array[i] = 1;
            }
        }
    }

    // регулировка тренировок Pushups
    public void setPlanTreiningPushUps(int max) {
        // Push-up percentages are 10 points below bodylift: day 1 is 70, 60, 50, 50, 40, then +10
        // per day. For max 20, day 1 is 14, 12, 10, 10, 8 and day 3 is 18, 16, 14, 14, 12.
        if ( max != 0 && max != 1) { //при 0 или 1 все подходы по одному разу

            planTreiningDay1_Array[0] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay1_Array[1] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay1_Array[2] = (int) Math.round((max / 10.0) * 5);
            planTreiningDay1_Array[3] = (int) Math.round((max / 10.0) * 5);
            planTreiningDay1_Array[4] = (int) Math.round((max / 10.0) * 4);

            planTreiningDay2_Array[0] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay2_Array[1] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay2_Array[2] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay2_Array[3] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay2_Array[4] = (int) Math.round((max / 10.0) * 5);

            planTreiningDay3_Array[0] = (int) Math.round((max / 10.0) * 9);
            planTreiningDay3_Array[1] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay3_Array[2] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay3_Array[3] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay3_Array[4] = (int) Math.round((max / 10.0) * 6);
        } else {
            for (int i = 0; i < 5; i++){
                planTreiningDay1_Array[i] = 1;
                planTreiningDay2_Array[i] = 1;
                planTreiningDay3_Array[i] = 1;
            }
        }
    }

    // регулировка тренировок Squats
    public void setPlanTreiningSquats(int max) {
        // Squats drop by 10 points on each of the first four sets: day 1 is 70, 60, 50, 40, 40
        // percent, days 2 and 3 shift up by 10. For max 30, day 2 is 24, 21, 18, 15, 12.
        if ( max != 0 && max != 1) { //при 0 или 1 все подходы по одному разу

            planTreiningDay1_Array[0] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay1_Array[1] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay1_Array[2] = (int) Math.round((max / 10.0) * 5);
            planTreiningDay1_Array[3] = (int) Math.round((max / 10.0) * 4);
            planTreiningDay1_Array[4] = (int) Math.round((max / 10.0) * 4);

            planTreiningDay2_Array[0] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay2_Array[1] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay2_Array[2] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay2_Array[3] = (int) Math.round((max / 10.0) * 5);
            planTreiningDay2_Array[4] = (int) Math.round((max / 10.0) * 4);

            planTreiningDay3_Array[0] = (int) Math.round((max / 10.0) * 9);
            planTreiningDay3_Array[1] = (int) Math.round((max / 10.0) * 8);
            planTreiningDay3_Array[2] = (int) Math.round((max / 10.0) * 7);
            planTreiningDay3_Array[3] = (int) Math.round((max / 10.0) * 6);
            planTreiningDay3_Array[4] = (int) Math.round((max / 10.0) * 5);
        } else {
            for (int i = 0; i < 5; i++){
                planTreiningDay1_Array[i] = 1;
                planTreiningDay2_Array[i] = 1;
                planTreiningDay3_Array[i] = 1;
            }
        }
    }

    // сохранение плана тренировок Bodylift
    protected void saveForBodylift(){
        // Passes the space-separated strings, which hold that form only after onCreate's second
        // loop has run; calling this earlier would store empty or display-format text.
        tablOnlyBodyliftSaveAndLoad.planTreiningDay1Set(planTreiningDay1);
        tablOnlyBodyliftSaveAndLoad.planTreiningDay2Set(planTreiningDay2);
        tablOnlyBodyliftSaveAndLoad.planTreiningDay3Set(planTreiningDay3);
        // The three setters come first so that the update call works with the new plan values.
        tablOnlyBodyliftSaveAndLoad.updateLogBodylift();

    }
    // сохранение плана тренировок Pushups
    protected void saveForPushups(){
        // Same order and precondition as saveForBodylift, using the push-ups helper.
        tablOnlyPushupsSaveAndLoad.planTreiningDay1Set(planTreiningDay1);
        tablOnlyPushupsSaveAndLoad.planTreiningDay2Set(planTreiningDay2);
        tablOnlyPushupsSaveAndLoad.planTreiningDay3Set(planTreiningDay3);
        tablOnlyPushupsSaveAndLoad.updateLogPushups();
    }
    // сохранение плана тренировок Squats
    protected void saveForSquats(){
        // Same order and precondition as saveForBodylift, using the squats helper.
        tablOnlySquatSaveAndLoad.planTreiningDay1Set(planTreiningDay1);
        tablOnlySquatSaveAndLoad.planTreiningDay2Set(planTreiningDay2);
        tablOnlySquatSaveAndLoad.planTreiningDay3Set(planTreiningDay3);
        tablOnlySquatSaveAndLoad.updateLogSquat();
    }

    // загрузка результатов теста Bodylift
    protected void loadForBodylift(){
        // maxStr must come out non-null here, because onCreate calls equals on it.
        maxStr = tablOnlyBodyliftSaveAndLoad.maxStrGet();
        maxStrDate = tablOnlyBodyliftSaveAndLoad.maxStrDateGet();
        // Boolean.valueOf is true only for the text "true" in any letter case; any other stored
        // value, including null, gives false.
        planDay1B = Boolean.valueOf(tablOnlyBodyliftSaveAndLoad.planDay1BGet());
        planDay2B = Boolean.valueOf(tablOnlyBodyliftSaveAndLoad.planDay2BGet());
        planDay3B = Boolean.valueOf(tablOnlyBodyliftSaveAndLoad.planDay3BGet());
        // Bodylift takes max from lastTestGet, while push-ups and squats use maxGet.
        // Integer.valueOf throws NumberFormatException if the stored text is not an integer.
        max = Integer.valueOf(tablOnlyBodyliftSaveAndLoad.lastTestGet());
        // Runs after all fields are read, so a failure in one of the conversions above skips this
        // call.
        tablOnlyBodyliftSaveAndLoad.updateLogBodylift();
    }
    // загрузка результатов теста Pushups
    protected void loadForPushups(){
        maxStr = tablOnlyPushupsSaveAndLoad.maxStrGet();
        maxStrDate = tablOnlyPushupsSaveAndLoad.maxStrDateGet();
        planDay1B = Boolean.valueOf(tablOnlyPushupsSaveAndLoad.planDay1BGet());
        planDay2B = Boolean.valueOf(tablOnlyPushupsSaveAndLoad.planDay2BGet());
        planDay3B = Boolean.valueOf(tablOnlyPushupsSaveAndLoad.planDay3BGet());
        // Push-ups read max through maxGet, with the same integer parsing rule as bodylift.
        max = Integer.valueOf(tablOnlyPushupsSaveAndLoad.maxGet());
        tablOnlyPushupsSaveAndLoad.updateLogPushups();
    }
    // загрузка результатов теста Squats
    protected void loadForSquats(){
        maxStr = tablOnlySquatSaveAndLoad.maxStrGet();
        maxStrDate = tablOnlySquatSaveAndLoad.maxStrDateGet();
        planDay1B = Boolean.valueOf(tablOnlySquatSaveAndLoad.planDay1BGet());
        planDay2B = Boolean.valueOf(tablOnlySquatSaveAndLoad.planDay2BGet());
        planDay3B = Boolean.valueOf(tablOnlySquatSaveAndLoad.planDay3BGet());
        // Squats read max through maxGet as well; non-numeric stored text stops the load here,
        // before updateLogSquat.
        max = Integer.valueOf(tablOnlySquatSaveAndLoad.maxGet());
        tablOnlySquatSaveAndLoad.updateLogSquat();
    }

}
