/*
 * Shows a card asking the user to do a squat test before any record exists, sliding it in shortly
 * after the screen appears. Next and back both only choose a destination in the intent field and
 * then run the exit animation. When that animation ends, it hides the card and starts the chosen
 * destination: OnlySquatsTransition or the Menu's training fragment.
 */
package com.sellemex.OnlyExercise.OnlySquat;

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

public class OnlySquatsFirst extends AppCompatActivity {

    LinearLayout llCardExercisesFirst;
    TextView tvDialog1;
    /**
     * Destination for animOnStop: each caller assigns it before starting the exit animation, since
     * the animation's end launches whatever it holds.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exercises__first);

        tvDialog1 = findViewById(R.id.textViewDialog1);
        llCardExercisesFirst = findViewById(R.id.llCardExercisesFirst);

        tvDialog1.setText(R.string.Squats_do_test);

        animOnStart();
    }

    public void onClickNextFirst(View view) {
        intent = new Intent(getApplicationContext(), OnlySquatsTransition.class);
        animOnStop();
    }

    private void animOnStart(){
        // The card is hidden first and made visible 100 ms later, right as its entrance animation
        // starts, so it appears only together with that animation.
        llCardExercisesFirst.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable(){
                    public void run(){
                        llCardExercisesFirst.setVisibility(View.VISIBLE);
                        llCardExercisesFirst.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exercises_with_out_armlet_in));
                    }
                }, 100);
    }

    private void animOnStop(){
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.exercises_with_armlet_out);
        llCardExercisesFirst.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE takes the card out of layout after it has slid out, just before the stored
                // intent is started.
                llCardExercisesFirst.setVisibility(View.GONE);
                startActivity(intent);
                OnlySquatsFirst.this.overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
        // onStart follows onCreate, so on first launch the entrance is scheduled twice; on a
        // return to this screen it replays the entrance after the exit animation set the card
        // GONE.
        animOnStart();
    }

    @Override
    public void onBackPressed(){
        intent = new Intent(this, Menu.class);
        intent.putExtra("setFragment", "Treining");
        animOnStop();
    }
}
