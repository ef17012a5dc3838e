/*
 * Runs mixed plans under Robolectric with simulated sensors. prepare registers gravity, proximity
 * and linear acceleration sensors, makes every sound report a 500 ms length, and stores the rest
 * and penalty settings; send delivers readings to registered listeners. MixedTreining ticks on its
 * own timer threads, so until sleeps in 20 ms steps and drains the main looper, and Ticks counts
 * changes of the centre score label to wait for fresh ticks. Tests cover the mode choice in
 * MixedTransition, a three-card run through TheEndTraining into progress, the armlet start
 * gesture, and that leaving stops timers and sensor listeners.
 */
package com.sellemex.Mixed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.sellemex.Accounts;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.R;
import com.sellemex.TheEndTraining;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sellemex.Drive.timers;
import static com.sellemex.Drive.timersEnded;

/** Running a mixed plan: the mode choice, then MixedTreining counting each card from the sensors. */
@RunWith(RobolectricTestRunner.class)
public class MixedTreiningTest {

    /**
     * Shared sensor instances; the app's listeners on them receive the events that send builds.
     */
    static final Sensor GRAVITY = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
    static final Sensor PROXIMITY = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    static final Sensor ACCELERATION = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);

    /** The phone's sensors, the sounds and a short rest (1 s) with no penalties, before the run starts. */
    static void prepare() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(GRAVITY);
        shadowOf(sensors).addSensor(PROXIMITY);
        shadowOf(sensors).addSensor(ACCELERATION);
        // Every media source reports a 500 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // commit() writes before returning, so the screens built next read these values.
        app.getSharedPreferences("SettingsTraining", 0).edit().putInt("Relax", 1).putBoolean("BooleanFine", false).commit();
    }

    static void send(Sensor sensor, float... values) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    /** Runs what the app's timers post, as a free main thread would, until done (at most ms). */
    static void until(BooleanSupplier done, int ms) throws InterruptedException {
        // Runs ms / 20 rounds at most; 10000 gives up to 500 rounds. The sleep lets the app's
        // timer threads run, and idle() then runs what they posted to the main thread.
        for (int i = 0; i < ms / 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Waits up to 10 s, then fails the test if done still does not hold.
        until(done, 10000);
        assertTrue(done.getAsBoolean());
    }

    /** Counts MixedTreining's 100 ms ticks: each one first shows the current target. */
    static final class Ticks implements TextWatcher {
        /**
         * Incremented on each text change; read from the test thread after idle() has run the
         * ticks on the main looper.
         */
        int n;
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        public void afterTextChanged(Editable s) { n++; }
    }

    static Ticks watch(MixedTreining run) {
        Ticks ticks = new Ticks();
        ((TextView) run.findViewById(R.id.textViewScoreCenter)).addTextChangedListener(ticks);
        return ticks;
    }

    /** Lets two more ticks see the latest readings. */
    static void ticks(Ticks ticks) throws InterruptedException {
        // Waits for two ticks rather than one, so that at least one full tick runs after the
        // readings just sent.
        int goal = ticks.n + 2;
        until(() -> ticks.n >= goal);
    }

    static String text(MixedTreining run, int id) {
        return ((TextView) run.findViewById(id)).getText().toString();
    }

    static boolean resting(MixedTreining run) {
        // The score label turns transparent during a rest, and these tests detect a rest that way.
        return ((TextView) run.findViewById(R.id.textViewScore)).getCurrentTextColor() == Color.TRANSPARENT;
    }

    /** Mixed's plan through MixedTransition's mode choice (without armlet) to MixedTreining. */
    static MixedTreining start(Intent fromMixed) {
        // idle() runs the setup posts before the mode button is pressed. Choosing without the
        // armlet reveals the start button, whose intent must carry that mode.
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
        // Stored pushup total of 5 before the run; the two pushups counted below bring it to 7.
        new TablProgressSaveAndLoad(mixed).allPushupsSet(5);
        MixedTreining run = start(shadowOf(mixed).getNextStartedActivity());
        Ticks ticks = watch(run);

        // Gravity along z with proximity far; in this run each proximity drop to 0 after a far
        // reading counts one pushup.
        send(GRAVITY, 0, 0, 9.8f);
        send(PROXIMITY, 5);
        ticks(ticks);
        // Card 1, the previous exercise, is hidden on the first card, and the right-hand text
        // previews the next exercise.
        assertEquals(View.INVISIBLE, run.findViewById(R.id.cardView_1_mixed).getVisibility());
        assertEquals(run.getString(R.string.Pushups), text(run, R.id.textViewExercisesCenter));
        assertEquals("1/3", text(run, R.id.textViewApproachseCenter));
        assertEquals(run.getString(R.string.BodyLift), text(run, R.id.textViewExercisesRight));
        send(PROXIMITY, 0);
        until(() -> text(run, R.id.textViewScore).equals("1"));
        send(PROXIMITY, 5);
        ticks(ticks);
        send(PROXIMITY, 0);
        // The second drop finishes the pushups. The run moves to card 2 of 3 and rests with the
        // score reset, showing the finished exercise on the left and squats on the right.
        until(() -> text(run, R.id.textViewApproachseCenter).equals("2/3"));

        assertTrue(resting(run));
        assertEquals("0", text(run, R.id.textViewScore));
        assertEquals(View.VISIBLE, run.findViewById(R.id.cardView_1_mixed).getVisibility());
        assertEquals(run.getString(R.string.Pushups), text(run, R.id.textViewExercisesLeft));
        assertEquals(run.getString(R.string.BodyLift), text(run, R.id.textViewExercisesCenter));
        assertEquals("2/3", text(run, R.id.textViewApproachseCenter));
        assertEquals(run.getString(R.string.Squats), text(run, R.id.textViewExercisesRight));
        // After the one-second rest, a tick is awaited so the body lift card sees the gravity
        // change below.
        until(() -> !resting(run));
        ticks(ticks);

        // Gravity falling to zero completes the single body lift and starts another rest; card 3
        // is hidden because no exercise follows squats.
        send(GRAVITY, 0, 0, 0);
        until(() -> text(run, R.id.textViewApproachseCenter).equals("3/3"));
        assertTrue(resting(run));
        assertEquals(run.getString(R.string.Squats), text(run, R.id.textViewExercisesCenter));
        assertEquals(View.INVISIBLE, run.findViewById(R.id.cardView_3_mixed).getVisibility());
        until(() -> !resting(run));

        // Gravity along y with acceleration of +5 then -5 completes the single squat. That ends
        // the plan and starts TheEndTraining with 3 approaches.
        send(GRAVITY, 0, 9.8f, 0);
        send(ACCELERATION, 0, 5, 0);
        ticks(ticks);
        send(ACCELERATION, 0, -5, 0);
        until(() -> shadowOf(run).peekNextStartedActivity() != null);
        Intent end = shadowOf(run).getNextStartedActivity();
        assertEquals(3, end.getIntExtra("approaches", 0));
        TheEndTraining summary = Robolectric.buildActivity(TheEndTraining.class, end).setup().get();
        // The summary shows this run's counts, while progress adds them to what was stored: 5 + 2
        // = 7 pushups, and 1 each for body lift and squats.
        assertEquals("Push-ups: 2", ((TextView) summary.findViewById(R.id.textView_all_pushups)).getText().toString());
        assertEquals("Sit-ups: 1", ((TextView) summary.findViewById(R.id.textView_all_bodylift)).getText().toString());
        assertEquals("Squats: 1", ((TextView) summary.findViewById(R.id.textView_all_squats)).getText().toString());
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(summary);
        assertEquals("7", progress.allPushupsGet());
        assertEquals("1", progress.allBodyliftGet());
        assertEquals("1", progress.allSquatsGet());
    }

    /**
     * Builds a plan intent as Mixed does, with space-terminated lists; "0 " and "5 " mean five
     * pushups.
     */
    static Intent plan(Class<?> screen, String exercises, String repetitions) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("exercisesList", exercises).putExtra("reiterationList", repetitions);
    }

    @Test
    public void withTheArmletTheRunStartsWhenThePhoneIsRaisedWithTheSensorCovered() throws Exception {
        Accounts.reset();
        prepare();
        MixedTransition transition = Robolectric.buildActivity(MixedTransition.class, plan(MixedTransition.class, "0 ", "5 ")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the armlet, the start button stays hidden, and choosing the left hand stores Hand
        // 0.
        transition.findViewById(R.id.buttonWithArmlet).performClick();
        assertEquals(View.GONE, transition.findViewById(R.id.button_start_training).getVisibility());
        transition.findViewById(R.id.button_left_hand).performClick();
        assertEquals(0, transition.getSharedPreferences("SettingsTraining", 0).getInt("Hand", 1));

        // Raising the phone (gravity on y) with the sensor uncovered starts nothing for half a
        // second. Covering it then starts MixedTreining in armlet mode with the plan passed on
        // unchanged.
        send(PROXIMITY, 5);
        send(GRAVITY, 0, 9.8f, 0);
        until(() -> false, 500); // half a second of ticks
        assertNull(shadowOf(transition).getNextStartedActivity());
        send(PROXIMITY, 0);
        until(() -> shadowOf(transition).peekNextStartedActivity() != null);
        Intent next = shadowOf(transition).getNextStartedActivity();
        assertEquals("WithArmlet", next.getStringExtra("setTreining"));
        assertEquals("0 ", next.getStringExtra("exercisesList"));
        assertEquals("5 ", next.getStringExtra("reiterationList"));
    }

    /**
     * Opens MixedTreining directly in without-armlet mode and returns the controller so the test
     * can drive the rest of the lifecycle.
     */
    static ActivityController<MixedTreining> running(String exercises, String repetitions) {
        return Robolectric.buildActivity(MixedTreining.class, plan(MixedTreining.class, exercises, repetitions)
                .putExtra("setTreining", "WithoutArmlet")).setup();
    }

    static MixedTreining run(String exercises, String repetitions) {
        return running(exercises, repetitions).get();
    }

    /** Leaves through the exit dialog; the system then destroys the screen. */
    static void leave(ActivityController<MixedTreining> run) {
        // Back opens the exit dialog, Yes finishes the screen, and the controller then runs the
        // remaining lifecycle calls.
        run.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btYesGoOut).performClick();
        run.pause().stop().destroy();
    }

    @Test
    public void leavingTheModeChoiceOrARunStopsItsTicksAndSensors() throws Exception {
        Accounts.reset();
        prepare();
        // Snapshot of the timer threads taken before the screen starts, compared by timersEnded
        // once the screen is destroyed.
        Set<Thread> before = timers();
        ActivityController<MixedTransition> choice = Robolectric.buildActivity(MixedTransition.class, plan(MixedTransition.class, "0 ", "5 ")).setup();
        choice.get().onBackPressed();
        choice.pause().stop().destroy();
        assertTrue(timersEnded(before));

        ActivityController<MixedTreining> left = running("0 ", "5 ");
        Ticks old = watch(left.get());
        leave(left);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // No sensor listener may remain after the run is left.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // The next run fills the shared plan again; the left run's screen must not tick on it.
        ActivityController<MixedTreining> next = running("1 ", "3 ");
        Ticks ticks = watch(next.get());
        ticks(ticks);
        // Two more ticks of the new run must leave the left run's counter unchanged, which shows
        // its ticks have stopped.
        int seen = old.n;
        ticks(ticks);
        assertEquals(seen, old.n);
        leave(next);
    }

    @Test
    public void leavingARunDropsItsCountsAndAOneCardPlanEndsWithoutARest() throws Exception {
        Accounts.reset();
        prepare();
        // Two cards. After one pushup is counted, No keeps the screen open and Yes finishes it.
        MixedTreining left = run("0 1 ", "2 1 ");
        send(PROXIMITY, 5);
        ticks(watch(left));
        send(PROXIMITY, 0);
        until(() -> text(left, R.id.textViewScore).equals("1"));
        left.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btNoGoOut).performClick();
        assertFalse(left.isFinishing());
        left.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btYesGoOut).performClick();
        assertTrue(left.isFinishing());

        // A one-card plan hides both side cards and ends straight after its single pushup with no
        // rest, reporting 1 pushup, 0 body lifts and 1 approach.
        MixedTreining run = run("0 ", "1 ");
        send(PROXIMITY, 5);
        ticks(watch(run));
        assertEquals(View.INVISIBLE, run.findViewById(R.id.cardView_1_mixed).getVisibility());
        assertEquals(View.INVISIBLE, run.findViewById(R.id.cardView_3_mixed).getVisibility());
        send(PROXIMITY, 0);
        until(() -> shadowOf(run).peekNextStartedActivity() != null);
        Intent end = shadowOf(run).getNextStartedActivity();
        assertEquals(TheEndTraining.class.getName(), end.getComponent().getClassName());
        assertEquals(1, end.getIntExtra("allPushups", 0));
        assertEquals(0, end.getIntExtra("allBodylift", 0));
        assertEquals(1, end.getIntExtra("approaches", 0));
    }
}
