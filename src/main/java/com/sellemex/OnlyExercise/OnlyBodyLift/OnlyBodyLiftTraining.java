/*
 * Runs a live bodylift set, counting reps from sensors in the mode chosen on the transition
 * screen. After loading the plan, a timer ticks every 100 ms on the UI thread. Each tick hands the
 * count to SensorsExercises, checks whether the current approach has reached its planned count,
 * and moves on to the next approach. When planTreiningNum reaches 5, or the user stops a max test
 * by tapping the timer, theEndTraining saves the result and opens TheEndTraining with the totals.
 */
package com.sellemex.OnlyExercise.OnlyBodyLift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.OnlyExercise.ExerciseTraining;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.TheEndTraining;

import java.util.TimerTask;

public class OnlyBodyLiftTraining extends ExerciseTraining {

    /**
     * Either "with_armlet" or "without_armlet", passed in by OnlyBodyLiftTransition. It picks
     * which sensor counting routine each tick calls.
     */
    String typeOfTraining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The table helper is created and the data loaded before super.onCreate, as on the
        // exercise screen.
        tablOnlyBodyliftSaveAndLoad = new TablOnlyBodyliftSaveAndLoad(this);

        // load
        loadBodylift();

        super.onCreate(savedInstanceState);

        sensorsExercises = new SensorsExercises(this, myTimer, hand, speak, mpGonk);

        typeOfTraining = getIntent().getStringExtra("typeOfTraining");

        updateUI();

        plan(getString(R.string.Do_as_many_bodylift_as_you_can_at_one_time));

        // One second after creation the start whistle plays. In a max test, a spoken hint also
        // tells the user to tap the timer when done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (testMax) {
                    speak.speak(getString(R.string.when_finished_click_on_the_timer));
                }
                soundPlayStart(mpLongsvistok);
            }
        }, 1000);
    }

    // обновление данный для UI
    public void updateUI() {

        // The first tick runs right away, then one every 100 ms. Each tick is posted with
        // runOnUiThread because it touches views.
        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // старт подхода
                            if (planTreining_last != Integer.valueOf(planTreining[planTreiningNum])) {
                                plan(getString(R.string.Do_as_many_bodylift_as_you_can_at_one_time));
                                planTreining_last = Integer.valueOf(planTreining[planTreiningNum]);
                            }

                            // No counting or approach checks happen during a rest period.
                            // approachEnding below still runs on every tick.
                            if (relax == false) {
                                // упражнение с ремешком
                                if (typeOfTraining.equals("with_armlet")) {
                                    SensorsExercises.bodyliftWithArmlet(fine, N, tvScore, tvApproach[planTreiningNum]);

                                    if (testMax) {
                                        // The click listener is set again on every tick while
                                        // testMax holds. Each set replaces the previous listener,
                                        // so the timer tap always ends the max test.
                                        ivTimerTreining.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onClickTimerForTestMax();
                                            }
                                        });
                                    }
                                }
                                // упражнение БЕЗ ремешка
                                if (typeOfTraining.equals("without_armlet")) {
                                    SensorsExercises.bodyliftWithoutArmlet(fine, N, tvScore, tvApproach[planTreiningNum]);

                                    if (testMax) {
                                        ivTimerTreining.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onClickTimerForTestMax();
                                            }
                                        });
                                    }
                                }

                                try {
                                    // подход окончен
                                    if (N == Integer.valueOf(planTreining[planTreiningNum]) && planTreiningNum != 5) {

                                        // Sensor counting is switched off and the timer paused, so
                                        // no reps are counted between the end of this approach and
                                        // the next one.
                                        SensorsExercises.fine = false;
                                        myTimer.pauseTimer = true;

                                        soundPlayStart(mpEndpodhods);

                                        speak.speak(getString(R.string.approach_is_complete_you_did) +
                                                speak.speakBodyLiftN(N));

                                        N_all = N_all + N;
                                        N = 0;
                                        tvScore.setText(String.valueOf(N));// обнуление счета на табло

                                        planTreiningNum = planTreiningNum + 1;// номер след подхода
                                        change();
                                        plan(getString(R.string.Do_as_many_bodylift_as_you_can_at_one_time));
                                    }

                                    // тренировка окончена
                                    if (planTreiningNum == 5) {
                                        theEndTraining();
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }

                            approachEnding();

                        } catch (NumberFormatException e) {
                        }
                    }
                });
            }
        }, 0, 100);
    }

    // остановка таймера при тесте на максимум
    private void onClickTimerForTestMax() {

        // A max test only ends after at least one rep. Otherwise the user is told by voice to do
        // one.
        if (N > 0) {
            N_all = N_all + N;
            // Set to 1 so the end screen reports a single approach for the test.
            planTreiningNum = 1;

            theEndTraining();

       } else {
            speak.speak(getString(R.string.Do_at_least_one_body_lift));
        }
    }

    // конец тренировки
    public void theEndTraining() {

        // Saving comes before the intent is built. The totals passed on are N_all, the stopwatch
        // time and planTreiningNum as the count of approaches.
        saveForBodyLift();

        Intent intent = new Intent(this, TheEndTraining.class);
        intent.putExtra("allBodylift", N_all);
        intent.putExtra("timeTraining", stopwatchTraining.timeVar);
        intent.putExtra("approaches", planTreiningNum);
        intent.putExtra("exercise", "bodylift");

        // exit() runs before the next activity starts, so this screen's cleanup happens before
        // TheEndTraining opens.
        exit();
        startActivity(intent);
    }
}
