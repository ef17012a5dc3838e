/*
 * Android screen where the user picks an exercise and a duration for an online competition, then
 * passes both on to FriendSelectionForCompetition as string extras. The settings layout slides in
 * 300 ms after each resume and slides out before any navigation. The slide-out's end listener is
 * what actually calls startActivity, using whatever is in the shared intent field, so both Next
 * and Back must store their intent first and then call animOnStop.
 */
package com.sellemex.OnlineCompetitions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sellemex.R;

public class OnlineCompetitionSettings extends AppCompatActivity {

    Button btPushups, btBodyLift, btSquats;
    NumberPicker npTimeSeconds, npTimeMinutes;
    Button btnNext;

    LinearLayout llOnlineCompetitionSettings;
    Intent intent;

    /**
     * Selected exercise index, set by the three exercise buttons: 0 push-ups, 1 body lift, 2
     * squats. It starts at 0 if the user never taps one.
     */
    int exercise = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_competition_settings);

        btPushups = (Button)findViewById(R.id.btPushups);
        btBodyLift = (Button)findViewById(R.id.btBodyLift);
        btSquats= (Button)findViewById(R.id.btSquats);
        npTimeSeconds = (NumberPicker)findViewById(R.id.npTimeSeconds);
        npTimeMinutes = (NumberPicker)findViewById(R.id.npTimeMinutes);
        btnNext = (Button) findViewById(R.id.btnNext);

        llOnlineCompetitionSettings = (LinearLayout)findViewById(R.id.llOnlineCompetitionSettings);

        npTimeSeconds.setMinValue(0);
        npTimeSeconds.setMaxValue(59);
        // With wrapping off, scrolling past 59 stops there instead of rolling round to 0.
        npTimeSeconds.setWrapSelectorWheel(false);

        npTimeMinutes.setMinValue(0);
        npTimeMinutes.setMaxValue(60);
        npTimeMinutes.setWrapSelectorWheel(false);

        // Default duration is 0 min 30 s. With minutes up to 60, the largest choice is 60:59.
        npTimeSeconds.setValue(30);
        npTimeMinutes.setValue(0);

        setClickExercises();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getApplicationContext(), FriendSelectionForCompetition.class);
                // All three values travel as strings. For example, squats at 1 min 15 s sends "2",
                // "15" and "1", so the receiver has to parse them.
                intent.putExtra("Exercise", String.valueOf(exercise));
                intent.putExtra("Seconds", String.valueOf(npTimeSeconds.getValue()));
                intent.putExtra("Minutes", String.valueOf(npTimeMinutes.getValue()));
                // Only the intent is built here; the activity starts when the slide-out animation
                // ends.
                animOnStop();
            }
        });
    }

    private void animOnStart(){
        llOnlineCompetitionSettings.setVisibility(View.VISIBLE);

        Animation newActivity = AnimationUtils.loadAnimation(this, R.anim.translate_left_in);
        llOnlineCompetitionSettings.startAnimation(newActivity);
    }

    private void animOnStop(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_left_out);
        llOnlineCompetitionSettings.startAnimation(animation);
        // Setting the listener right after startAnimation still works, because the animation only
        // runs on later frames.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the layout keeps it from reappearing after the slide-out before the next
                // screen covers it.
                llOnlineCompetitionSettings.setVisibility(View.GONE);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setClickExercises(){
        btPushups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorBackExercises(btPushups);
                exercise = 0;
            }
        });
        btBodyLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorBackExercises(btBodyLift);
                exercise = 1;
            }
        });
        btSquats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorBackExercises(btSquats);
                exercise = 2;
            }
        });
    }

    /**
     * Resets all three buttons to no background and the dark text colour, then highlights only the
     * tapped one, so exactly one shows as selected after any tap.
     */
    private void setColorBackExercises(Button btn){
        btPushups.setBackgroundResource(0);
        btPushups.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        btBodyLift.setBackgroundResource(0);
        btBodyLift.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        btSquats.setBackgroundResource(0);
        btSquats.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        btn.setBackgroundResource(R.drawable.cardview_blue);
        btn.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hiding the layout on each resume means that returning from the next screen replays the
        // delayed slide-in from a hidden state.
        llOnlineCompetitionSettings.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animOnStart();
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        intent = new Intent(this, CompetitionsCreateOrParticipate.class);
        // CLEAR_TOP replaces the CompetitionsCreateOrParticipate below and closes this screen, so
        // going back and forth does not stack more screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // super.onBackPressed is not called. Leaving this screen relies on the intent started at
        // the end of the animation.
        animOnStop();
    }
}
