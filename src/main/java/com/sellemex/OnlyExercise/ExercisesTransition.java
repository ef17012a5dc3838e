/*
 * Drives the workout-mode selection screen. onCreate wires up the views, plays a delayed slide-in
 * of the two mode panels and registers proximity and gravity listeners that only store the newest
 * readings in fields. modeWithArmlet reads those fields and may speak a prompt. setBtHand shows
 * the hand choice and keeps it in SharedPreferences. onStop releases the sensors and the speech
 * engine and onRestart rebuilds both, so the sensor fields and speak are only live between those
 * calls.
 */
package com.sellemex.OnlyExercise;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellemex.R;
import com.sellemex.Speak;

import pl.droidsonroids.gif.GifImageView;

public class ExercisesTransition extends AppCompatActivity {
    protected Button btLeftHand, btRightHand, btStartTraining;

    protected TextView tvDialog1, tvSetHand;

    protected GifImageView btWithArmlet, btWithoutArmlet;

    protected LinearLayout llInfoTransition, llWithBtnHand;

    protected ConstraintLayout clWithOutArmlet, clWithArmlet;

    protected ImageView ivPost_1_1, ivPost_1_2, ivPost_2_1, ivPost_2_2;

    /**
     * Latest raw readings: xProximity is values[0] of the proximity sensor and x/y/zGravity are
     * the three gravity axes; modeWithArmlet reads them with no smoothing.
     */
    protected Sensor proximity, gravity;
    protected SensorManager sensorManager;
    protected float xProximity, xGravity, yGravity, zGravity;

    protected Speak speak;

    /**
     * 1 means right hand and 0 left, as set by the hand buttons; stored under the "Hand"
     * preference key.
     */
    protected int hand;
    /**
     * proximityB is recomputed on every modeWithArmlet call, gravityB mirrors the last gravity
     * check, gravityB_2 latches once y gravity has been high until the prompt is spoken, and
     * withArmletB gates the gravity check.
     */
    protected boolean proximityB = false, gravityB = false, gravityB_2 = false,
            withArmletB = false, withoutArmletB = false;

    /**
     * Keeps only the first value, the distance reading; accuracy changes are ignored.
     */
    protected SensorEventListener listenerProximity = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            xProximity = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Copies all three axes on every event, overwriting the previous sample.
     */
    protected SensorEventListener listenerGravity = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            xGravity = event.values[0];
            yGravity = event.values[1];
            zGravity = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercises_transition);

        speak = new Speak(getApplicationContext());

        tvDialog1 = findViewById(R.id.textViewDialog1);
        tvSetHand = findViewById(R.id.textView_set_hand);

        llInfoTransition = findViewById(R.id.linearLayout_info_transition);
        llWithBtnHand = findViewById(R.id.llWithBtnHand);

        btWithArmlet = findViewById(R.id.buttonWithArmlet);
        btWithoutArmlet = findViewById(R.id.buttonWithOutArmlet);

        clWithOutArmlet = findViewById(R.id.ConstraintLayoutWithOutArmlet);
        clWithArmlet = findViewById(R.id.ConstraintLayoutWithArmlet);

        btLeftHand = findViewById(R.id.button_left_hand);
        btRightHand = findViewById(R.id.button_right_hand);
        btStartTraining = findViewById(R.id.button_start_training);

        ivPost_1_1 = findViewById(R.id.imageView_post_1_1);
        ivPost_1_2 = findViewById(R.id.imageView_post_1_2);
        ivPost_2_1 = findViewById(R.id.imageView_post_2_1);
        ivPost_2_2 = findViewById(R.id.imageView_post_2_2);

        // Must follow the findViewById calls, since animBeginning touches these views straight
        // away.
        animBeginning();

        // Both listeners run at the fastest rate and only overwrite fields. offSensors, called
        // from onStop, removes them, and onRestart registers them again.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        sensorManager.registerListener(listenerProximity, proximity, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(listenerGravity, gravity, SensorManager.SENSOR_DELAY_FASTEST);

        // Hand controls stay hidden until setBtHand makes them visible.
        llWithBtnHand.setVisibility(View.GONE);
        tvSetHand.setVisibility(View.GONE);
        btStartTraining.setVisibility(View.GONE);

        tvDialog1.setText(getString(R.string.Select_workout_mode));
    }


    /**
     * Hides every panel at once so nothing shows before the entry animation. After 300 ms a
     * Handler on the calling thread, the main thread when run from onCreate, reveals them. The
     * armlet panel slides in with one animation, the other panel with another, and the info block
     * fades in.
     */
    public void animBeginning() {
        clWithArmlet.setVisibility(View.GONE);
        ivPost_1_1.setVisibility(View.GONE);
        ivPost_1_2.setVisibility(View.GONE);
        clWithOutArmlet.setVisibility(View.GONE);
        ivPost_2_1.setVisibility(View.GONE);
        ivPost_2_2.setVisibility(View.GONE);
        tvDialog1.setVisibility(View.GONE);
        llInfoTransition.setVisibility(View.GONE);

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        clWithArmlet.setVisibility(View.VISIBLE);
                        ivPost_1_1.setVisibility(View.VISIBLE);
                        ivPost_1_2.setVisibility(View.VISIBLE);
                        clWithOutArmlet.setVisibility(View.VISIBLE);
                        ivPost_2_1.setVisibility(View.VISIBLE);
                        ivPost_2_2.setVisibility(View.VISIBLE);
                        tvDialog1.setVisibility(View.VISIBLE);
                        llInfoTransition.setVisibility(View.VISIBLE);

                        // Each view gets its own freshly loaded Animation rather than sharing one
                        // instance.
                        clWithArmlet.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.exercises_with_armlet_in
                        ));
                        ivPost_1_1.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.exercises_with_armlet_in
                        ));
                        ivPost_1_2.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.exercises_with_armlet_in
                        ));

                        clWithOutArmlet.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.exercises_with_out_armlet_in
                        ));
                        ivPost_2_1.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.exercises_with_out_armlet_in
                        ));
                        ivPost_2_2.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.exercises_with_out_armlet_in
                        ));

                        llInfoTransition.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.alpha_from0_to100_1000mlsec
                        ));
                    }
                }, 300);

    }

    /**
     * Plays the out-animations on both mode panels. Only the armlet container's animation has a
     * listener, and its end restarts the in-animation on that container and both of its images, so
     * the armlet panel slides out and back in. The other panel is set GONE right after its
     * out-animation starts.
     */
    protected void changeAnim() {
        Animation anim_buttonWithArmlet = AnimationUtils.loadAnimation(this, R.anim.exercises_with_armlet_out);
        anim_buttonWithArmlet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clWithArmlet.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.exercises_with_armlet_in));
                ivPost_1_1.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.exercises_with_armlet_in));
                ivPost_1_2.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.exercises_with_armlet_in));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clWithArmlet.startAnimation(anim_buttonWithArmlet);
        ivPost_1_1.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.exercises_with_armlet_out));
        ivPost_1_2.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.exercises_with_armlet_out));


        // The info block reuses the without-armlet in-animation.
        llInfoTransition.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.exercises_with_out_armlet_in));

        clWithOutArmlet.startAnimation(AnimationUtils.loadAnimation(
                this, R.anim.exercises_with_out_armlet_out));
        ivPost_2_1.startAnimation(AnimationUtils.loadAnimation(
                this, R.anim.exercises_with_out_armlet_out));
        ivPost_2_2.startAnimation(AnimationUtils.loadAnimation(
                this, R.anim.exercises_with_out_armlet_out));

        clWithOutArmlet.setVisibility(View.GONE);
        ivPost_2_1.setVisibility(View.GONE);
        ivPost_2_2.setVisibility(View.GONE);
    }

    /**
     * Reads the stored sensor fields without waiting for new events. The prompt relies on gravityB
     * from the previous call, because the gravity flags are updated only after the check. Worked
     * case with withArmletB true: call 1 has y=9, setting both flags true. Call 2 is covered with
     * y=2; gravityB is still true, so nothing is spoken and gravityB becomes false. Call 3 is
     * covered, gravityB is false and gravityB_2 is true, so the prompt is spoken once and
     * gravityB_2 is cleared.
     */
    protected void modeWithArmlet() {

        proximityB = false;

        // Exact comparison: only a reading of exactly 0 counts as covered.
        if (xProximity == 0)
            proximityB = true;

        if (proximityB) {
            if (!gravityB && gravityB_2) {
                speak.speak(getApplicationContext().getString(R.string.flip_the_phone));
                gravityB_2 = false;
            }
        }

        // Without withArmletB the gravity flags freeze at their last values.
        if (withArmletB) {
            // Threshold on the y axis of gravity, in m/s².
            if (yGravity > 6.6) {
                gravityB = true;
                gravityB_2 = true;
            } else gravityB = false;

        }
    }

    /**
     * Called from onStop; onRestart registers both listeners again.
     */
    protected void offSensors() {
        sensorManager.unregisterListener(listenerProximity, proximity);
        sensorManager.unregisterListener(listenerGravity, gravity);
    }

    /**
     * Defaults to 1 (right) when nothing has been saved yet.
     */
    protected void loadHand() {
        SharedPreferences settings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        hand = settings.getInt("Hand", 1);
    }

    /**
     * apply() writes in the background, so the in-memory hand field is the value to rely on right
     * after a click.
     */
    protected void saveHand() {
        SharedPreferences settings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Hand", hand);
        editor.apply();
    }

    /**
     * Shows the hand choice and highlights the saved one. A stored value other than 0 or 1 leaves
     * both buttons' styles unchanged. Each click swaps the highlight, sets hand and saves it at
     * once, so the choice survives leaving the screen.
     */
    protected void setBtHand() {
        llWithBtnHand.setVisibility(View.VISIBLE);
        tvSetHand.setVisibility(View.VISIBLE);

        loadHand();
        if (hand == 1) {
            btRightHand.setBackgroundResource(R.drawable.cardview_blue);
            btRightHand.setTextColor(ContextCompat.getColor(this, R.color.not_white));
            btLeftHand.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            btLeftHand.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (hand == 0) {
            btLeftHand.setBackgroundResource(R.drawable.cardview_blue);
            btLeftHand.setTextColor(ContextCompat.getColor(this, R.color.not_white));
            btRightHand.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            btRightHand.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        btRightHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btRightHand.setBackgroundResource(R.drawable.cardview_blue);
                btRightHand.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.not_white));
                btLeftHand.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                btLeftHand.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                hand = 1;
                saveHand();
            }
        });
        btLeftHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btLeftHand.setBackgroundResource(R.drawable.cardview_blue);
                btLeftHand.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.not_white));
                btRightHand.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                btRightHand.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                hand = 0;
                saveHand();
            }
        });
    }

    /**
     * After shutdown the speech engine cannot be used until onRestart creates a new Speak, so any
     * speak call in between would hit the released engine.
     */
    @Override
    protected void onStop() {
        super.onStop();
        offSensors();
        speak.mTTS.stop();
        speak.mTTS.shutdown();
    }

    /**
     * Back on this screen after onStop: the listeners it removed are registered again and a new
     * speech engine replaces the one it shut down.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        sensorManager.registerListener(listenerProximity, proximity, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(listenerGravity, gravity, SensorManager.SENSOR_DELAY_FASTEST);
        speak = new Speak(getApplicationContext());
    }

    /**
     * The transition is overridden after super so the finishing activity uses the 250 ms fade
     * pair.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
    }

}
