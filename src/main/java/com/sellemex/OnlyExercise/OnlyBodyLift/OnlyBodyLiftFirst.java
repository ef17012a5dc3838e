/*
 * A one-off intro card shown when there is no bodylift record yet, asking the user to take the
 * test. The card slides in 100 ms after the screen appears. Leaving works in two steps: the
 * `intent` field is set to the next screen, then animOnStop plays the exit animation and starts
 * that intent when it ends. Next leads to OnlyBodyLiftTransition and back leads to Menu.
 */
package com.sellemex.OnlyExercise.OnlyBodyLift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellemex.Menu.Menu;
import com.sellemex.R;

public class OnlyBodyLiftFirst extends AppCompatActivity {

    TextView tvDialog1;
    LinearLayout llCardExercisesFirst;
    /**
     * Holds the screen to open after the exit animation. It stays null until onClickNextFirst or
     * onBackPressed sets it, so animOnStop must only be called after it is assigned.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exercises__first);

        tvDialog1 = (TextView)findViewById(R.id.textViewDialog1);
        llCardExercisesFirst = (LinearLayout)findViewById(R.id.llCardExercisesFirst);

        tvDialog1.setText(R.string.BodyLift_do_test);

        animOnStart();
    }

    private void animOnStart() {
        // Hidden first so the card does not flash in its final place before the entry animation
        // starts after the delay.
        llCardExercisesFirst.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {// 100 ms delay
            @Override
            public void run() {
                llCardExercisesFirst.setVisibility(View.VISIBLE);
                llCardExercisesFirst.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exercises_with_out_armlet_in));
            }
        }, 100);
    }

    private void animOnStop(){
        // The listener is added after startAnimation, but the end callback fires on a later frame,
        // so it is still received.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.exercises_with_armlet_out);
        llCardExercisesFirst.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                llCardExercisesFirst.setVisibility(View.GONE);

                // Starts whatever intent the caller stored just before this animation began.
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    // click on next
    public void onClickNextFirst(View view) {
        intent = new Intent(getApplicationContext(), OnlyBodyLiftTransition.class);
        animOnStop();
    }

    @Override
    protected void onStart() {
        // Replays the entry animation whenever the screen becomes visible again, for example when
        // the user returns from a later screen.
        super.onStart();

        animOnStart();
    }

    // назад
    @Override
    public void onBackPressed() {
        intent = new Intent(this, Menu.class);
        intent.putExtra("setFragment", "Treining");

        animOnStop();
    }
}
