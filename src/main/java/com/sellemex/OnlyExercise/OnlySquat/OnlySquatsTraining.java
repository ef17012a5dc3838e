/*
 * Runs a squat training session: it loads the saved squat data, wires a SensorsExercises counter
 * to the shared timer, voice and sounds, and polls every 100 ms on the UI thread. Each tick feeds
 * the armlet or no-armlet sensor routine chosen by the typeOfTraining extra. When the count N
 * reaches the planned number for the current approach, it banks N in N_all and moves on. After the
 * last approach, or when a max test is ended from the timer, theEndTraining saves and hands the
 * totals to TheEndTraining.
 */
package com.sellemex.OnlyExercise.OnlySquat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.OnlyExercise.ExerciseTraining;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.TheEndTraining;

import java.util.TimerTask;

public class OnlySquatsTraining extends ExerciseTraining{

    /**
     * Either "with_armlet" or "without_armlet", as sent by OnlySquatsTransition; any other value
     * feeds no sensor routine.
     */
    String typeOfTraining;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        tablOnlySquatSaveAndLoad = new TablOnlySquatSaveAndLoad(this);
        loadSquats();

        super.onCreate(savedInstanceState);

        sensorsExercises = new SensorsExercises(this, myTimer, hand, speak, mpGonk);

        typeOfTraining = getIntent().getStringExtra("typeOfTraining");

        updateUI();

        plan(getString(R.string.Do_as_many_squats_as_you_can_at_one_time));

        // One second after start, a max test gets the spoken hint to tap the timer, and every
        // session gets the start whistle.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(testMax) speak.speak(getString(R.string.when_finished_click_on_the_timer));
                soundPlayStart(mpLongsvistok);
            }
        }, 1000);
    }

    public void updateUI(){
        updateUi.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try{

                            // planTreining holds counts as strings, and the plan text is refreshed
                            // only when the current target differs from the last one shown. A
                            // non-numeric entry throws NumberFormatException, which the empty
                            // catch turns into a skipped tick.
                            if(planTreining_last != Integer.valueOf(planTreining[planTreiningNum])){
                                plan(getString(R.string.Do_as_many_squats_as_you_can_at_one_time));
                                planTreining_last = Integer.valueOf(planTreining[planTreiningNum]);
                            }

                            if(relax != true){

                                if(typeOfTraining.equals("with_armlet")){
                                    sensorsExercises.squatsWithArmlet(fine, N, tvScore, tvApproach[planTreiningNum]);
                                    // In a max test, tapping the timer is how the user finishes;
                                    // the listener is set again on every tick that is not a rest.
                                    if(testMax)ivTimerTreining.setOnClickListener(new View.OnClickListener(){
                                        public void onClick(View view) {
                                            onClickTimerForTestMax();
                                        }
                                    });
                                }

                                if(typeOfTraining.equals("without_armlet")){
                                    sensorsExercises.squatsWithoutArmlet(fine, N, tvScore, tvApproach[planTreiningNum], 4.0F);
                                    if(testMax)ivTimerTreining.setOnClickListener(new View.OnClickListener(){
                                        public void onClick(View view) {
                                            onClickTimerForTestMax();
                                        }
                                    });
                                }

                                //конец подхода
                                if(N == Integer.valueOf(planTreining[planTreiningNum]) && planTreiningNum != 5){

                                    // Clearing the static fine flag on SensorsExercises before the
                                    // pause applies to every user of that class, not only this
                                    // instance.
                                    SensorsExercises.fine = false;

                                    myTimer.pauseTimer = true;

                                    soundPlayStart(mpEndpodhods);

                                    speak.speak(getString(R.string.approach_is_complete_you_did) + speak.speakSquatsN(N));
                                    N_all += N;
                                    N = 0;
                                    tvScore.setText(String.valueOf(N));
                                    planTreiningNum++;
                                    change();
                                    plan(getString(R.string.Do_as_many_squats_as_you_can_at_one_time));
                                }

                                //конец тренировки
                                if(planTreiningNum == 5) theEndTraining();
                            }
                            // approachEnding runs on every tick, during rest as well as during
                            // work.
                            approachEnding();
                        }
                        catch(NumberFormatException e){}
                    }
                });
            }
        }, 0, 100);
    }

    private void onClickTimerForTestMax(){
        if(N > 0 ){
            N_all += N;
            // A max test is a single approach, so the summary is told 1 approach whatever the
            // index was.
            planTreiningNum=1;
            theEndTraining();
        }
        else speak.speak(getString(R.string.Do_at_least_one_squat));
    }

    public void theEndTraining(){
        saveForSquats();

        Intent intent = new Intent(this, TheEndTraining.class);

        // The squat total travels under the key "allSquats". "exercise" marks it as squats.
        intent.putExtra("allSquats", N_all);
        intent.putExtra("timeTraining", stopwatchTraining.timeVar);
        // planTreiningNum is 5 after a full plan and 1 after a max test.
        intent.putExtra("approaches", planTreiningNum);
        intent.putExtra("exercise", "squatsTraining");
        exit();

        startActivity(intent);
        finish();
    }
}
