/*
 * Drives the screens around a training for each of the three exercise kinds under Robolectric: the
 * overview with its record, plan and progress graph, the mode choice that starts a training by
 * sensors or by a button, and the settings screen whose choices the next training obeys. Each test
 * loops over Kind.values(), seeds the exercise tables through Kind.seed, starts activities with
 * Kind.start and checks the intent a screen started with Drive.next. Kind.setUp must run before
 * any activity starts because it adds the shadow sensors and media info the screens use, and
 * Kind.tearDown exits trainings a test left running so their timers cannot reach the next test.
 */
package com.sellemex.OnlyExercise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.sellemex.OnlyExercise.OnlyPushUps.OnlyPushups;
import com.sellemex.R;
import com.sellemex.SettingsTraining;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

/** The exercises' overview, mode choice and training settings. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

    @Before
    public void setUp() throws Exception {
        // Calls Accounts.reset and adds the gravity, proximity and linear-acceleration shadow
        // sensors before any activity asks for them.
        Kind.setUp();
    }

    @After
    public void tearDown() {
        // Calls exit on every ExerciseTraining started through Kind.start that is not already
        // finishing, so its timer threads stop before the next test.
        Kind.tearDown();
    }

    /** Taps the graph's point (x, y); the viewport here starts at 0 on both axes. */
    private static void tap(GraphView graph, double x, double y) {
        // Draws once into an off-screen bitmap so that the content left, top, width and height
        // read below come from a rendered graph.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        // Maps x linearly from 0 to the viewport's maximum onto the content width; with a maximum
        // of 4, for example, x = 2 lands at the horizontal middle.
        float px = graph.getGraphContentLeft() + (float) (x / graph.getViewport().getMaxX(false)) * graph.getGraphContentWidth();
        // Screen y grows downward, so the fraction is flipped: y equal to the maximum maps to the
        // content top and y = 0 to its bottom.
        float py = graph.getGraphContentTop() + (float) (1 - y / graph.getViewport().getMaxY(false)) * graph.getGraphContentHeight();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    @Test
    public void overviewOpensTheFirstTestOrShowsRecordPlanAndGraph() {
        // Expected day cards per kind, indexed by Kind.ordinal(), for a last test of 20.
        String[][] plans = {{"14 - 12 - 10 - 10 - 8", "16 - 14 - 12 - 12 - 10", "18 - 16 - 14 - 14 - 12"},
                {"16 - 14 - 12 - 12 - 10", "18 - 16 - 14 - 14 - 12", "20 - 18 - 16 - 16 - 14"},
                {"14 - 12 - 10 - 8 - 8", "16 - 14 - 12 - 10 - 8", "18 - 16 - 14 - 12 - 10"}};
        int[] records = {R.string.Record_Pushups, R.string.Record_bodylift, R.string.Record_squats};
        int[] infos = {R.string.Pushups_info, R.string.Bodylift_info, R.string.Squats_info};
        int[] eggs = {R.string.Easter_eggs_1, R.string.Easter_eggs_2, R.string.Easter_eggs_3};
        for (Kind k : Kind.values()) {
            // No test yet: the intro, whose next button leads to the mode choice.
            Exercise overview = start(k.overview, new Intent(app(), k.overview));
            // With no test stored, the overview goes straight to the kind's first screen, which is
            // started from the intent it sent.
            android.app.Activity first = start(k.first, next(overview, k.first));
            withText(first.getWindow().getDecorView(), R.string.Next).performClick();
            // Lets the Next button's transition run on both the timer threads and the main looper
            // before the mode choice is checked.
            run(1000);
            next(first, k.transition);

            // Tests 25 then 20, day 1 done: the record is the best, the plan comes from the last test.
            k.seed("25 20 ", "01.02.2024 03.02.2024 ", false, true, true);
            // Started again after seeding so it reads the stored record and day flags afresh.
            overview = start(k.overview, new Intent(app(), k.overview));
            // The record is the larger result, 25, even though the latest test of 20 is the one
            // the plan rows are built from.
            assertEquals(app().getString(records[k.ordinal()]) + "25", text(overview, R.id.textViewMax));
            assertEquals(plans[k.ordinal()][0], text(overview, R.id.textView1Day));
            assertEquals(plans[k.ordinal()][1], text(overview, R.id.textView2Day));
            assertEquals(plans[k.ordinal()][2], text(overview, R.id.textView3Day));
            // With day 1 done and days 2 and 3 pending, only day 2 is enabled, and the test button
            // is off too.
            assertFalse(overview.findViewById(R.id.buttonPlanTreiningDay1).isEnabled());
            assertTrue(overview.findViewById(R.id.buttonPlanTreiningDay2).isEnabled());
            assertFalse(overview.findViewById(R.id.buttonPlanTreiningDay3).isEnabled());
            assertFalse(overview.findViewById(R.id.buttonPlanTreiningDayTest).isEnabled());
            assertEquals(app().getString(infos[k.ordinal()]), text(overview, R.id.textView_info_exer));
            assertEquals(app().getString(eggs[k.ordinal()]), text(overview, R.id.textView_easter_eggs));

            // Tapping (2, 20) selects the second stored test, so tvPoint shows that test's date
            // and amount.
            tap((GraphView) overview.findViewById(R.id.graph), 2, 20);
            assertEquals("Test date: 03.02.2024\nAmount: 20", text(overview, R.id.tvPoint));

            // Day 2's card opens the mode choice only after a delay, hence the wait before
            // checking the started activity.
            overview.findViewById(R.id.buttonPlanTreiningDay2).performClick();
            run(600);
            next(overview, k.transition);
        }
    }

    @Test
    public void modeChoiceStartsByPhoneUprightAndCoveredWithTheArmletOrByTheStartButton() {
        for (Kind k : Kind.values()) {
            ExercisesTransition t = start(k.transition, new Intent(app(), k.transition));
            // Choosing the armlet swaps the start button for the left and right hand buttons.
            t.findViewById(R.id.buttonWithArmlet).performClick();
            assertTrue(t.findViewById(R.id.llWithBtnHand).isShown());
            assertFalse(t.findViewById(R.id.button_start_training).isShown());
            t.findViewById(R.id.button_left_hand).performClick();
            // The left hand is stored as 0 under Hand; the default of 1 in getInt makes a missing
            // write fail the check.
            assertEquals(0, app().getSharedPreferences("SettingsTraining", 0).getInt("Hand", 1));

            // In armlet mode the training opens only once the phone is both upright (gravity along
            // y) and covered (proximity 0); upright alone starts nothing within 400 ms.
            send(Sensor.TYPE_PROXIMITY, 5);
            send(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);  // upright, not covered yet
            run(400);
            assertNull(shadowOf(t).getNextStartedActivity());
            send(Sensor.TYPE_PROXIMITY, 0);
            run(400);
            // typeOfTraining carries the chosen mode to the training.
            assertEquals("with_armlet", next(t, k.training).getStringExtra("typeOfTraining"));

            // withoutArmlet goes through the other button and then the start button, which gives
            // the other mode's extra.
            assertEquals("without_armlet", k.withoutArmlet().getStringExtra("typeOfTraining"));
        }
    }

    @Test
    public void modeChoiceListensAndSpeaksAgainOnReturnAndStopsPollingWhenLeft() throws Exception {
        for (Kind k : Kind.values()) {
            // Built with a controller so the test can drive the lifecycle by hand.
            ActivityController<? extends ExercisesTransition> c = Robolectric.buildActivity(k.transition).setup();
            ExercisesTransition t = c.get();
            t.findViewById(R.id.buttonWithArmlet).performClick();
            // After returning, the sensor start below must still fire, so the listeners are live
            // again.
            c.pause().stop().restart().start().resume();      // away (Home) and back
            assertFalse(shadowOf(t.speak.mTTS).isShutdown());
            send(Sensor.TYPE_PROXIMITY, 5);
            send(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
            run(400);
            send(Sensor.TYPE_PROXIMITY, 0);
            run(400);
            next(t, k.training);

            // Threads alive before the second mode choice, against which timersEnded judges the
            // ones it starts.
            Set<Thread> before = timers();
            c = Robolectric.buildActivity(k.transition).setup();  // left with back, no training
            // Back from the mode choice without starting a training, then destroyed; its polling
            // has to stop with it.
            c.get().onBackPressed();
            c.pause().stop().destroy();
            assertTrue(timersEnded(before));
        }
    }

    @Test
    public void trainingSettingsAreSavedAndUsedByTheNextTraining() {
        // A last test of 2 with all days pending gives day 1 small targets, so a few reps finish
        // the first approach.
        PUSHUPS.seed("2 ", "01.02.2024 ", true, true, true);
        Exercise overview = start(OnlyPushups.class, new Intent(app(), OnlyPushups.class));
        // The settings button has no id, so it is found by its text.
        withText(overview.getWindow().getDecorView(), R.string.groupb_settings).performClick();
        run(400);
        SettingsTraining settings = start(SettingsTraining.class, next(overview, SettingsTraining.class));
        ((SeekBar) settings.findViewById(R.id.seekBarRelax)).setProgress(3);
        settings.findViewById(R.id.switch_time_relax).performClick();   // manual rest on, then off again
        // While manual rest is on, the rest slider is disabled.
        assertFalse(settings.findViewById(R.id.seekBarRelax).isEnabled());
        settings.findViewById(R.id.switch_time_relax).performClick();
        // Voice and the inactivity penalty are switched off.
        settings.findViewById(R.id.switchVoice).performClick();
        settings.findViewById(R.id.switch_fine).performClick();
        withText(settings.getWindow().getDecorView(), R.string.groupb_back).performClick();
        assertTrue(settings.isFinishing());

        for (Kind k : Kind.values()) {
            // The settings saved once apply to all three kinds' trainings.
            ExerciseTraining training = k.day1();
            TextView timer = training.findViewById(R.id.textViewRelax);
            run(1500);
            assertEquals("", timer.getText().toString());     // no inactivity countdown: penalty off
            // Exactly the first approach's target, so the first rest begins.
            for (int n = Integer.valueOf(text(training, R.id.textViewApproach1)); n > 0; n--) {
                k.rep();
            }
            until(() -> timer.getText().toString().equals("3"), 1500);   // the rest counts 3 + 1 seconds
            until(() -> timer.getText().toString().equals("0"), 3500);
            assertNull(shadowOf(training.speak.mTTS).getLastSpokenText());   // voice off
            // Leaves through the exit dialog so no timers run on into the next kind.
            leave(training);
        }
    }
}
