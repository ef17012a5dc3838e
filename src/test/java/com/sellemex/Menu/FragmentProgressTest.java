package com.sellemex.Menu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellemex.Accounts;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Progress tab: each exercise's total, its three medals with their bars, and the medal dialog. */
@RunWith(RobolectricTestRunner.class)
public class FragmentProgressTest {

    private Menu menu;

    private Menu openProgress(int pushups, int bodylift, int squats) throws Exception {
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(RuntimeEnvironment.getApplication());
        progress.allPushupsSet(pushups);
        progress.allBodyliftSet(bodylift);
        progress.allSquatsSet(squats);
        menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", "Progress")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return menu;
    }

    private int medal(String name) {
        ImageView view = menu.findViewById(id("imageView_" + name));
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A bar's progress, or -1 when it is hidden. */
    private int bar(String name) {
        ProgressBar bar = menu.findViewById(id("progressBar_" + name));
        return bar.getVisibility() == View.VISIBLE ? bar.getProgress() : -1;
    }

    private int id(String name) {
        return menu.getResources().getIdentifier(name, "id", menu.getPackageName());
    }

    @Test
    public void eachTotalUnlocksItsMedalsAtTheirThresholds() throws Exception {
        openProgress(999, 9999, 100000);
        assertEquals("999", ((TextView) menu.findViewById(R.id.textView_n_pushups)).getText().toString());
        assertEquals("9999", ((TextView) menu.findViewById(R.id.textView_n_bodylift)).getText().toString());
        assertEquals("100000", ((TextView) menu.findViewById(R.id.textView_n_squats)).getText().toString());

        assertEquals(R.drawable.block, medal("bronze_pushups"));
        assertEquals(R.drawable.block, medal("silver_pushups"));
        assertEquals(R.drawable.block, medal("gold_pushups"));
        assertEquals(99, bar("bronze_pushups"));
        assertEquals(9, bar("silver_pushups"));
        assertEquals(0, bar("gold_pushups"));

        assertEquals(R.drawable.bronze, medal("bronze_bodylift"));
        assertEquals(R.drawable.block, medal("silver_bodylift"));
        assertEquals(-1, bar("bronze_bodylift"));
        assertEquals(99, bar("silver_bodylift"));
        assertEquals(9, bar("gold_bodylift"));

        assertEquals(R.drawable.bronze, medal("bronze_squats"));
        assertEquals(R.drawable.silver, medal("silver_squats"));
        assertEquals(R.drawable.gold, medal("gold_squats"));
        assertEquals(-1, bar("bronze_squats"));
        assertEquals(-1, bar("silver_squats"));
        assertEquals(-1, bar("gold_squats"));
    }

    private String[] clickMedal(String name) {
        // The dialog shows at once; its medal bobs for ever, so the looper is not idled after it.
        menu.findViewById(id("imageView_" + name)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] texts = {((TextView) dialog.findViewById(R.id.textView_medal)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.textView_task)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.textView_dialog)).getText().toString()};
        ImageView medal = dialog.findViewById(R.id.imageView_medal);
        ImageView exercise = dialog.findViewById(R.id.imageView_medal_exer);
        assertEquals(shadowOf(medal.getDrawable()).getCreatedFromResId(), medal(name));
        assertEquals(name.endsWith("pushups") ? R.drawable.pushups_png : R.drawable.squats_png,
                shadowOf(exercise.getDrawable()).getCreatedFromResId());
        return texts;
    }

    @Test
    public void theMedalDialogTellsWhatIsAchievedOrStillToDo() throws Exception {
        openProgress(1, 0, 100000);
        String[] gold = clickMedal("gold_squats");
        assertEquals("100K", gold[0]);
        assertEquals(menu.getString(R.string.Mission_accomplished), gold[1]);
        assertEquals(menu.getString(R.string.Congratulations_Achievement_received), gold[2]);

        String[] bronze = clickMedal("bronze_pushups");
        assertEquals("1K", bronze[0]);
        assertEquals(menu.getString(R.string.Mission_failed), bronze[1]);
        assertEquals(menu.getString(R.string.To_get_the_achievement_you_have_to_do) + " 999 exercises.", bronze[2]);
        String[] silver = clickMedal("silver_pushups");
        assertEquals("10K", silver[0]);
        assertEquals(menu.getString(R.string.To_get_the_achievement_you_have_to_do) + " 9999 exercises.", silver[2]);
    }
}
