package com.sellemex.Menu;

import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu: the bottom navigation's tabs, the tab a caller asks for, the Training tab's controls and Back. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static Menu open(String tab) {
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", tab)).setup().get();
        idle(1000);
        return menu;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertTab(Menu menu, int item, Class<?> other) {
        assertEquals(item, ((BottomNavigationView) menu.findViewById(R.id.nav_menu)).getSelectedItemId());
        View frameOther = menu.findViewById(R.id.frameOther);
        assertEquals(other != null, frameOther.isShown());
        if (other != null) {
            assertTrue(other.isInstance(menu.getSupportFragmentManager().findFragmentById(R.id.frameOther)));
        }
    }

    @Test
    public void theNavigationSwitchesTabsAndTheExtraOpensOne() throws Exception {
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        assertTab(open("Progress"), R.id.menuProgress, FragmentProgress.class);
        Menu menu = open("Profil");
        assertTab(menu, R.id.menuProfil, FragmentProfil.class);

        menu.findViewById(R.id.menuProgress).performClick();
        idle(700);
        assertTab(menu, R.id.menuProgress, FragmentProgress.class);
        menu.findViewById(R.id.menuTraining).performClick();
        idle(700);
        assertTab(menu, R.id.menuTraining, null);
        assertTrue(menu.findViewById(R.id.frameTraining).isShown());
        menu.findViewById(R.id.menuProfil).performClick();
        idle(700);
        assertTab(menu, R.id.menuProfil, FragmentProfil.class);
        menu.findViewById(R.id.menuTraining).performClick();
        idle(700);
        assertTab(menu, R.id.menuTraining, null);
    }

    @Test
    public void theTrainingControlsOpenTheirScreensAndBackGoesHome() throws Exception {
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        Class<?>[] screens = {OnlyPushups.class, OnlyBodyLift.class, OnlySquat.class, Mixed.class,
                CompetitionsCreateOrParticipate.class, Stopwatch.class, BoxerTimer.class};
        for (int i = 0; i < screens.length; i++) {
            Menu menu = open("Treining");
            List<View> controls = menu.findViewById(R.id.frameTraining).getTouchables();
            assertEquals(screens.length, controls.size());
            controls.get(i).performClick();
            idle(400);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        Menu menu = open("Treining");
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
