/*
 * Checks the start sequence under Robolectric. launchLogo builds Logo and idles the main looper
 * until just before 2590 ms after creation, asserting that nothing has been started yet. It then
 * idles 100 ms more and returns the Intent that Logo started as it finished. The test builds Menu
 * from that Intent twice. After Accounts.reset, Menu immediately starts FirstSettings. After
 * Accounts.signIn, Menu starts nothing and shows FragmentTraining under its Training tab.
 */
package com.sellemex;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;

import com.sellemex.FirstSettings.FirstSettings;
import com.sellemex.Menu.FragmentTraining;
import com.sellemex.Menu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher opens Logo, which hands over to FirstSettings or to Menu's Training tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launchLogo() {
        long created = SystemClock.uptimeMillis();
        Logo logo = Robolectric.buildActivity(Logo.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(logo.findViewById(R.id.logo).isShown());
        // Idles until 2590 ms after the uptime read before setup, so setup time counts toward the
        // wait; e.g. if setup took 40 ms, the looper idles 2550 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2590 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(logo).peekNextStartedActivity());
        // The next 100 ms must cover the handover: by 2690 ms Logo is finishing and has started
        // its successor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(logo.isFinishing());
        return shadowOf(logo).getNextStartedActivity();
    }

    @Test
    public void logoOpensFirstSettingsForANewUserAndTheTrainingTabOnceSignedIn() throws Exception {
        Accounts.reset();
        Intent next = launchLogo();
        // Menu is built from Logo's own Intent, so the test follows the exact handover.
        Menu menu = Robolectric.buildActivity(Menu.class, next).setup().get();
        assertEquals(FirstSettings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Accounts.signIn("111", "Anna");
        next = launchLogo();
        menu = Robolectric.buildActivity(Menu.class, next).setup().get();
        // Runs work Menu posted during setup before checking that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(R.id.menuTraining, ((BottomNavigationView) menu.findViewById(R.id.nav_menu)).getSelectedItemId());
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frameTraining) instanceof FragmentTraining);
        assertTrue(menu.findViewById(R.id.frameTraining).isShown());
    }
}
