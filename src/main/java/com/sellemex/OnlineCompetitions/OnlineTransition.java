/*
 * Lets the player of an online match choose training with or without the armlet, then opens
 * OnlineCompetitionsTraining with the match details. The details arrive as Intent extras in
 * onCreate and are copied unchanged into the next Intent, together with a setTraining mode. Views,
 * flags and helpers such as btWithArmlet, withArmletB, gravityB, proximityB and modeWithArmlet are
 * inherited from ExercisesTransition. A Timer polls every 100 ms. Once withArmletB is set, each
 * tick calls modeWithArmlet, and when gravityB and proximityB are both true it starts training
 * with the armlet. Without the armlet, training starts only from the start button.
 */
package com.sellemex.OnlineCompetitions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellemex.OnlyExercise.ExercisesTransition;
import com.sellemex.R;

import java.util.Timer;
import java.util.TimerTask;

public class OnlineTransition extends ExercisesTransition {

    /**
     * Match details read from the launching Intent and passed on unchanged; getStringExtra leaves
     * a field null when its extra is absent.
     */
    String exercise;
    String seconds;
    String minutes;
    String IDFriend;
    String nameFriend;
    String urlAvatarFriend;
    /**
     * Backs the UI poll and is cancelled on either start or in onDestroy; a cancelled Timer cannot
     * be scheduled again.
     */
    Timer updateUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.exercises_transition);
        super.onCreate(savedInstanceState);

        updateUi = new Timer();
        // The poll starts before the extras are read. Its body is posted to the UI thread, which
        // is still busy with this onCreate, so the fields are set before the body first runs.
        updateUI();

        exercise = getIntent().getStringExtra("Exercise");
        seconds = getIntent().getStringExtra("Seconds");
        minutes = getIntent().getStringExtra("Minutes");
        IDFriend = getIntent().getStringExtra("IDFriend");
        nameFriend = getIntent().getStringExtra("nameFriend");
        urlAvatarFriend = getIntent().getStringExtra("urlAvatarFriend");

        // Меняем изображение кнопок
        btWithArmlet.setImageResource(R.drawable.with_armlet);
        btWithoutArmlet.setImageResource(R.drawable.with_out_armlet);

    }

    // нажатие что будет тренировка с браслетом
    public void onClickWithArmlet(View v){
        tvDialog1.setText(R.string.Training_with_armlet);
        btWithArmlet.setEnabled(false);
        btWithArmlet.setImageResource(R.drawable.with_armlet);
        setBtHand();
        changeAnim();
        // The flag is set last; the poll reacts to it on its next tick, at most 100 ms later.
        withArmletB = true;
    }

    // нажатие что будет тренировка без браслета
    public void onClickWithoutArmlet(View v){
        tvDialog1.setText(R.string.Training_without_armlet);
        btWithArmlet.setEnabled(false);
        btWithArmlet.setImageResource(R.drawable.with_out_armlet);
        setBtStartTraining();
        changeAnim();
        // The poll does not look at withoutArmletB, so on this path training starts only through
        // the start button.
        withoutArmletB = true;
    }

    protected void setBtStartTraining(){
        btStartTraining.setVisibility(View.VISIBLE);
        btStartTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts training without the armlet and stops the poll. This screen is not
                // finished and stays on the back stack.
                nextOnlineCompetitionsWithOutArmlet();
               updateUi.cancel();
            }
        });
    }

    // Обновление интерфейса
    public void updateUI(){
        // The poll starts at once and repeats every 100 ms. The body runs on the UI thread because
        // it changes views. It stops through one of the two cancel calls, or onDestroy.
        updateUi.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (withArmletB) {
                            modeWithArmlet();
                            if (gravityB && proximityB) {
                                nextOnlineCompetitionsWithArmlet();
                                // Cancelling right after the start keeps later ticks from opening
                                // the training screen again while the flags stay true.
                                updateUi.cancel();
                            }
                        }
                    }
                });
            }
        }, 0, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll when the screen is left by back, before either start has cancelled it.
        updateUi.cancel();
    }

    /**
     * Sends mode WithArmlet plus the six match extras under the keys onCreate read them from. The
     * animation pair replaces the default transition, and since this activity is not finished,
     * back returns to it.
     */
    private void nextOnlineCompetitionsWithArmlet(){
        Intent intent = new Intent(this, OnlineCompetitionsTraining.class);
        intent.putExtra("setTraining", "WithArmlet");
        intent.putExtra("Exercise", exercise);
        intent.putExtra("Seconds", seconds);
        intent.putExtra("Minutes", minutes);
        intent.putExtra("IDFriend", IDFriend);
        intent.putExtra("nameFriend", nameFriend);
        intent.putExtra("urlAvatarFriend", urlAvatarFriend);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_from0_to100_250mlsec,R.anim.alpha_from100_to0_250mlsec);

    }

    /**
     * Same as the armlet variant except that setTraining is WithoutArmlet.
     */
    private void nextOnlineCompetitionsWithOutArmlet(){
        Intent intent = new Intent(this, OnlineCompetitionsTraining.class);
        intent.putExtra("setTraining", "WithoutArmlet");
        intent.putExtra("Exercise", exercise);
        intent.putExtra("Seconds", seconds);
        intent.putExtra("Minutes", minutes);
        intent.putExtra("IDFriend", IDFriend);
        intent.putExtra("nameFriend", nameFriend);
        intent.putExtra("urlAvatarFriend", urlAvatarFriend);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_from0_to100_250mlsec,R.anim.alpha_from100_to0_250mlsec);
    }

}
