/*
 * Shows a push-up test prompt card that slides in shortly after the screen appears. It leaves
 * through a closing animation, either to the mode selection screen or back to the training menu.
 * Both exits first store their destination in the shared intent field and then call animOnStop.
 * The animation's end listener launches whatever intent was stored, so the field must be set
 * before the animation starts.
 */
package com.sellemex.OnlyExercise.OnlyPushUps;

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

public class OnlyPushUpsFirst extends AppCompatActivity {

    LinearLayout llCardExercisesFirst;

    Intent intent;
    TextView tvDialog1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercises__first);

        tvDialog1 = findViewById(R.id.textViewDialog1);
        llCardExercisesFirst = findViewById(R.id.llCardExercisesFirst);

        tvDialog1.setText(R.string.PushUps_do_test);

        animOnStart();
    }

    public void onClickNextFirst (View view) {
        intent = new Intent(getApplicationContext(), OnlyPushUpsTransition.class);
        animOnStop();
    }

    private void animOnStart(){
        // The card is hidden first so it is not drawn in its resting place before the entry
        // animation; 100 ms later it is made visible and animated in.
        llCardExercisesFirst.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                llCardExercisesFirst.setVisibility(View.VISIBLE);
                llCardExercisesFirst.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.exercises_with_out_armlet_in));
            }
        }, 100);
    }

    private void animOnStop(){
        Animation anim_close_fragment = AnimationUtils.loadAnimation(OnlyPushUpsFirst.this,R.anim.exercises_with_armlet_out);
        anim_close_fragment.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removing the card when the exit animation ends keeps it from showing again at
                // its resting position while the next screen opens.
                llCardExercisesFirst.setVisibility(View.GONE);

                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
        });
        llCardExercisesFirst.startAnimation(anim_close_fragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        animOnStart();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; it plays the same exit animation and only
        // then opens the menu.
        intent = new Intent(this, Menu.class);
        // This is the same extra key and value that OnlyPushups sends when it returns to the menu.
        intent.putExtra("setFragment", "Treining");
        animOnStop();
    }
}
