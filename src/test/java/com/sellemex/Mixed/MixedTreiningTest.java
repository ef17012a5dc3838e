package com.sellemex.Mixed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.R;
import com.sellemex.TheEndTraining;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Running a mixed plan: the mode choice, then MixedTreining counting each card from the sensors. */
@RunWith(RobolectricTestRunner.class)
public class MixedTreiningTest {

    static final Sensor GRAVITY = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
    static final Sensor PROXIMITY = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    static final Sensor ACCELERATION = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);

    /** The phone's sensors, the sounds and a short rest (0 s) with no penalties, before the run starts. */
    static void prepare() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(GRAVITY);
        shadowOf(sensors).addSensor(PROXIMITY);
        shadowOf(sensors).addSensor(ACCELERATION);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app.getSharedPreferences("SettingsTraining", 0).edit().putInt("Relax", 0).putBoolean("BooleanFine", false).commit();
    }

    /** Sends one reading and lets MixedTreining's 100 ms ticks see it. */
    static void send(Sensor sensor, float... values) throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
        tick();
    }

    static void tick() throws InterruptedException {
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MixedTreining run, int id) {
        return ((TextView) run.findViewById(id)).getText().toString();
    }

    static boolean resting(MixedTreining run) {
        return ((TextView) run.findViewById(R.id.textViewScore)).getCurrentTextColor() == Color.TRANSPARENT;
    }

    static void waitRestEnd(MixedTreining run) throws InterruptedException {
        for (int i = 0; i < 20 && resting(run); i++) {
            tick();
        }
    }

    /** Mixed's plan through MixedTransition's mode choice (without armlet) to MixedTreining. */
    static MixedTreining start(Intent fromMixed) {
        MixedTransition transition = Robolectric.buildActivity(MixedTransition.class, fromMixed).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        transition.findViewById(R.id.buttonWithOutArmlet).performClick();
        View start = transition.findViewById(R.id.button_start_training);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent next = shadowOf(transition).getNextStartedActivity();
        assertEquals("WithoutArmlet", next.getStringExtra("setTreining"));
        return Robolectric.buildActivity(MixedTreining.class, next).setup().get();
    }

    @Test
    public void runningThePlanCountsEachCardWithRestsAndAddsTheTotalsToProgress() throws Exception {
        Mixed mixed = MixedTest.openMixed();
        MixedTest.add(mixed, mixed.getString(R.string.Pushups), 2);
        MixedTest.add(mixed, mixed.getString(R.string.BodyLift), 1);
        MixedTest.add(mixed, mixed.getString(R.string.Squats), 1);
        mixed.findViewById(R.id.buttonStartMix).performClick();
        prepare();
        new TablProgressSaveAndLoad(mixed).allPushupsSet(5);
        MixedTreining run = start(shadowOf(mixed).getNextStartedActivity());

        send(GRAVITY, 0, 0, 9.8f);
        send(PROXIMITY, 5);
        assertEquals(View.INVISIBLE, run.findViewById(R.id.cardView_1_mixed).getVisibility());
        assertEquals(run.getString(R.string.Pushups), text(run, R.id.textViewExercisesCenter));
        assertEquals("1/3", text(run, R.id.textViewApproachseCenter));
        assertEquals(run.getString(R.string.BodyLift), text(run, R.id.textViewExercisesRight));
        send(PROXIMITY, 0);
        send(PROXIMITY, 5);
        assertEquals("1", text(run, R.id.textViewScore));
        send(PROXIMITY, 0);

        assertTrue(resting(run));
        assertEquals("0", text(run, R.id.textViewScore));
        assertEquals(View.VISIBLE, run.findViewById(R.id.cardView_1_mixed).getVisibility());
        assertEquals(run.getString(R.string.Pushups), text(run, R.id.textViewExercisesLeft));
        assertEquals(run.getString(R.string.BodyLift), text(run, R.id.textViewExercisesCenter));
        assertEquals("2/3", text(run, R.id.textViewApproachseCenter));
        assertEquals(run.getString(R.string.Squats), text(run, R.id.textViewExercisesRight));
        waitRestEnd(run);
        assertTrue(!resting(run));

        send(GRAVITY, 0, 0, 0);
        assertTrue(resting(run));
        assertEquals(run.getString(R.string.Squats), text(run, R.id.textViewExercisesCenter));
        assertEquals(View.INVISIBLE, run.findViewById(R.id.cardView_3_mixed).getVisibility());
        waitRestEnd(run);

        send(GRAVITY, 0, 9.8f, 0);
        send(ACCELERATION, 0, 5, 0);
        tick();
        send(ACCELERATION, 0, -5, 0);
        Intent end = shadowOf(run).getNextStartedActivity();
        assertEquals(3, end.getIntExtra("approaches", 0));
        TheEndTraining summary = Robolectric.buildActivity(TheEndTraining.class, end).setup().get();
        assertEquals("Push-ups: 2", ((TextView) summary.findViewById(R.id.textView_all_pushups)).getText().toString());
        assertEquals("Sit-ups: 1", ((TextView) summary.findViewById(R.id.textView_all_bodylift)).getText().toString());
        assertEquals("Squats: 1", ((TextView) summary.findViewById(R.id.textView_all_squats)).getText().toString());
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(summary);
        assertEquals("7", progress.allPushupsGet());
        assertEquals("1", progress.allBodyliftGet());
        assertEquals("1", progress.allSquatsGet());
    }
}
