/*
 * Starts Menu the way other screens do: signed in as account "111", with the "setFragment" extra
 * naming the first tab. Its tests check which navigation item is selected, which fragment fills
 * the shared frame for Progress and Profile, and that Training shows its own frame instead. They
 * also check that each of the seven Training controls starts its screen in order and that Back
 * finishes Menu by going home.
 */
package com.sellemex.Menu;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.sellemex.Accounts;
import com.sellemex.Mixed.Mixed;
import com.sellemex.OnlineCompetitions.CompetitionsCreateOrParticipate;
import com.sellemex.OnlyExercise.OnlyBodyLift.OnlyBodyLift;
import com.sellemex.OnlyExercise.OnlyPushUps.OnlyPushups;
import com.sellemex.OnlyExercise.OnlySquat.OnlySquat;
import com.sellemex.R;
import com.sellemex.StopwatchAndTimer.BoxerTimer;
import com.sellemex.StopwatchAndTimer.Stopwatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.sellemex.Drive.idle;
import static com.sellemex.Drive.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu: the bottom navigation's tabs, the tab a caller asks for, the Training tab's controls and Back. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Menu as other screens open it, with a signed-in user. */
    public static ActivityController<Menu> start(String tab) throws Exception {
        // Each start signs out, empties the database and signs in again, so no state carries over
        // between calls.
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", tab)).setup();
        // Lets Menu's start-up work run before the caller looks at it.
        idle(1000);
        return menu;
    }

    public static Menu open(String tab) throws Exception {
        return start(tab).get();
    }

    private static void assertTab(Menu menu, int item, Class<?> other) {
        assertEquals(item, ((BottomNavigationView) menu.findViewById(R.id.nav_menu)).getSelectedItemId());
        // Training leaves frameOther hidden, while Progress and Profile show their fragment there.
        assertEquals(other != null, menu.findViewById(R.id.frameOther).isShown());
        assertTrue(other == null || other.isInstance(menu.getSupportFragmentManager().findFragmentById(R.id.frameOther)));
    }

    private static void tap(Menu menu, int item, Class<?> other) {
        menu.findViewById(item).performClick();
        idle(700);
        assertTab(menu, item, other);
    }

    @Test
    public void theNavigationSwitchesTabsAndTheExtraOpensOne() throws Exception {
        assertTab(open("Progress"), R.id.menuProgress, FragmentProgress.class);
        assertTab(open("Treining"), R.id.menuTraining, null);
        Menu menu = open("Profil");
        assertTab(menu, R.id.menuProfil, FragmentProfil.class);
        tap(menu, R.id.menuProgress, FragmentProgress.class);
        tap(menu, R.id.menuTraining, null);
        assertTrue(menu.findViewById(R.id.frameTraining).isShown());
        tap(menu, R.id.menuProfil, FragmentProfil.class);
        tap(menu, R.id.menuTraining, null);
    }

    @Test
    public void theTrainingControlsOpenTheirScreensAndBackGoesHome() throws Exception {
        Class<?>[] screens = {OnlyPushups.class, OnlyBodyLift.class, OnlySquat.class, Mixed.class,
                CompetitionsCreateOrParticipate.class, Stopwatch.class, BoxerTimer.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click starts an activity, so a new Menu is opened for each control. The
            // touchables must be exactly these seven, in the order of screens.
            Menu menu = open("Treining");
            List<View> controls = menu.findViewById(R.id.frameTraining).getTouchables();
            assertEquals(screens.length, controls.size());
            controls.get(i).performClick();
            idle(400);
            next(menu, screens[i]);
        }
        Menu menu = open("Treining");
        // Back finishes Menu and starts the home screen rather than returning to an earlier
        // screen.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
