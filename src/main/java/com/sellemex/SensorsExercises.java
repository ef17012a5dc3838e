/*
 * Counts exercise repetitions from phone or wristband sensors and applies an idle penalty. Each
 * constructor registers gravity, proximity and linear-acceleration listeners that only copy the
 * latest readings into static fields. The caller polls one exercise method repeatedly; it reads
 * those fields and updates static detection flags. On a repetition it restarts the MyTimer
 * countdown at 8, plays the sound, speaks every fifth count and shows the new count. Every field
 * the exercise methods use is static, so all instances share one state. An instance must be built
 * before the static methods run, since it supplies the context, timer, speaker and sound.
 */
package com.sellemex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SensorsExercises{
    private static Speak speak;
    private static MyTimer myTimer;
    private static Context context;
    private static MediaPlayer mpGonk;
    private static int hand;
    /**
     * bPushups is armed at the bottom of a push-up and consumed at the top. b1Pushups blocks
     * re-arming until the arm is upright again. b2Pushups stops the shallow push-up warning once
     * it has been said or after a proper bottom.
     */
    private static Boolean bPushups = false, b1Pushups = false, b2Pushups = true;
    private static Boolean bBodyLift = false;
    /**
     * Index (0, 1 or 2, held in a float) of the dominant gravity axis on the previous squat
     * sample; a different index clears upAndDownSquat.
     */
    private static float indexValuesLastSquat = 0;
    /**
     * Alternating -1/1 history of strong acceleration directions along the dominant gravity axis
     * during the current squat.
     */
    private static List<Integer> upAndDownSquat = new ArrayList<>();
    /**
     * Both flags are set only after squat detection has run, so a posture prompt is spoken once
     * and not again until the correct pose has been seen.
     */
    private static boolean bSpeekSquats, b2SpeekSquats;
    /**
     * Set while a penalty warning has been spoken and the penalty is still pending; any counted
     * repetition clears it.
     */
    public static Boolean fine = false;
    /**
     * down and up record the two halves of a squat; once both are true, one repetition is counted.
     */
    private static boolean down = false, up = false;

    private static float[] valuesGravity = new float[3];
    private static float[] valuesLinearAcceleration = new float[3];
    /**
     * Both start at 5, so the first reading of exactly 0 counts as a change.
     */
    private static float valueProximity = 5;
    private static float lastProximity = 5;

    private SensorManager sManager;
    private SensorEventListener listenerGravity, listenerProximity, listenerLinearAcceleration;

    /**
     * Each construction registers three more listeners, until unregisterListeners, and replaces
     * the shared timer, speaker, sound and context. hand picks which wrist's axis signs are
     * expected; only 0 and 1 are handled.
     */
    public SensorsExercises(Context context, MyTimer myTimer, int hand,Speak speak, MediaPlayer mpGonk) {

        sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //Сенсор гравитации
        Sensor sensorGravity = sManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        listenerGravity = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                valuesGravity[0] = event.values[0]; // x
                valuesGravity[1] = event.values[1]; // y
                valuesGravity[2] = event.values[2]; // z
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sManager.registerListener(listenerGravity, sensorGravity, SensorManager.SENSOR_DELAY_FASTEST);

        //Сенсор близости
        Sensor sensorProximity = sManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        listenerProximity = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                valueProximity = event.values[0];
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sManager.registerListener(listenerProximity, sensorProximity, SensorManager.SENSOR_DELAY_FASTEST);

        //Линейное ускорение
        Sensor sensorLinearAcceleration = sManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        listenerLinearAcceleration = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                valuesLinearAcceleration[0] = event.values[0]; // x
                valuesLinearAcceleration[1] = event.values[1]; // y
                valuesLinearAcceleration[2] = event.values[2]; // z
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sManager.registerListener(listenerLinearAcceleration, sensorLinearAcceleration, SensorManager.SENSOR_DELAY_NORMAL);

        // These assignments go to static fields, so a newer instance's values replace the ones
        // every earlier instance uses.
        this.hand = hand;
        this.speak = speak;
        this.myTimer = myTimer;
        this.mpGonk = mpGonk;
        this.context = context;
        fine = false;
    }

    // Called by the screen that made this instance when it is destroyed.
    public void unregisterListeners() {
        sManager.unregisterListener(listenerGravity);
        sManager.unregisterListener(listenerProximity);
        sManager.unregisterListener(listenerLinearAcceleration);
    }

    //Упражнения с браслетом
    public void squatsWithArmlet(Boolean test_max, int N, TextView textView_N, TextView textViewScore) {
        // Hand 0: gravity mostly along y with x under 7 counts as the wrong pose. Only the idle
        // penalty check runs, and the hands-behind-head prompt is spoken once, resetting the squat
        // state.
        if (hand == 0 && valuesGravity[1] > 3.5 && valuesGravity[0] < 7) {
            if (!test_max) {
                if (!textViewScore.getText().toString().equals("")) {
                    textViewScore.setText(fine(context.getString(R.string.Squats), Integer.valueOf(textViewScore.getText().toString())));
                }
            }
            if (bSpeekSquats) {
                speak.speak(context.getString(R.string.put_your_hands_behind_your_head));
                bSpeekSquats = false;
                b2SpeekSquats = false;
                up = false;
                down = false;
                upAndDownSquat.clear();
            }
        } else if (hand == 0 && valuesGravity[0] > 6 && valuesGravity[1] < 3.5) {
            if (valuesGravity[1] > 0) {
                if (b2SpeekSquats && valuesLinearAcceleration[0] < -2 && bSpeekSquats) {
                    speak.speak(context.getString(R.string.crouch_with_your_back_straight));
                    b2SpeekSquats = false;
                    bSpeekSquats = false;
                    up = false;
                    down = false;
                    upAndDownSquat.clear();
                }
            } else {
                squatsWithoutArmlet(test_max, N, textView_N, textViewScore, 3.2f);
                b2SpeekSquats = true;
                bSpeekSquats = true;
            }
        }
        // Hand 1 mirrors hand 0 with the sign of every x test flipped: x above -7, x below -6, and
        // acceleration above 2.
        if (hand == 1 && valuesGravity[1] > 3.5 && valuesGravity[0] > -7) {
            if (!test_max) {
                if (!textViewScore.getText().toString().equals("")) {
                    textViewScore.setText(fine(context.getString(R.string.Squats), Integer.valueOf(textViewScore.getText().toString())));
                }
            }
            if (bSpeekSquats) {
                speak.speak(context.getString(R.string.put_your_hands_behind_your_head));
                bSpeekSquats = false;
                b2SpeekSquats = false;
                up = false;
                down = false;
                upAndDownSquat.clear();
            }
        }if (hand == 1 && valuesGravity[0] < -6 && valuesGravity[1] < 3.5) {
            if (valuesGravity[1] > 0) {
                if (b2SpeekSquats && valuesLinearAcceleration[0] > 2 && bSpeekSquats) {
                    speak.speak(context.getString(R.string.crouch_with_your_back_straight));
                    b2SpeekSquats = false;
                    bSpeekSquats = false;
                    up = false;
                    down = false;
                    upAndDownSquat.clear();
                }
            } else {
                squatsWithoutArmlet(test_max, N, textView_N, textViewScore, 3.2f);
                b2SpeekSquats = true;
                bSpeekSquats = true;
            }
        }
    }

    /**
     * Generic squat detector, called directly without a wristband and also from squatsWithArmlet.
     * N is a plain int, so the incremented count reaches the caller only through textView_N, and
     * the caller must pass the current count on every call.
     */
    public void squatsWithoutArmlet(Boolean test_max, int N, TextView textView_N, TextView textViewScore,float sensitivity) {
        if (!test_max) {
            if (!textViewScore.getText().toString().equals("")) {
                textViewScore.setText(fine(context.getString(R.string.Squats), Integer.valueOf(textViewScore.getText().toString())));
            }
        }
        // Finds the axis with the largest absolute gravity and keeps its signed value, which the
        // direction tests below depend on.
        float max_values_GRAVITY = 0, max_values_GRAVITY_ads = 0;
        int index_values = 0;
        for (int i = 0; i < valuesGravity.length; i++) {
            if (Math.abs(valuesGravity[i]) > max_values_GRAVITY_ads) {
                max_values_GRAVITY_ads = Math.abs(valuesGravity[i]);
                max_values_GRAVITY = valuesGravity[i];
                index_values = i;
            }
        }
        if (indexValuesLastSquat != index_values){
            upAndDownSquat.clear();
        }
        indexValuesLastSquat = index_values;
        // Acceleration is scaled up as that axis tilts away from vertical, by 1 + (10 - |g|) *
        // 0.1. With g = 9.8 the factor is 1.02, so sensitivity 3.2 needs about 3.14; with g = 6
        // the factor is 1.4 and about 2.29 is enough.
        if(Math.abs(valuesLinearAcceleration[index_values])*(1+(10-Math.abs(max_values_GRAVITY))*0.1) > sensitivity) {
            // Only sign changes are appended, so the list alternates between -1 and 1; repeated
            // pushes in one direction add nothing.
            if(upAndDownSquat.size()>0) {
                if (valuesLinearAcceleration[index_values] < 0 && upAndDownSquat.get(upAndDownSquat.size() - 1)>0) {
                    upAndDownSquat.add(-1);
                }
                if (valuesLinearAcceleration[index_values] > 0 && upAndDownSquat.get(upAndDownSquat.size() - 1)<0) {
                    upAndDownSquat.add(1);
                }
                // A latest +1 with positive gravity, or -1 with non-positive gravity, marks the
                // down half. The opposite pairing marks up, but only once down is set, so down
                // must come first.
                if (upAndDownSquat.get(upAndDownSquat.size() - 1)==1){
                    if(max_values_GRAVITY>0){
                        down=true;
                    }else{
                        if(down){
                            up=true;
                        }
                    }
                }else if (upAndDownSquat.get(upAndDownSquat.size() - 1)==-1) {
                    if(max_values_GRAVITY>0){
                        if(down)up=true;
                    }else{
                        down=true;
                    }
                }
                // One full squat: state is cleared, any pending penalty is cancelled and the idle
                // countdown restarts at 8 before the count is shown.
                if(up && down){
                    up=false;
                    down=false;
                    upAndDownSquat.clear();
                    fine = false;
                    myTimer.timeVar = 8;
                    mpGonk.start();
                    ++N;
                    if(N%5==0)speak.speak(Integer.toString(N));
                    textView_N.setText(String.valueOf(N));
                }
            }else{
                // The first strong sample only records its direction; an acceleration of exactly 0
                // adds nothing.
                if (valuesLinearAcceleration[index_values] < 0) {
                    upAndDownSquat.add(-1);
                }
                if (valuesLinearAcceleration[index_values] > 0) {
                    upAndDownSquat.add(1);
                }
            }
        }
    }

    /**
     * Armed when z gravity is between 8.5 and 11, and counted when z is within ±2, |x| is above 7
     * and |y| is under 4. Counting disarms, so holding the end pose counts once until the first
     * pose returns.
     */
    public static void bodyliftWithArmlet(Boolean test_max, int N, TextView textView_N, TextView textViewScore){
        if (!test_max) {
            if (!textViewScore.getText().toString().equals("")) {
                textViewScore.setText(fine(context.getString(R.string.BodyLift), Integer.valueOf(textViewScore.getText().toString())));
            }
        }
        if(!bBodyLift) {
            if (valuesGravity[2] > 8.5 && valuesGravity[2] < 11) {
                bBodyLift = true;
            }
        }if (valuesGravity[2] < 2 && valuesGravity[2] > -2 && (valuesGravity[0] < -7 || valuesGravity[0] > 7) && bBodyLift) {
            if(valuesGravity[1]<4 && valuesGravity[1]>-4) {
                bBodyLift = false;
                fine = false;
                myTimer.timeVar = 8;
                mpGonk.start();
                ++N;
                if (N % 5 == 0) speak.speak(Integer.toString(N));
                textView_N.setText(String.valueOf(N));
            }
        }
    }

    public static void bodyliftWithoutArmlet(Boolean test_max, int N, TextView textView_N, TextView textViewScore){
        if (!test_max) {
            if (!textViewScore.getText().toString().equals("")) {
                textViewScore.setText(fine(context.getString(R.string.BodyLift), Integer.valueOf(textViewScore.getText().toString())));
            }
        }
        if(!bBodyLift) {
            // Without the wristband either face of the phone up arms the count, and any z within
            // ±1 completes it, whatever x and y are.
            if (valuesGravity[2] > 8.5 || valuesGravity[2] < -8.5) {
                bBodyLift = true;
            }
        }if (valuesGravity[2] < 1 && valuesGravity[2] > -1 && bBodyLift) {
            {
                bBodyLift = false;
                fine = false;
                myTimer.timeVar = 8;
                mpGonk.start();
                ++N;
                if (N % 5 == 0) speak.speak(Integer.toString(N));
                textView_N.setText(String.valueOf(N));
            }
        }
    }


    /**
     * The larger of |x| and |z| picks the reference axis. Its sign must be negative for hand 0 or
     * positive for hand 1 for a push-up's bottom to register.
     */
    public static void pushupsWithArmlet(Boolean test_max, int N, TextView textView_N, TextView textViewScore){
        if (!test_max) {
            if (!textViewScore.getText().toString().equals("")) {
                textViewScore.setText(fine(context.getString(R.string.Pushups), Integer.valueOf(textViewScore.getText().toString())));
            }
        }
        int index_highest_value_GRAVITY;
        if(Math.abs(valuesGravity[0]) > Math.abs(valuesGravity[2])){
            index_highest_value_GRAVITY = 0;
        }else{
            index_highest_value_GRAVITY = 2;
        }
        // y above 8.3 is the top. An armed push-up is counted; otherwise the shallow warning is
        // spoken unless b2Pushups blocks it. Clearing b1Pushups lets the next dip arm again.
        if(valuesGravity[1] > 8.3){
            //невсугос вверх
            if(bPushups) {
                bPushups = false;
                fine = false;
                myTimer.timeVar = 8;
                mpGonk.start();
                ++N;
                if (N % 5 == 0) speak.speak(Integer.toString(N));
                textView_N.setText(String.valueOf(N));
            }else if(!b2Pushups){
                speak.speak(context.getString(R.string.pushup_out_below));
                b2Pushups = true;
            }
            b1Pushups = false;
        }else if(valuesGravity[1] < 5){
            if(valuesGravity[index_highest_value_GRAVITY] > 0 && hand == 1){
                //невсугос вниз
                if(bPushups) {
                    b2Pushups = true;
                }else{
                    b2Pushups = false;
                }
            }
            if(valuesGravity[index_highest_value_GRAVITY] < 0 && hand == 0){
                if(bPushups) {
                    b2Pushups = true;
                }else{
                    b2Pushups = false;
                }
            }
        }
        // Trace for hand 0 with x near -9.5: y below 5 (b2 false), then below 0 (armed, b1 true,
        // b2 true on later samples), then above 8.3 (counted). Rising to 8.3 without passing 0
        // arms nothing and speaks the warning.
        if(valuesGravity[1] < 0 && !b1Pushups){
            if(!bPushups && valuesGravity[index_highest_value_GRAVITY] > 0 && hand == 1)bPushups = true;
            if(!bPushups && valuesGravity[index_highest_value_GRAVITY] < 0 && hand == 0)bPushups = true;
            //невсугос назад
            b1Pushups = true;
        }
    }

    public static void pushupsWithoutArmlet(Boolean test_max, int N, TextView textView_N, TextView textViewScore) {
        if (!test_max) {
            if (!textViewScore.getText().toString().equals("")) {
                textViewScore.setText(fine(context.getString(R.string.Pushups), Integer.valueOf(textViewScore.getText().toString())));
            }
        }
        // Counts only on a change of the proximity reading to exactly 0, so the body must move
        // away before the next repetition can count.
        if (valueProximity == 0 && valueProximity != lastProximity) {
            bPushups = false;
            fine = false;
            myTimer.timeVar = 8;
            mpGonk.start();
            ++N;
            if(N%5==0)speak.speak(Integer.toString(N));
            textView_N.setText(String.valueOf(N));
        }
        lastProximity = valueProximity;
    }


    /**
     * Idle-penalty step run on each poll while the score text is non-empty; that text must parse
     * as an integer. At 0 it restarts the countdown at 8 and unpauses the timer. At 1 it speaks a
     * warning and sets 12. Reaching 2 with the warning still pending adds 3. Example: warning at
     * 1, then 12 ticks down to 2 about 10 seconds later, score 5 becomes 8 and the countdown is
     * back at 8.
     */
    private static String fine(String exercises, int score){
        if(myTimer.timeVar == 0){
            myTimer.timeVar = 8;
            myTimer.pauseTimer = false;
        }else if(myTimer.timeVar == 1 && !fine){
            myTimer.timeVar = 12;
            speak.speak(context.getString(R.string.if_you_do_not_start_doing) + " " + exercises + " "
                    + context.getString(R.string.within_5_seconds_penalties_will_be_added) + " " + exercises);
            fine = true;
        }else if(myTimer.timeVar == 2 && fine){
            myTimer.timeVar = 8;
            score = score + 3;
            fine = false;
            // Only the spoken phrase depends on the exercise; the penalty added is 3 for all
            // three.
            if(exercises.equals(context.getString(R.string.Pushups)))speak.speak(context.getString(R.string.added) + " " + speak.speakPushUpsN(3));
            if(exercises.equals(context.getString(R.string.BodyLift)))speak.speak(context.getString(R.string.added) + " " + speak.speakBodyLiftN(3));
            if(exercises.equals(context.getString(R.string.Squats)))speak.speak(context.getString(R.string.added) + " " + speak.speakSquatsN(3));
        }
        return String.valueOf(score);
    }

}
