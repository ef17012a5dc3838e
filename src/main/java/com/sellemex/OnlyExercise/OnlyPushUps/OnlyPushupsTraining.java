/*
 * Runs a push-up session after loading the saved push-up data, then polls every 100 ms on the UI
 * thread. Each tick redraws the plan text when the planned count changes and, outside rest, feeds
 * the chosen sensor mode. When N reaches the current plan entry, the approach is announced, N is
 * added to N_all and planTreiningNum advances; reaching 5 ends the session. In test mode
 * (testMax), tapping the timer ends the session early. theEndTraining saves the results, passes
 * the totals to TheEndTraining and finishes this screen.
 */
package com.sellemex.OnlyExercise.OnlyPushUps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.OnlyExercise.ExerciseTraining;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.TheEndTraining;

import java.util.TimerTask;

public class OnlyPushupsTraining extends ExerciseTraining {

    String typeOfTraining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tablOnlyPushupsSaveAndLoad = new TablOnlyPushupsSaveAndLoad(this);
        loadPushups();

        super.onCreate(savedInstanceState);


        // The sensor helper receives the timer, hand, speech and gong objects; the poll loop later
        // calls its push-up methods and clears its fine flag.
        sensorsExercises = new SensorsExercises(this, myTimer, hand, speak, mpGonk);

        // This value comes from OnlyPushUpsTransition as "with_armlet" or "without_armlet"; other
        // values leave the sensors unfed in the loop.
        typeOfTraining = getIntent().getStringExtra("typeOfTraining");
        updateUI();

        plan(getString(R.string.Do_as_many_pushups_as_you_can_at_one_time));


        // The one-second delay holds the start whistle, and in test mode the spoken hint, until
        // after the screen has been set up.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (testMax == true) {
                    speak.speak(getString(R.string.when_finished_click_on_the_timer));
                }

                // СТАРТ
                soundPlayStart(mpLongsvistok);
            }
        }, 1000);
    }


    public void updateUI() {
        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try{
                            // Integer.valueOf on a plan entry can throw NumberFormatException; the
                            // catch below skips the rest of that tick, and the next tick tries
                            // again. For example, if the entry changes from "10" to "12", the plan
                            // text is redrawn once and planTreining_last becomes 12.
                            if(planTreining_last != Integer.valueOf(planTreining[planTreiningNum])){
                                plan(getString(R.string.Do_as_many_pushups_as_you_can_at_one_time));
                                planTreining_last = Integer.valueOf(planTreining[planTreiningNum]);
                            }

                            if(!relax) {

                                if (typeOfTraining.equals("with_armlet")) {

                                    sensorsExercises.pushupsWithArmlet(fine, N, tvScore, tvApproach[planTreiningNum]);

                                    if (testMax == true) {
                                        // In test mode the timer image becomes the finish control;
                                        // the same listener is assigned again on every tick.
                                        ivTimerTreining.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                onClickTimerForTestMax();
                                            }
                                        });
                                    }
                                }
                                if (typeOfTraining.equals("without_armlet")) {

                                    sensorsExercises.pushupsWithoutArmlet(fine, N, tvScore, tvApproach[planTreiningNum]);

                                    if (testMax == true) {
                                        ivTimerTreining.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                onClickTimerForTestMax();
                                            }
                                        });
                                    }
                                }


                                // Если подход выполнен
                                if ( N == Integer.valueOf(planTreining[planTreiningNum]) && planTreiningNum != 5) {

                                    sensorsExercises.fine = false;
                                    myTimer.pauseTimer = true;

                                    // ЗВУК ОКОНЧАНИЯ
                                    soundPlayStart(mpEndpodhods);


                                    speak.speak(getString(R.string.approach_is_complete_you_did)+ speak.speakPushUpsN(N));


                                    N_all = N_all + N;
                                    N = 0;
                                    tvScore.setText(String.valueOf(N));

                                    planTreiningNum++;
                                    change();

                                    plan(getString(R.string.Do_as_many_pushups_as_you_can_at_one_time));

                                }

                                // This check runs after the increment above, so the fifth
                                // completed approach ends the session on the same tick.
                                if(planTreiningNum ==5){
                                    theEndTraining();
                                }
                            }

                            // approachEnding is called on every tick, during rest periods as well.
                            approachEnding();

                        }catch (NumberFormatException ex) {
                            //Ничего не делаем, на следующем тике всё исправится!
                        }
                    }
                });
            }
        }, 0, 100);
    }


    private void onClickTimerForTestMax(){
        // With no push-ups counted, the session is not ended and the user is asked to do at least
        // one.
        if (N > 0 ) {
            N_all = N_all + N;
            // Setting the count to 1 makes the end screen report a test as a single approach.
            planTreiningNum = 1;
            theEndTraining();
        }else{
            speak.speak(getString(R.string.Do_at_least_one_push_up));
        }
    }

    public void theEndTraining() {

        // SQL
        saveForPushups();

        Intent intent = new Intent(this, TheEndTraining.class);
        intent.putExtra("allPushups", N_all);
        intent.putExtra("timeTraining", stopwatchTraining.timeVar);
        // planTreiningNum is sent as the approach count: 5 after a full plan, 1 after a test.
        intent.putExtra("approaches", planTreiningNum);
        intent.putExtra("exercise", "pushupsTraining");

        exit();


        startActivity(intent);
        finish();
    }
}
