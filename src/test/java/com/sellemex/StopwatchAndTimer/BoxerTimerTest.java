/*
 * Drives BoxerTimer through its settings page and running card. The main looper is idled by hand,
 * and real sleeps wait for the timer's ticks. open installs a MediaPlayer info provider before
 * building the activity. click and settle advance the looper 300 ms. tick polls every 10 ms for up
 * to 4 s of wall time until a condition holds, and fails with the shown time otherwise. played
 * pauses a started sound so that the next start can be told apart.
 */
package com.sellemex.StopwatchAndTimer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellemex.Instruments;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The boxer interval timer; its one-second ticks come from a real-time Timer. */
@RunWith(RobolectricTestRunner.class)
public class BoxerTimerTest {
    /**
     * Kept so a test can destroy the activity directly, bypassing the exit dialog.
     */
    private ActivityController<BoxerTimer> controller;
    private BoxerTimer boxer;

    private void open(Intent intent) {
        // Sounds a minute long: a started sound stays started until the test looks at it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The provider is set before the activity is built, so any player created during setup
        // already gets the minute-long info.
        controller = Robolectric.buildActivity(BoxerTimer.class, intent).setup();
        boxer = controller.get();
    }

    private String text(int id) {
        return ((TextView) boxer.findViewById(id)).getText().toString();
    }

    private void pick(int id, int value) {
        ((NumberPicker) boxer.findViewById(id)).setValue(value);
    }

    private void click(int id) {
        // performClick returns false when no click listener is set, so this also asserts the view
        // is wired.
        assertTrue(boxer.findViewById(id).performClick());
        settle();
    }

    /** Runs the fades, sounds and vibrations started so far (main-looper clock). */
    private void settle() {
        // Only advances the main looper; the Timer thread is unaffected, and just what it has
        // already posted runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits (real time) for the next tick that brings this state. */
    private void tick(BooleanSupplier state) throws InterruptedException {
        // The 4 s wall-clock deadline leaves room past a one-second tick; a timer that has stopped
        // reaches it and fails at the assertion below.
        long end = System.currentTimeMillis() + 4000;
        do {
            Thread.sleep(10);
            // Runs on the main thread whatever the Timer thread posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!state.getAsBoolean() && System.currentTimeMillis() < end);
        // The message is the shown time, so a failure reports where the countdown stood.
        assertTrue(text(R.id.tvTimeTimer), state.getAsBoolean());
    }

    private void tick(String time) throws InterruptedException {
        tick(() -> text(R.id.tvTimeTimer).equals(time));
    }

    private boolean playing(MediaPlayer player) {
        // Relies on the one-minute duration from open: a started player stays STARTED rather than
        // completing.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Whether this sound was started since the last look; pauses it to see the next start. */
    private boolean played(MediaPlayer player) {
        boolean started = playing(player);
        // Pausing moves the player out of STARTED, so the next check is true only after another
        // start.
        if (started) player.pause();
        return started;
    }

    private void assertCard(int color, int label, String round) {
        // Compares the card's background tint, read as its default color, with the resource color.
        assertEquals(ContextCompat.getColor(boxer, color), boxer.findViewById(R.id.llTimerStart).getBackgroundTintList().getDefaultColor());
        assertEquals(boxer.getString(label), text(R.id.tvRoundOrRelax));
        assertEquals(round, text(R.id.tvNRound));
    }

    private void assertPages(int settings, int run) {
        assertEquals(settings, boxer.findViewById(R.id.llTimerSettings).getVisibility());
        assertEquals(run, boxer.findViewById(R.id.llTimerStart).getVisibility());
    }

    @Test
    public void twoRoundsWithRestThenCompletedAndAgain() throws Exception {
        // Reaches the timer through Menu's Training tab with a signed-in account, using
        // StopwatchTest's helper.
        open(StopwatchTest.openFromTrainingTab(R.string.groupa_timer));
        Vibrator vibrator = boxer.getSystemService(Vibrator.class);
        assertPages(View.VISIBLE, View.GONE);
        // A one-second round, no rest and two rounds: the shortest run that still passes through
        // both round and rest states.
        pick(R.id.npMinutesLap, 0);
        pick(R.id.npSecondsLap, 1);
        pick(R.id.npMinutesRelax, 0);
        pick(R.id.npSecondsRelax, 0);
        pick(R.id.npNumberOfRounds, 2);
        click(R.id.ibTimerStart);
        assertPages(View.GONE, View.VISIBLE);
        assertEquals("0:01", text(R.id.tvTimeTimer));
        assertCard(R.color.white, R.string.Round, "1/2");

        click(R.id.ivTimerStartOrPause);
        // After start, the display shows Get ready and then counts 4 down to 1, one tick each,
        // before the round.
        for (String count : new String[]{boxer.getString(R.string.Get_ready), "4", "3", "2", "1"}) tick(count);
        // No long whistle during the count; it first plays on 0.
        assertFalse(played(boxer.mpLongsvistok));
        tick("0");
        assertTrue(played(boxer.mpLongsvistok));
        tick("0:01");
        settle();
        assertCard(R.color.Green, R.string.Round, "1/2");
        // At 0:01 the round card is green and the vibrator ran 100 ms; the round's end at 0:00
        // brings the end sound and a 250 ms vibration.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertFalse(played(boxer.mpEndpodhods));
        tick("0:00");
        assertTrue(played(boxer.mpEndpodhods));
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        // Resets the vibrator shadow, so the following 250 ms reading comes from the next switch.
        ShadowVibrator.reset();
        settle();
        // With a rest of 0:00, the yellow Relaxation card already shows round 2/2.
        assertCard(R.color.yellow, R.string.Relaxation, "2/2");
        // The rest shows no distinct time, so the wait is for the long whistle instead; the
        // display stays 0:00.
        tick(() -> playing(boxer.mpLongsvistok));
        assertTrue(played(boxer.mpLongsvistok));
        assertEquals("0:00", text(R.id.tvTimeTimer));
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        settle();
        assertCard(R.color.Green, R.string.Round, "2/2");
        tick("0:01");
        settle();
        // After the last round, the display reads Training completed, the card returns to white at
        // 2/2, and the button shows the refresh icon.
        tick(boxer.getString(R.string.Training_completed));
        assertTrue(played(boxer.mpEndpodhods));
        settle();
        assertEquals(ContextCompat.getColor(boxer, R.color.white), boxer.findViewById(R.id.llTimerStart).getBackgroundTintList().getDefaultColor());
        assertEquals("2/2", text(R.id.tvNRound));
        ImageView button = boxer.findViewById(R.id.ivTimerStartOrPause);
        // getCreatedFromResId tells which drawable resource the button's image came from.
        assertEquals(R.drawable.refresh, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Refresh restores round 1/2 from the same settings and shows the start icon again; a
        // second click restarts the countdown.
        click(R.id.ivTimerStartOrPause);
        assertEquals("0:01", text(R.id.tvTimeTimer));
        assertCard(R.color.white, R.string.Round, "1/2");
        assertEquals(R.drawable.start, shadowOf(button.getDrawable()).getCreatedFromResId());
        click(R.id.ivTimerStartOrPause);
        tick(boxer.getString(R.string.Get_ready));

        // Opening settings while running shows the settings page; Back is then checked with the
        // shared dialog helper.
        click(R.id.ibSettingsTimer);
        assertPages(View.VISIBLE, View.GONE);
        StopwatchTest.backAsksBeforeLeaving(boxer);
    }

    @Test
    public void pauseHoldsTheCountdownTheSettingsTabStartsOverAndDestroyStopsIt() throws Exception {
        // Seconds come first, then minutes: 5, 1 gives 1:05, and minutes are not capped at 59 (59,
        // 100 gives 100:59).
        assertEquals("0:00", Instruments.setTimeForTimer(0, 0));
        assertEquals("1:05", Instruments.setTimeForTimer(5, 1));
        assertEquals("100:59", Instruments.setTimeForTimer(59, 100));

        // An empty Intent opens the activity directly, with its default settings.
        open(new Intent());
        NumberPicker lapMinutes = boxer.findViewById(R.id.npMinutesLap);
        NumberPicker restMinutes = boxer.findViewById(R.id.npMinutesRelax);
        NumberPicker rounds = boxer.findViewById(R.id.npNumberOfRounds);
        // Lap minutes go up to 100, rest minutes up to 59, and there is at least one round.
        assertEquals(100, lapMinutes.getMaxValue());
        assertEquals(59, restMinutes.getMaxValue());
        assertEquals(1, rounds.getMinValue());
        click(R.id.ibTimerStart);
        // The defaults give one round of 1:30.
        assertEquals("1:30", text(R.id.tvTimeTimer));
        assertEquals("1/1", text(R.id.tvNRound));

        click(R.id.ivTimerStartOrPause);
        tick(boxer.getString(R.string.Get_ready));
        click(R.id.ivTimerStartOrPause);
        // The pause spans 1.2 s of real time, more than a tick, yet the display must stay at Get
        // ready.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(boxer.getString(R.string.Get_ready), text(R.id.tvTimeTimer));
        // Resuming continues from where it stopped, so the next tick shows 4.
        click(R.id.ivTimerStartOrPause);
        tick("4");
        // Tapping start while running keeps the count at 4.
        click(R.id.ibTimerStart);
        assertEquals("4", text(R.id.tvTimeTimer));

        // Starting again from settings with a 5-second lap shows 0:05, a fresh run rather than a
        // resumed one.
        click(R.id.ibSettingsTimer);
        assertPages(View.VISIBLE, View.GONE);
        pick(R.id.npMinutesLap, 0);
        pick(R.id.npSecondsLap, 5);
        click(R.id.ibTimerStart);
        assertEquals("0:05", text(R.id.tvTimeTimer));
        click(R.id.ivTimerStartOrPause);
        tick(boxer.getString(R.string.Get_ready));

        // Destroyed without the exit dialog, as when the system finishes it: the ticks stop
        controller.destroy();
        // The 1.2 s after destroy spans more than a tick; the unchanged Get ready shows the ticks
        // stopped.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(boxer.getString(R.string.Get_ready), text(R.id.tvTimeTimer));
    }
}
