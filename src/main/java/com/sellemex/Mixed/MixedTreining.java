/*
 * Runs a mixed workout made of approaches taken from the launching intent: space-separated
 * exercise codes ("0", "1", "2"), matching target repetition counts, and a mode string
 * ("WithArmlet" or "WithoutArmlet"). A java.util.Timer fires every 100 ms and posts work to the UI
 * thread. That work passes the current approach to the SensorsExercises counting method for its
 * exercise and mode, and re-reads the counted repetitions N from tvScore. When N reaches the
 * target, it adds N to the running totals, speaks a summary, shifts the three cards and starts the
 * rest phase. The rest phase ends when myTimer.timeVar reaches 0. After the last approach the
 * totals are sent to TheEndTraining. The progress state lives in static fields, and cleanAllValues
 * zeroes it on both the finish path and the exit path.
 */
package com.sellemex.Mixed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellemex.MyTimer;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.SettingsTraining;
import com.sellemex.Speak;
import com.sellemex.StopwatchTraining;
import com.sellemex.TheEndTraining;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class MixedTreining extends AppCompatActivity {

    /**
     * Target repetitions per approach, as strings indexed by N_exercises. Each tick writes the
     * current entry back from tvScoreCenter's text, so a change made to that view persists into
     * the array. Being static, it outlives this activity instance until cleanAllValues nulls it.
     */
    public static String[] reiterationListArr;
    /**
     * N is the repetition count of the current approach and is refreshed from tvScore each tick.
     * The N_All fields are per-exercise totals across approaches. N_exercises is the zero-based
     * index of the current approach.
     */
    public  static int N, N_AllPushups, N_AllSquats, N_AllBodylift, N_exercises;
    CardView cv_1_mixed, cv_2_mixed, cv_3_mixed;

    TextView
        tvScore,
        tvScoreLeft, tvScoreCenter, tvScoreRight,
        tvApproachseLeft, tvApproachseCenter, tvApproachseRight,
        tvExercisesLeft, tvExercisesRight, tvExercisesCenter,
        tvRelax;
        ImageView ivTlMixed, ivTimerMixedTraining;
    GifImageView
            gifExercisesLeft,
            gifExercisesCenter,
            gifExercisesRight;

    MediaPlayer mpEndpodhods, mpGonk, mpSvistok, mpLongsvistok;

    MyTimer myTimer;
    SensorsExercises sensorsExercises;
    StopwatchTraining stopwatchTraining;
    Speak speak;
    Timer updateUi;

    /**
     * Selects which card setCardView fills: 1 is the left card (previous approach), 2 the centre
     * card (current) and 3 the right card (next). It starts at 2, and after 3 setCardView wraps it
     * to 0 so the caller's increment brings it back to 1. hand is read from settings before
     * SensorsExercises is constructed.
     */
    int LeftCenterRight = 2, hand;
    /**
     * Rest length from settings, default 30. The value -1 makes change wait for a tap instead of
     * counting down.
     */
    int timeRelax;

    String[] exercisesListArr;
    String setTreining;

    /**
     * Exercise flags set from the current code on each tick. The non-final completion path clears
     * them after the summary is spoken, and nAllRepetitions reads them to pick a total.
     */
    Boolean pushups = false, bodyLift = false, squats = false;
    /**
     * relax is true during a rest, and counting is skipped while it is set. fine is the inverse of
     * the stored "BooleanFine" setting and is passed to every counting method.
     */
    Boolean relax = false,    fine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixed_training);

        // Both loads must run before SensorsExercises is built below, because hand is an int and
        // is copied into its constructor.
        load();
        loadHand();

        tvScoreCenter = (TextView) findViewById(R.id.textViewScoreCenter);
        tvScoreRight = (TextView) findViewById(R.id.textViewScoreRight);
        tvScoreLeft = (TextView) findViewById(R.id.textViewScoreLeft);
        tvApproachseLeft = (TextView) findViewById(R.id.textViewApproachseLeft);
        tvApproachseCenter = (TextView) findViewById(R.id.textViewApproachseCenter);
        tvApproachseRight = (TextView) findViewById(R.id.textViewApproachseRight);
        tvExercisesLeft = (TextView) findViewById(R.id.textViewExercisesLeft);
        tvExercisesRight = (TextView) findViewById(R.id.textViewExercisesRight);
        tvExercisesCenter = (TextView) findViewById(R.id.textViewExercisesCenter);
        gifExercisesLeft = (GifImageView) findViewById(R.id.gifImageViewExercisesLeft);
        gifExercisesCenter = (GifImageView) findViewById(R.id.gifImageViewExercisesCenter);
        gifExercisesRight = (GifImageView) findViewById(R.id.gifImageViewExercisesRight);
        ivTlMixed = (ImageView)findViewById(R.id.imageView_tl_mixed);
        tvRelax = (TextView)findViewById(R.id.textViewRelax);
        tvScore = (TextView)findViewById(R.id.textViewScore);
        ivTimerMixedTraining = (ImageView)findViewById(R.id.imageViewTimerMixedTreining);
        cv_1_mixed = (CardView)findViewById(R.id.cardView_1_mixed);
        cv_2_mixed = (CardView)findViewById(R.id.cardView_2_mixed);
        cv_3_mixed = (CardView)findViewById(R.id.cardView_3_mixed);

        // MyTimer drives the rest countdown through timeVar and pauseTimer. StopwatchTraining
        // measures the whole workout, and theEndTraining reads its timeVar.
        myTimer = new MyTimer();
        stopwatchTraining = new StopwatchTraining();
        speak = new Speak(MixedTreining.this);


        mpEndpodhods = MediaPlayer.create(MixedTreining.this, R.raw.endpodhods);
        mpSvistok = MediaPlayer.create(MixedTreining.this, R.raw.svistok);
        mpLongsvistok = MediaPlayer.create(MixedTreining.this, R.raw.longsvistok);
        mpGonk = MediaPlayer.create(MixedTreining.this, R.raw.gonk);

        // The counting helper also gets myTimer, speak and the gonk sound, so these are shared
        // between this activity and the sensor logic.
        sensorsExercises = new SensorsExercises(getBaseContext(),myTimer, hand, speak, mpGonk);
        updateUi = new Timer();
        // The timer thread hands each tick to runOnUiThread, which posts it. Because onCreate
        // itself runs on the UI thread, the first posted tick runs only after onCreate returns, by
        // which time the lists and mode read below are set.
        UpdateUI();


        String exercisesList = getIntent().getStringExtra("exercisesList");
        String reiterationList = getIntent().getStringExtra("reiterationList");

        // For example, "0 2 1" with "10 15 12" gives three approaches: push-ups 10, squats 15 and
        // body lift 12. Entries are matched by index, so both strings should hold the same number
        // of tokens.
        exercisesListArr = exercisesList.split(" ");
        reiterationListArr = reiterationList.split(" ");
        setTreining = getIntent().getStringExtra("setTreining");

        // Fills at most two cards at start. The first call, with LeftCenterRight at 2, fills the
        // centre. The second, at 3, fills the right card with approach 1 and wraps the selector so
        // it ends at 1. A one-approach list fills only the centre, because there is no next
        // approach for the right card.
        for (int i = 0; i < exercisesListArr.length; i++)
        {
            if ( i < 2){

                setCardView();
                LeftCenterRight++;
            }
        }

        // Binds the rest timer to tvRelax and starts the workout stopwatch unpaused.
        myTimer.stopwatch(tvRelax);
        stopwatchTraining.stopwatch();
        stopwatchTraining.pauseTimer = false;

        Handler handle = new Handler();
        // The start whistle plays one second after creation, through soundPlayStart so that a
        // destroyed activity skips it.
        handle.postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   soundPlayStart(mpLongsvistok);
                               }
                           }, 1000);
    }

    /**
     * Schedules the per-100 ms tick with no initial delay. The tick is cancelled in theEndTraining
     * and in onDestroy.
     */
    public void UpdateUI()
    {
        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shows the current target in the centre score. The counting methods
                            // receive this view, and its text is copied back into the array later
                            // in the same tick.
                            tvScoreCenter.setText(reiterationListArr[N_exercises]);
                                    //выбор упражнения для подсчёта повторений
                                    switch (exercisesListArr[N_exercises]) {
                                        case "0":
                                            pushups = true;
                                            break;
                                        case "1":
                                            bodyLift = true;
                                            break;
                                        case "2":
                                            squats = true;
                                            break;
                                    }

                                    // Counting and the completion check run only outside a rest. A
                                    // setTreining value other than the two cases below counts
                                    // nothing.
                                    if (!relax) {

                                        switch (setTreining) {
                                            case "WithArmlet":

                                                if (pushups) sensorsExercises.pushupsWithArmlet(fine, N,tvScore, tvScoreCenter);
                                                if (bodyLift) sensorsExercises.bodyliftWithArmlet(fine, N, tvScore, tvScoreCenter);
                                                if (squats) sensorsExercises.squatsWithArmlet(fine, N, tvScore, tvScoreCenter);

                                                break;
                                            case "WithoutArmlet":

                                                if (pushups) sensorsExercises.pushupsWithoutArmlet(fine, N, tvScore, tvScoreCenter);
                                                if (bodyLift) sensorsExercises.bodyliftWithoutArmlet(fine,N, tvScore, tvScoreCenter);
                                                if (squats) sensorsExercises.squatsWithoutArmlet(fine, N, tvScore, tvScoreCenter, 4);

                                                break;
                                        }

                                        //подсчёт повторений
                                        if (N == Integer.valueOf(reiterationListArr[N_exercises])) {
                                            // This is the static field of SensorsExercises, not
                                            // this activity's fine field.
                                            SensorsExercises.fine = false;
                                            soundPlayStart(mpEndpodhods);

                                            //таймер становится на паузу
                                            myTimer.pauseTimer = true;

                                            // Must run before N_exercises is advanced and before
                                            // the flags are cleared, because it adds N according
                                            // to those flags.
                                            nAllRepetitions();
                                            N_exercises++;

                                            String ex_next = "" ;
                                            //выбор следующего подхода на озвучку
                                            if (N_exercises < exercisesListArr.length)
                                                switch (exercisesListArr[N_exercises]) {
                                                    case "0":
                                                        ex_next = speak.speakPushUpsN(Integer.valueOf(reiterationListArr[N_exercises])) ;
                                                        break;
                                                    case "1":
                                                        ex_next = speak
                                                                .speakBodyLiftN(Integer
                                                                        .valueOf(reiterationListArr[N_exercises]));
                                                        break;
                                                    case "2":
                                                        ex_next = speak.speakSquatsN(Integer.valueOf(reiterationListArr[N_exercises]));
                                                        break;
                                                }

                                            // The summary is spoken only for non-final approaches,
                                            // and the flag is cleared right after. On the final
                                            // approach theEndTraining runs instead.
                                            if (N_exercises != exercisesListArr.length) {
                                                if (pushups) {
                                                    speak.speak(getString(R.string.approach_is_complete_you_did)
                                                            + " " + speak.speakPushUpsN(N) +
                                                            "." +  getString(R.string.Next) + " " + ex_next);
                                                    pushups = false;
                                                }

                                                if (bodyLift) {
                                                    speak.speak(getString((R.string.approach_is_complete_you_did))
                                                            + " " + speak.speakBodyLiftN(N)
                                                    + "." + getString(R.string.Next) + " " + ex_next);
                                                    bodyLift = false;
                                                }

                                                if (squats) {
                                                    speak.speak(getString(R.string.approach_is_complete_you_did)
                                                            + " " + speak.speakSquatsN(N) + "."
                                                            + getString(R.string.Next) + " " + ex_next);
                                                    squats = false;
                                                }
                                            }
                                            if (N_exercises == exercisesListArr.length) {
                                                theEndTraining();
                                            }
                                            else
                                            {
                                                // Clears the right card before the reshuffle. On the
                                                // last approach the right slot is skipped below, so
                                                // it stays empty.
                                                tvApproachseRight.setText("");
                                                tvExercisesRight.setText("");
                                                tvScoreRight.setText("");
                                                gifExercisesRight.setImageResource(0);
                                                gifExercisesRight.setBackgroundResource(0);

                                                // Refills left, centre and right in that order. On
                                                // the last approach (N_exercises == length - 1) the
                                                // right card is skipped, because setCardView case 3
                                                // would read index N_exercises + 1. For example,
                                                // with two approaches, finishing the first shows
                                                // approach 1 on the left, approach 2 in the centre
                                                // and nothing on the right.
                                                for (int i = 0; i < 3; i++) {
                                                    if (N_exercises != exercisesListArr.length - 1 || i != 2) {
                                                        setCardView();
                                                        LeftCenterRight++;
                                                    }
                                                }

                                                // tvScore must be reset as well, because each tick
                                                // re-reads N from its text; otherwise the old count
                                                // would return on the next tick.
                                                N = 0;
                                                tvScore.setText(String.valueOf(N));
                                                // Starts the rest phase, which sets relax and stops
                                                // counting until change2.
                                                change();
                                            }
                                        }
                                    }

                            // Runs every tick, and approachEnding itself does nothing unless a
                            // rest is in progress.
                            approachEnding();

                            reiterationListArr[N_exercises] = tvScoreCenter.getText().toString();
                            N = Integer.valueOf(tvScore.getText().toString());

                            // Refreshes which side cards are visible after any reshuffle.
                            visibleСardViewWithExercises();

                        }catch (NullPointerException e) {

                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * During a rest it reacts to the rest timer's value. At 4, 3 and 2 it shows the yellow light
     * and may whistle. At 0 it ends the rest through change2.
     */
    private void approachEnding()
    {
        if(relax){
        switch (myTimer.timeVar) {
            case 0:
                change2();
                break;
            case 4:
                whistle4320();
                ivTlMixed.setImageResource(R.drawable.tl_yellow);
                break;
            case 3:
                whistle4320();
                ivTlMixed.setImageResource(R.drawable.tl_yellow);
                break;
            case 2:
                whistle4320();
                ivTlMixed.setImageResource(R.drawable.tl_yellow);
                break;
        }
    }}

    /**
     * Countdown whistles sound only when the rest is longer than 9 seconds. In the tap mode
     * timeRelax is -1, so the 5-second countdown started by the tap never whistles.
     */
    private void whistle4320(){
        if(timeRelax > 9){
            soundPlayStart(mpSvistok);}
    }

    /**
     * Hides the left card on the first approach, which has no previous one, and the right card on
     * the last, which has no next one.
     */
    private void visibleСardViewWithExercises(){
        if (N_exercises == 0) cv_1_mixed.setVisibility(View.INVISIBLE);
            else cv_1_mixed.setVisibility(View.VISIBLE);

        if (N_exercises == exercisesListArr.length- 1) cv_3_mixed.setVisibility(View.INVISIBLE);
            else cv_3_mixed.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the result intent before cleanAllValues runs. The putExtra calls store the current
     * int values, so zeroing the statics afterwards does not change what TheEndTraining receives.
     */
    public void theEndTraining(){
        updateUi.cancel();

        Intent TheEndTrening = new Intent(MixedTreining.this, TheEndTraining.class);
        TheEndTrening.putExtra("allBodylift", N_AllBodylift);
        TheEndTrening.putExtra("allPushups", N_AllPushups);
        TheEndTrening.putExtra("allSquats", N_AllSquats);
        TheEndTrening.putExtra("timeTraining", stopwatchTraining.timeVar);
        TheEndTrening.putExtra("approaches", exercisesListArr.length);
        TheEndTrening.putExtra("exercise", "mixedTraining");
        System.out.println(N_AllBodylift + " " + N_AllPushups + " " + N_AllSquats);


        // The stopwatch is cancelled only after its timeVar has been put into the intent.
        stopwatchTraining.cancel();
        cleanAllValues();
        speak.mTTS.shutdown();
        speak.mTTS.stop();

        myTimer.cancel();

        startActivity(TheEndTrening);
    }

    /**
     * Adds the finished approach's N to the total for whichever exercise flag is set. For example,
     * if push-ups are set and N is 12, N_AllPushups grows by 12.
     */
    public void nAllRepetitions (){

        if (pushups) {
            N_AllPushups += N;
            Log.d("Mix", "N_AllPushups: " + N_AllPushups);
        }
        if(bodyLift) {
            N_AllBodylift += N;
            Log.d("Mix", "N_AllBodylift: " + N_AllBodylift);
        }
        if (squats) {
            N_AllSquats += N;
            Log.d("Mix", "N_AllSquats: " + N_AllSquats);
        }

    }

    /**
     * Called from onCreate and again from onResume, so changes to rest length and fine made in
     * SettingsTraining apply on return. With the default "BooleanFine" of true, fine is false.
     */
    public void load() { //загружаем значения из настроечного файла
        SharedPreferences settings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        timeRelax = settings.getInt("Relax", 30);

        if (settings.getBoolean("BooleanFine", true))
            fine = false;
        else
            fine = true;
    }

    protected void loadHand() //загрузка настроек для руки
    {
        SharedPreferences settings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        hand = settings.getInt("Hand", 1);

    }

    /**
     * There are two rest modes. With timeRelax -1 the "relaxation" text blinks and the red light
     * shows, and relax is set at once, so counting stops until tvRelax is tapped; the tap loads a
     * 5 countdown and unpauses the timer. Otherwise the timer is loaded with timeRelax + 1, for
     * example 31 for the default 30, and unpaused straight away.
     */
    void change() //таймер отдыха между сериями
    {
        if (timeRelax == -1) {
            tvRelax.setEnabled(true);
            tvScore.setTextColor(Color.TRANSPARENT);
            tvRelax.setTextColor(ContextCompat.getColorStateList(this, R.color.TextBar));
            tvRelax.setText(R.string.Relaxation);
            tvRelax.setTextSize(60);
            ivTlMixed.setImageResource(R.drawable.tl_red);

            relax = true;

            Animation blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            tvRelax.startAnimation(blink);
            ivTimerMixedTraining.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));

            tvRelax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvRelax.clearAnimation();
                    ivTimerMixedTraining.clearAnimation();
                    myTimer.timeVar = 5;
                    myTimer.pauseTimer = false;
                    // Disabling tvRelax after the tap keeps a second tap from restarting the
                    // countdown.
                    tvRelax.setEnabled(false);
                    tvRelax.setTextSize(105);
                    tvRelax.setText("5");
                }
            });
        } else {
            tvScore.setTextColor(Color.TRANSPARENT);
            tvRelax.setTextColor(ContextCompat.getColorStateList(this, R.color.TextBar));
            myTimer.timeVar = timeRelax + 1;
            myTimer.pauseTimer = false;
            relax = true;
            ivTlMixed.setImageResource(R.drawable.tl_red);}
    }

    /**
     * Pauses the rest timer again so it stays at 0. It swaps the visible text back from tvRelax to
     * tvScore, clears relax so the next tick counts, and signals with the long whistle and the
     * green light.
     */
    void change2() //метод вызывается, когда таймер дошел до нуля
    {
        myTimer.pauseTimer = true;

        tvRelax.setTextColor(Color.TRANSPARENT);
        tvScore.setTextColor(ContextCompat.getColorStateList(this, R.color.Text));
        relax = false;
        soundPlayStart(mpLongsvistok);
        ivTlMixed.setImageResource(R.drawable.tl_green);
    }

    /**
     * Fills one card chosen by LeftCenterRight from the approach lists. Case 1 reads index
     * N_exercises - 1, so it is valid only after the first approach. Case 3 reads N_exercises + 1,
     * so it is valid only before the last. The side cards use still images and the centre uses the
     * animated _gif drawables.
     */
    void setCardView(){

        switch (LeftCenterRight) {

            case 1: switch (Integer.valueOf(exercisesListArr[N_exercises - 1])) {
                case 0: tvExercisesLeft.setText(getString(R.string.Pushups));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesLeft.setImageResource(R.drawable.pushups_with_armlet); break;
                        case "WithoutArmlet": gifExercisesLeft.setImageResource(R.drawable.pushups_without_armlet); break;
                    }break;

                case 1: tvExercisesLeft.setText(getString(R.string.BodyLift));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesLeft.setImageResource(R.drawable.bodylift_with_armlet); break;
                        case "WithoutArmlet": gifExercisesLeft.setImageResource(R.drawable.bodylift_without_armlet); break;
                    }break;

                case 2: tvExercisesLeft.setText(getString(R.string.Squats));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesLeft.setImageResource(R.drawable.squats_with_armlet); break;
                        case "WithoutArmlet": gifExercisesLeft.setImageResource(R.drawable.squats_with_out_armlet); break;
                    }break;
                }

                // Approach labels are one-based. With three approaches and N_exercises 1, the
                // cards read "1/3", "2/3" and "3/3".
                tvApproachseLeft.setText(Integer.toString(N_exercises) + "/" + exercisesListArr.length);
                // Parsing and re-formatting normalises the count text, for example "010" is shown
                // as "10".
                tvScoreLeft.setText(Integer.toString(Integer.valueOf(reiterationListArr[N_exercises - 1]))); break;

            case 2: switch (Integer.valueOf(exercisesListArr[N_exercises])) {
                case 0: tvExercisesCenter.setText(getString(R.string.Pushups));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesCenter.setImageResource(R.drawable.pushups_with_armlet_gif); break;
                        case "WithoutArmlet": gifExercisesCenter.setImageResource(R.drawable.pushups_without_armlet_gif); break;
                    }break;

                case 1: tvExercisesCenter.setText(getString(R.string.BodyLift));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesCenter.setImageResource(R.drawable.bodylift_with_armlet_gif); break;
                        case "WithoutArmlet": gifExercisesCenter.setImageResource(R.drawable.bodylift_without_armlet_gif); break;

                    }break;

                case 2: tvExercisesCenter.setText(getString(R.string.Squats));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesCenter.setImageResource(R.drawable.squats_with_armlet_gif); break;
                        case "WithoutArmlet": gifExercisesCenter.setImageResource(R.drawable.squats_with_out_armlet_gif); break;}
                    break;
            }

                tvScoreCenter.setText(Integer.toString(Integer.valueOf(reiterationListArr[N_exercises])));
                tvApproachseCenter.setText(Integer.toString(N_exercises + 1) + "/" + exercisesListArr.length);
                break;

            case 3: switch (Integer.valueOf(exercisesListArr[N_exercises + 1])) {
                case 0: tvExercisesRight.setText(getString(R.string.Pushups));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesRight.setImageResource(R.drawable.pushups_with_armlet); break;
                        case "WithoutArmlet": gifExercisesRight.setImageResource(R.drawable.pushups_without_armlet); break;

                    }break;

                case 1: tvExercisesRight.setText(getString(R.string.BodyLift));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesRight.setImageResource(R.drawable.bodylift_with_armlet); break;
                        case "WithoutArmlet": gifExercisesRight.setImageResource(R.drawable.bodylift_without_armlet); break;
                    }break;

                case 2: tvExercisesRight.setText(getString(R.string.Squats));
                    switch (setTreining) {
                        case "WithArmlet": gifExercisesRight.setImageResource(R.drawable.squats_with_armlet); break;
                        case "WithoutArmlet": gifExercisesRight.setImageResource(R.drawable.squats_with_out_armlet); break;}
                    break;
            }

                tvApproachseRight.setText(Integer.toString(N_exercises + 2) + "/" + exercisesListArr.length);
                tvScoreRight.setText(Integer.toString(Integer.valueOf(reiterationListArr[N_exercises + 1]))); break;
        }

        // Wraps after the right card so the caller's increment returns the selector to 1 for the
        // next fill.
        if (LeftCenterRight == 3) LeftCenterRight = 0;


    }

    void soundPlayStart(MediaPlayer sound){
        // onDestroy releases the players; a start posted before it (the delayed start whistle) is
        // dropped.
        if (!isDestroyed()) sound.start();}

    /**
     * Resets every progress field to its starting value. The static fields would otherwise carry
     * counts and the approach index into the next workout run in the same process.
     */
    public void cleanAllValues(){

        LeftCenterRight = 2;

        pushups = false;
        bodyLift = false;
        squats = false;

        relax = false;

        N = 0;
        N_AllPushups = 0;
        N_AllSquats = 0;
        N_AllBodylift = 0;
        N_exercises = 0;

        reiterationListArr = null;
        exercisesListArr = null;

        setTreining = null;
    }

    /**
     * Plays the click animation on the tapped view and opens SettingsTraining only when that
     * animation ends.
     */
    public void onClickSettingsTreining(View view) {

        final Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.click);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(getApplicationContext(), SettingsTraining.class));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}});
    }

    @Override
    public void onBackPressed() {

        // The later setView with the inflated view replaces this one, so the dialog shows the same
        // view whose buttons are wired below.
        AlertDialog.Builder exit = new AlertDialog.Builder(MixedTreining.this);
        exit.setView(R.layout.exit);

        LayoutInflater inflater = LayoutInflater.from(MixedTreining.this);
        View v = inflater.inflate(R.layout.exit, null);


        Button btYes = (Button) v.findViewById(R.id.btYesGoOut);
        Button btNo = (Button) v.findViewById(R.id.btNoGoOut);

        exit.setView(v);

        final AlertDialog dialog = exit.create();
        // The transparent window background lets the exit layout's own shape show.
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
                // "Yes" stops the timers, speech and state, then finishes the activity through the
                // default back handling, which leads to onDestroy.
                exitOnBackPressed();
            }
        });
    }
    /**
     * Stops the rest timer, the stopwatch and speech and clears the static state before the
     * activity is left. onDestroy stops the UI tick.
     */
    private void exit(){
        myTimer.cancel();
        stopwatchTraining.cancel();

        speak.mTTS.stop();
        speak.mTTS.shutdown();

        cleanAllValues();

    }

    private void exitOnBackPressed(){
        exit();
        // Runs after exit, so the static state is already cleared when the activity finishes.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads rest length and fine only. hand and the counting helper keep the values from
        // onCreate.
        load();
    }

    /**
     * Stops the UI tick, removes the sensor listeners and releases the sounds, however the
     * activity is left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tick is cancelled here too, which covers the case where the activity is left without
        // going through theEndTraining.
        updateUi.cancel();
        sensorsExercises.unregisterListeners();
        mpEndpodhods.release();
        mpGonk.release();
        mpSvistok.release();
        mpLongsvistok.release();
    }
}
