/*
 * Runs whole trainings for each exercise kind under Robolectric, feeding repetitions through the
 * shadow sensors with Kind.rep and advancing both the app's real-time timer threads and the main
 * looper with Kind.run and Kind.until. It checks the planned day of five approaches with rests,
 * the max test that appends its result and date to the stored record, and the summary screen that
 * adds the training to the Progress and Profile nodes in Firebase. It also checks the rules for
 * counting a repetition, manual rest, the inactivity penalty and clean-up when a training is
 * destroyed. Tests share Kind's static helpers, and Kind.tearDown exits any training a failing
 * test leaves open.
 */
package com.sellemex.OnlyExercise;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Accounts;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.R;
import com.sellemex.SettingsTraining;
import com.sellemex.TheEndTraining;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Set;

import static com.sellemex.Drive.next;
import static com.sellemex.Drive.timers;
import static com.sellemex.Drive.timersEnded;
import static com.sellemex.OnlyExercise.Kind.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training of each exercise: the planned day, the max test, the summary, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTrainingTest {
    /**
     * Ids of the five approach circles, in order, each showing that approach's target count.
     */
    private static final int[] CIRCLES = {R.id.textViewApproach1, R.id.textViewApproach2, R.id.textViewApproach3,
            R.id.textViewApproach4, R.id.textViewApproach5};

    @Before
    public void setUp() throws Exception {
        // Adds the three shadow sensors and the media info before any training asks for them.
        Kind.setUp();
    }

    @After
    public void tearDown() {
        // Exits trainings a failed test left open so their timer threads stop.
        Kind.tearDown();
    }

    private static String spoken(ExerciseTraining training) {
        // Last text handed to the shadow TextToSpeech, or null if nothing was spoken.
        return shadowOf(training.speak.mTTS).getLastSpokenText();
    }

    private static int light(ExerciseTraining training) {
        // Resource id the traffic-light image was created from, so a test can tell green from the
        // other states.
        return shadowOf(((ImageView) training.findViewById(R.id.imageView_tl)).getDrawable()).getCreatedFromResId();
    }

    /** With no day left: the max test. */
    private static ExerciseTraining maxTest(Kind k) {
        // With no day pending the training runs as a max test; the second of waiting lets its
        // start-up speech and timers settle.
        ExerciseTraining training = start(k.training, k.withoutArmlet());
        run(1000);
        return training;
    }

    private static Object cloud(String path) {
        // A one-element array lets the anonymous listener write the result back to this method.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idles the main looper so the value can be delivered before it is read; if onDataChange
        // has not run, null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void aPlannedDayCountsFiveApproachesWithRestsThenMarksTheDayAndOpensTheSummary() {
        // A 1-second automatic rest keeps the five approaches short.
        app().getSharedPreferences("SettingsTraining", 0).edit().putInt("Relax", 1).commit();
        for (Kind k : Kind.values()) {
            ExerciseTraining training = k.day1();
            int total = 0;
            for (int a = 0; a < 5; a++) {
                int target = Integer.valueOf(text(training, CIRCLES[a]));
                // For a last test of 2 every approach targets one, except the first body-lift
                // approach, which targets two.
                assertEquals(a == 0 && k == BODYLIFT ? 2 : 1, target);
                for (int n = 1; n <= target; n++) {
                    // The sound is off only before the day's very first rep: a + n > 1 is false
                    // only for a = 0, n = 1.
                    assertEquals(a + n > 1, training.mpGonk.isPlaying());
                    k.rep();
                    assertTrue(training.mpGonk.isPlaying());
                    // The score shows the running count only while the approach is unfinished; on
                    // its last rep it resets to 0 for the rest.
                    if (n < target) {
                        assertEquals(String.valueOf(n), text(training, R.id.textViewScore));
                    }
                }
                total += target;
                // After the fifth approach there is no rest; the day ends instead.
                if (a == 4) {
                    break;
                }
                until(() -> light(training) != R.drawable.tl_green, 1000);   // approach done: the rest
                assertEquals("0", text(training, R.id.textViewScore));
                assertTrue(spoken(training).startsWith(app().getString(R.string.approach_is_complete_you_did)));
                if (a == 2) {
                    training.onBackPressed();      // asks, and No stays
                    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                    assertTrue(dialog.isShowing());
                    dialog.findViewById(R.id.btNoGoOut).performClick();
                    assertFalse(dialog.isShowing() || training.isFinishing());
                }
                // Green returns once the 1-second rest has run out.
                until(() -> light(training) == R.drawable.tl_green, 3000);
            }
            until(() -> shadowOf(training).peekNextStartedActivity() != null, 1000);
            Intent end = next(training, TheEndTraining.class);
            // The summary gets the day's total under the kind's key: 1 + 1 + 1 + 1 + 1 = 5, or 6
            // for body lifts.
            assertEquals(total, end.getIntExtra(k.key, 0));
            assertEquals(5, end.getIntExtra("approaches", 0));
            // Day 1's flag turns false, the record and dates stay as seeded.
            assertEquals("2 |01.02.2024 |false true true", k.stored());
        }
    }

    @Test
    public void theMaxTestAsksForAtLeastOneThenAppendsTheResultAndItsDate() {
        for (Kind k : Kind.values()) {
            k.seed("5 ", "01.02.2024 ", false, false, false);
            ExerciseTraining training = maxTest(k);
            // A max test hides the approach circles.
            assertFalse(training.findViewById(R.id.textViewApproach1).isShown());
            assertEquals(app().getString(R.string.when_finished_click_on_the_timer), spoken(training));
            // Ending with no repetitions is refused with a spoken prompt and starts nothing.
            training.findViewById(R.id.imageViewTimerTreining).performClick();
            assertEquals(app().getString(k.atLeastOne), spoken(training));
            assertNull(shadowOf(training).getNextStartedActivity());
            for (int n = 0; n < 3; n++) {
                k.rep();
            }
            assertEquals("3", text(training, R.id.textViewScore));
            training.findViewById(R.id.imageViewTimerTreining).performClick();
            Intent end = next(training, TheEndTraining.class);
            assertEquals(3, end.getIntExtra(k.key, 0));
            assertEquals(1, end.getIntExtra("approaches", 0));
            // Result 3 and today's date from Instruments.getDate are appended to the
            // space-separated lists, and all three day flags become true again.
            assertEquals("5 3 |01.02.2024 " + Instruments.getDate() + " |true true true", k.stored());
        }
    }

    @Test
    public void theSummaryShowsTheTrainingAddsItToLevelAndProgressSavesAndGoesBack() {
        // Signs in so the summary's saves land under this account's nodes.
        Accounts.signIn("111", "Anna");
        new TablProfileSaveAndLoad(app()).levelSet(100);
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(app());
        // Starting totals of 10, 20 and 30 per kind.
        progress.allPushupsSet(10);
        progress.allBodyliftSet(20);
        progress.allSquatsSet(30);
        String[] nodes = {"All_Pushups", "All_Bodylift", "All_Squats"};
        int level = 100;
        for (Kind k : Kind.values()) {
            ExerciseTraining training = maxTest(k);
            // One push-up, two body lifts, three squats, so each kind's total differs.
            int count = k.ordinal() + 1;
            for (int n = 0; n < count; n++) {
                k.rep();
            }
            training.findViewById(R.id.imageViewTimerTreining).performClick();
            TheEndTraining end = start(TheEndTraining.class, next(training, TheEndTraining.class));
            // The test lasts a few seconds, so the time reads from 00:01 to 00:09.
            assertTrue(text(end, R.id.textView_time_training).matches("Training time: 00:0[1-9]"));
            assertEquals("Sets: 1", text(end, R.id.textView_approaches));
            for (Kind other : Kind.values()) {
                assertEquals(other == k, end.findViewById(other.summaryView).isShown());
            }
            assertEquals(app().getString(k.name) + ": " + count, text(end, k.summaryView));
            // Level accumulates across the kinds: 101, then 103, then 106.
            level += count;
            // Each kind's total becomes 10 × count + count = 11 × count: 10 + 1 = 11, 20 + 2 = 22,
            // 30 + 3 = 33.
            assertEquals(String.valueOf(11 * count), cloud("111/Progress/" + nodes[k.ordinal()]));   // the Progress table, saved
            assertEquals(String.valueOf(level), cloud("111/Profile/Level"));      // the level points, saved

            // Back from the summary returns to the kind's overview.
            withText(end.getWindow().getDecorView(), R.string.groupb_back).performClick();
            next(end, k.overview);
        }
    }

    @Test
    public void repetitionsCountOnlyForAWholeMovement() {
        for (Kind k : Kind.values()) {
            ExerciseTraining training = maxTest(k);
            switch (k) {
                case PUSHUPS:       // staying down counts once
                    send(Sensor.TYPE_PROXIMITY, 5);
                    run(300);
                    send(Sensor.TYPE_PROXIMITY, 0);
                    run(800);
                    break;
                case BODYLIFT:      // sitting up again without lying back first does not count
                    k.rep();
                    // A half-way tilt and upright again, without lying back first as rep does, is
                    // not a second repetition.
                    send(Sensor.TYPE_GRAVITY, 0, 5, 8);
                    run(300);
                    send(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
                    run(300);
                    break;
                default:            // small moves, and going down without coming up, do not count
                    send(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
                    for (int i = 0; i < 4; i++) {
                        // Alternating ±3, smaller than the ±5 that Kind.rep sends, counts nothing.
                        send(Sensor.TYPE_LINEAR_ACCELERATION, 0, i % 2 == 0 ? 3 : -3, 0);
                        run(300);
                    }
                    // Going down and then keeping still is not yet a repetition.
                    send(Sensor.TYPE_LINEAR_ACCELERATION, 0, 5, 0);
                    run(300);
                    send(Sensor.TYPE_LINEAR_ACCELERATION, 0, 0, 0);
                    run(300);
                    assertEquals("0", text(training, R.id.textViewScore));
                    send(Sensor.TYPE_LINEAR_ACCELERATION, 0, -5, 0);
                    run(300);
            }
            // Each branch leaves exactly one counted repetition; for squats only the final -5
            // after the earlier +5 completes it.
            assertEquals("1", text(training, R.id.textViewScore));
            leave(training);
        }
    }

    @Test
    public void aManualRestWaitsForATapAndRepetitionsDuringARestDoNotCount() {
        // Manual rest is switched on once in the settings for all three kinds.
        SettingsTraining settings = start(SettingsTraining.class, new Intent(app(), SettingsTraining.class));
        settings.findViewById(R.id.switch_time_relax).performClick();
        settings.onBackPressed();
        for (Kind k : Kind.values()) {
            ExerciseTraining training = k.day1();
            for (int n = Integer.valueOf(text(training, CIRCLES[0])); n > 0; n--) {
                k.rep();
            }
            // One rep past the target, done after the approach has ended, so it falls in the rest.
            k.rep();
            run(1000);
            // A manual rest shows the relaxation label and waits for a tap instead of counting
            // down.
            assertEquals(app().getString(R.string.Relaxation), text(training, R.id.textViewRelax));
            assertEquals("0", text(training, R.id.textViewScore));
            // The tap starts a countdown from 5.
            training.findViewById(R.id.textViewRelax).performClick();
            assertEquals("5", text(training, R.id.textViewRelax));
            // Allows up to 7 seconds for the countdown to end and the light to turn green.
            until(() -> light(training) == R.drawable.tl_green, 7000);
            run(500);
            assertEquals(R.drawable.tl_green, light(training));      // the rep done while resting did not count
            k.rep();
            until(() -> light(training) != R.drawable.tl_green, 1000);  // this one ends the second approach
            leave(training);
            assertEquals("2 |01.02.2024 |true true true", k.stored());   // a day left unfinished stays
        }
    }

    @Test
    public void aTrainingDestroyedWithoutTheExitDialogStopsTimersSpeechSensorsAndSounds() throws Exception {
        // The shadow sensor manager is read below to check that no listener is left.
        SensorManager sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        for (Kind k : Kind.values()) {
            Set<Thread> before = timers();
            ActivityController<? extends ExerciseTraining> c = Robolectric.buildActivity(k.training, k.withoutArmlet()).setup();
            ExerciseTraining training = c.get();
            run(300);
            // Destroyed directly, skipping the exit dialog that leave uses.
            c.pause().stop().destroy();
            assertTrue(timersEnded(before));
            assertTrue(shadowOf(training.speak.mTTS).isShutdown());
            assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
            // All four players must have been released, which ShadowMediaPlayer records as the END
            // state.
            for (MediaPlayer mp : new MediaPlayer[]{training.mpGonk, training.mpEndpodhods, training.mpSvistok, training.mpLongsvistok}) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
            }
        }
    }

    @Test
    public void inactivityIsWarnedThenPenalisedWithThreeMoreInTheApproach() {
        for (Kind k : Kind.values()) {
            ExerciseTraining training = k.day1();
            String name = app().getString(k.name);
            // The first approach's target before any penalty.
            int target = Integer.valueOf(text(training, CIRCLES[0]));
            // With no reps, a warning naming the exercise is spoken within 9.5 seconds.
            until(() -> (app().getString(R.string.if_you_do_not_start_doing) + " " + name + " "
                    + app().getString(R.string.within_5_seconds_penalties_will_be_added) + " " + name)
                    .equals(spoken(training)), 9500);
            // After more idle time the target grows by 3; a target of 1 then shows 4.
            until(() -> text(training, CIRCLES[0]).equals(String.valueOf(target + 3)), 11500);
            assertTrue(spoken(training).startsWith(app().getString(R.string.added) + " 3 "));
            leave(training);
        }
    }
}
