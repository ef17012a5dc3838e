package com.sellemex.OnlyExercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.OnlyExercise.OnlyBodyLift.*;
import com.sellemex.OnlyExercise.OnlyPushUps.*;
import com.sellemex.OnlyExercise.OnlySquat.*;
import com.sellemex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static com.sellemex.Drive.next;
import static org.robolectric.Shadows.shadowOf;

/** Test set-up for the three exercises: their screens, their tables, and repetitions fed through the sensors. */
enum Kind {
    PUSHUPS(OnlyPushups.class, OnlyPushUpsFirst.class, OnlyPushUpsTransition.class, OnlyPushupsTraining.class,
            "allPushups", R.id.textView_all_pushups, R.string.Pushups, R.string.Do_at_least_one_push_up),
    BODYLIFT(OnlyBodyLift.class, OnlyBodyLiftFirst.class, OnlyBodyLiftTransition.class, OnlyBodyLiftTraining.class,
            "allBodylift", R.id.textView_all_bodylift, R.string.BodyLift, R.string.Do_at_least_one_body_lift),
    SQUATS(OnlySquat.class, OnlySquatsFirst.class, OnlySquatsTransition.class, OnlySquatsTraining.class,
            "allSquats", R.id.textView_all_squats, R.string.Squats, R.string.Do_at_least_one_squat);

    final Class<? extends Exercise> overview;
    final Class<? extends Activity> first;
    final Class<? extends ExercisesTransition> transition;
    final Class<? extends ExerciseTraining> training;
    final String key;
    final int summaryView, name, atLeastOne;

    Kind(Class<? extends Exercise> overview, Class<? extends Activity> first, Class<? extends ExercisesTransition> transition,
         Class<? extends ExerciseTraining> training, String key, int summaryView, int name, int atLeastOne) {
        this.overview = overview;
        this.first = first;
        this.transition = transition;
        this.training = training;
        this.key = key;
        this.summaryView = summaryView;
        this.name = name;
        this.atLeastOne = atLeastOne;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Before any screen starts: the three sensors, and sounds MediaPlayer can open. */
    static void setUp() throws Exception {
        com.sellemex.Accounts.reset();
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_GRAVITY, Sensor.TYPE_PROXIMITY, Sensor.TYPE_LINEAR_ACCELERATION}) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    /** Lets the app's timers (real time, own threads) and the main looper (test clock) run together. */
    static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs until the condition holds, failing after maxMs. */
    static void until(java.util.function.BooleanSupplier condition, long maxMs) {
        for (long t = 0; !condition.getAsBoolean(); t += 50) {
            org.junit.Assert.assertTrue("still waiting after " + maxMs + " ms", t < maxMs);
            run(50);
        }
    }

    static void send(int type, float... values) {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sm.getDefaultSensor(type);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build(), s);
    }

    /** One repetition done without the armlet, as SensorsExercises reads it. */
    void rep() {
        switch (this) {
            case PUSHUPS:       // chest over the phone: the proximity sensor goes covered
                send(Sensor.TYPE_PROXIMITY, 5);
                run(250);
                send(Sensor.TYPE_PROXIMITY, 0);
                break;
            case BODYLIFT:      // phone on the chest: lying (z up), then sitting upright
                send(Sensor.TYPE_GRAVITY, 0, 0, 9.8f);
                run(250);
                send(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
                break;
            default:            // phone upright in the hand: down, then up
                send(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
                send(Sensor.TYPE_LINEAR_ACCELERATION, 0, 5, 0);
                run(300);
                send(Sensor.TYPE_LINEAR_ACCELERATION, 0, -5, 0);
                run(300);
                send(Sensor.TYPE_LINEAR_ACCELERATION, 0, 0, 0);
        }
        run(300);
    }

    /** Stores a record and its dates (space-separated, as the app writes them) and the three day flags. */
    void seed(String record, String dates, boolean day1, boolean day2, boolean day3) {
        if (this == PUSHUPS) {
            TablOnlyPushupsSaveAndLoad t = new TablOnlyPushupsSaveAndLoad(app());
            t.maxStrLoadSet(record);
            t.maxStrDateSet(dates);
            t.planDay1BSet(day1);
            t.planDay2BSet(day2);
            t.planDay3BSet(day3);
        } else if (this == BODYLIFT) {
            TablOnlyBodyliftSaveAndLoad t = new TablOnlyBodyliftSaveAndLoad(app());
            t.maxStrSet(record);
            t.maxStrDateSet(dates);
            t.planDay1BSet(day1);
            t.planDay2BSet(day2);
            t.planDay3BSet(day3);
        } else {
            TablOnlySquatSaveAndLoad t = new TablOnlySquatSaveAndLoad(app());
            t.maxStrLoadSet(record);
            t.maxStrDateSet(dates);
            t.planDay1BSet(day1);
            t.planDay2BSet(day2);
            t.planDay3BSet(day3);
        }
    }

    /** What is stored, as "record|dates|flag1 flag2 flag3". */
    String stored() {
        String[] v;
        if (this == PUSHUPS) {
            TablOnlyPushupsSaveAndLoad t = new TablOnlyPushupsSaveAndLoad(app());
            v = new String[]{t.maxStrGet(), t.maxStrDateGet(), t.planDay1BGet(), t.planDay2BGet(), t.planDay3BGet()};
        } else if (this == BODYLIFT) {
            TablOnlyBodyliftSaveAndLoad t = new TablOnlyBodyliftSaveAndLoad(app());
            v = new String[]{t.maxStrGet(), t.maxStrDateGet(), t.planDay1BGet(), t.planDay2BGet(), t.planDay3BGet()};
        } else {
            TablOnlySquatSaveAndLoad t = new TablOnlySquatSaveAndLoad(app());
            v = new String[]{t.maxStrGet(), t.maxStrDateGet(), t.planDay1BGet(), t.planDay2BGet(), t.planDay3BGet()};
        }
        return v[0] + "|" + v[1] + "|" + v[2] + " " + v[3] + " " + v[4];
    }

    private static final java.util.List<ExerciseTraining> trainings = new java.util.ArrayList<>();

    /** Stops the timers of trainings a failed test left running, so they can't disturb the next test. */
    static void tearDown() {
        for (ExerciseTraining t : trainings) {
            if (!t.isFinishing()) {
                t.exit();
            }
        }
        trainings.clear();
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        if (a instanceof ExerciseTraining) {
            trainings.add((ExerciseTraining) a);
        }
        run(300);       // until the screen's entry animations have begun
        return a;
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The view showing this text (for buttons the layouts give no id). */
    static android.view.View withText(android.view.View v, int text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(app().getString(text))) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Back on the training, answered Yes. */
    static void leave(ExerciseTraining training) {
        training.onBackPressed();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btYesGoOut).performClick();
        org.junit.Assert.assertTrue(training.isFinishing());
    }

    /** Day 1 of a plan from a last test of 2: its card on the overview, then the mode choice without the armlet. */
    ExerciseTraining day1() {
        seed("2 ", "01.02.2024 ", true, true, true);
        Exercise o = start(overview, new Intent(app(), overview));
        o.findViewById(R.id.buttonPlanTreiningDay1).performClick();
        run(400);
        next(o, transition);
        return start(training, withoutArmlet());
    }

    /** The mode choice without the armlet: the start button opens the training. */
    Intent withoutArmlet() {
        ExercisesTransition t = start(transition, new Intent(app(), transition));
        run(400);
        t.findViewById(R.id.buttonWithOutArmlet).performClick();
        run(600);
        t.findViewById(R.id.button_start_training).performClick();
        return next(t, training);
    }
}
