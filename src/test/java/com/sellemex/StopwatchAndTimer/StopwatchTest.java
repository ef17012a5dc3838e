/*
 * Checks the stopwatch and holds helpers that BoxerTimerTest also uses. openFromTrainingTab signs
 * in, builds Menu on its Training tab, and returns the Intent a button starts. click finds a view
 * by its resource text. realTime sleeps so the real-time Timer can tick, then drains the main
 * looper. backAsksBeforeLeaving checks the exit dialog. The tests cover start, pause, reset and
 * back, then the time formatting and the carry from 59 minutes, 59 seconds and 99 into an hour.
 */
package com.sellemex.StopwatchAndTimer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sellemex.Accounts;
import com.sellemex.Instruments;
import com.sellemex.Menu.Menu;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stopwatch, opened from Menu's Training tab; its ticks come from a real-time Timer. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    /** Signs in, opens Menu on the Training tab, taps the button with this text: the Intent it starts. */
    static Intent openFromTrainingTab(int buttonText) throws Exception {
        // Reset, then sign in, so the state is the same whichever test ran before.
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        // Menu gets setFragment set to Treining, the value this helper uses to land on the
        // Training tab.
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", "Treining")).setup().get();
        click(menu, buttonText);
        // 300 ms lets the click's posted work run before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(menu).getNextStartedActivity();
    }

    static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view must show that text, so the click can't land on an unintended one.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).performClick());
    }

    /** Lets the Timer thread run for this real time, then runs what it posted. */
    static void realTime(long millis) throws InterruptedException {
        // Sleeping lets the Timer thread tick; idle then runs what it posted to the main looper,
        // where the views change.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back asks first: No stays, Yes leaves. */
    static void backAsksBeforeLeaving(Activity activity) {
        click(activity, R.string.groupc_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and leaves the activity running; Yes finishes it at once.
        dialog.findViewById(R.id.btNoGoOut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        click(activity, R.string.groupc_back);
        // The second Back opens a new dialog, taken again as the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btYesGoOut).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startPauseResetAndBack() throws Exception {
        Intent intent = openFromTrainingTab(R.string.groupa_stopwatch);
        Stopwatch stopwatch = Robolectric.buildActivity(Stopwatch.class, intent).setup().get();
        // Runs the startup work posted during setup before the initial state is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = stopwatch.findViewById(R.id.tvSeconds);
        TextView hundredths = stopwatch.findViewById(R.id.tvMilliseconds);
        View reset = stopwatch.findViewById(R.id.ivSbros);
        assertEquals("0", time.getText().toString());
        assertEquals(View.INVISIBLE, reset.getVisibility());

        stopwatch.findViewById(R.id.ivStartAndStop).performClick();
        // 1.1 s is more than a second, so the main field shows mm:ss other than 00:00 and the
        // hundredths show two digits.
        realTime(1100);
        String running = time.getText().toString();
        assertTrue(running, running.matches("\\d\\d:\\d\\d") && !running.equals("00:00"));
        assertTrue(hundredths.getText().toString().matches("\\d\\d"));
        assertEquals(View.VISIBLE, reset.getVisibility());

        // Pausing freezes both fields: 200 ms later neither has changed.
        stopwatch.findViewById(R.id.ivStartAndStop).performClick();
        String paused = hundredths.getText().toString();
        realTime(200);
        assertEquals(running, time.getText().toString());
        assertEquals(paused, hundredths.getText().toString());

        // Reset puts both fields back to 0 and hides itself.
        reset.performClick();
        realTime(50);
        assertEquals("0", time.getText().toString());
        assertEquals("0", hundredths.getText().toString());
        assertEquals(View.INVISIBLE, reset.getVisibility());

        backAsksBeforeLeaving(stopwatch);
    }

    @Test
    public void timeCarriesIntoMinutesAndHoursAndDestroyStopsIt() throws Exception {
        // plusZero pads single digits. setTimeForStopwatch takes seconds, minutes, then hours:
        // with hours 0 it gives mm:ss, and 9, 5, 12 gives 12:05:09.
        assertEquals("05", Instruments.plusZero(5));
        assertEquals("10", Instruments.plusZero(10));
        assertEquals("00:00", Instruments.setTimeForStopwatch(0, 0, 0));
        assertEquals("59:09", Instruments.setTimeForStopwatch(9, 59, 0));
        assertEquals("12:05:09", Instruments.setTimeForStopwatch(9, 5, 12L));

        ActivityController<Stopwatch> controller = Robolectric.buildActivity(Stopwatch.class).setup();
        Stopwatch stopwatch = controller.get();
        // The counters are set just below an hour, so 20 ms of running must carry into 1:00:xx.
        stopwatch.milliseconds = 99;
        stopwatch.seconds = 59;
        stopwatch.minutes = 59;
        shadowOf(Looper.getMainLooper()).idle();
        stopwatch.findViewById(R.id.ivStartAndStop).performClick();
        realTime(20);
        stopwatch.findViewById(R.id.ivStartAndStop).performClick();
        assertTrue(((TextView) stopwatch.findViewById(R.id.tvSeconds)).getText().toString().matches("1:00:\\d\\d"));
        TextView hundredths = stopwatch.findViewById(R.id.tvMilliseconds);
        assertTrue(hundredths.getText().toString().matches("\\d\\d"));

        // Destroyed while running, without the exit dialog: the ticks stop with the screen
        stopwatch.findViewById(R.id.ivStartAndStop).performClick();
        // Destroyed while running: after 50 ms to drain any tick already posted, the hundredths
        // must hold still for 200 ms.
        controller.destroy();
        realTime(50);
        String shown = hundredths.getText().toString();
        realTime(200);
        assertEquals(shown, hundredths.getText().toString());
    }
}
