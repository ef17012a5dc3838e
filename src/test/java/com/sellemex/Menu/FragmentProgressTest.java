/*
 * Sets the pushup, bodylift and squat totals, then opens Menu's Progress tab. Each medal's image
 * and bar are found by view ids built from the medal and exercise names. The medals unlock at
 * 1000, 10000 and 100000, and locked medals show a bar with the completed percentage. Tapping a
 * medal opens a dialog that repeats its images and says whether the goal is reached or how many
 * exercises remain.
 */
package com.sellemex.Menu;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Progress tab: each exercise's total, its three medals with their bars, and the medal dialog. */
@RunWith(RobolectricTestRunner.class)
public class FragmentProgressTest {

    /**
     * Set by openProgress and read by the lookup helpers.
     */
    private Menu menu;

    private void openProgress(int pushups, int bodylift, int squats) throws Exception {
        menu = MenuTest.open("Treining");
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(menu);
        progress.allPushupsSet(pushups);
        progress.allBodyliftSet(bodylift);
        progress.allSquatsSet(squats);
        menu.findViewById(R.id.menuProgress).performClick();
        com.sellemex.Drive.idle(700);
    }

    private View view(String name) {
        // Ids are looked up by name so they can be built from strings. An unknown name gives id 0,
        // and findViewById then returns null.
        return menu.findViewById(menu.getResources().getIdentifier(name, "id", menu.getPackageName()));
    }

    private static int image(ImageView view) {
        // The drawable resource a view shows, used to compare images.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Each medal's image, and its bar's progress or -1 when the bar is hidden, e.g. "block 99". */
    private String medals(String exercise) {
        // Gives for example "999, block 99, block 9, block 0".
        StringBuilder shown = new StringBuilder(((TextView) view("textView_n_" + exercise)).getText());
        for (String medal : new String[]{"bronze", "silver", "gold"}) {
            ProgressBar bar = (ProgressBar) view("progressBar_" + medal + "_" + exercise);
            shown.append(", ").append(menu.getResources().getResourceEntryName(image((ImageView) view("imageView_" + medal + "_" + exercise))))
                    .append(" ").append(bar.getVisibility() == View.VISIBLE ? bar.getProgress() : -1);
        }
        return shown.toString();
    }

    @Test
    public void eachTotalUnlocksItsMedalsAtTheirThresholds() throws Exception {
        // 999 pushups are 99% of 1000, 9% of 10000 and 0% of 100000, with percentages rounded
        // down. 9999 bodylifts unlock bronze, which hides its bar. 100000 squats reach every
        // threshold, so reaching a value counts.
        openProgress(999, 9999, 100000);
        assertEquals("999, block 99, block 9, block 0", medals("pushups"));
        assertEquals("9999, bronze -1, block 99, block 9", medals("bodylift"));
        assertEquals("100000, bronze -1, silver -1, gold -1", medals("squats"));
    }

    /** Taps a medal; gives the dialog's texts after checking its medal and exercise images. */
    private String medalDialog(String medal, String exercise, int exerciseImage) {
        // The dialog shows at once; its medal bobs for ever, so the looper is not idled after it.
        view("imageView_" + medal + "_" + exercise).performClick();
        // The dialog shows at once, so it can be read straight after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the same medal image as the tapped view, locked or not.
        assertEquals(image((ImageView) view("imageView_" + medal + "_" + exercise)), image((ImageView) dialog.findViewById(R.id.imageView_medal)));
        assertEquals(exerciseImage, image((ImageView) dialog.findViewById(R.id.imageView_medal_exer)));
        return ((TextView) dialog.findViewById(R.id.textView_medal)).getText() + " " + ((TextView) dialog.findViewById(R.id.textView_task)).getText()
                + ". " + ((TextView) dialog.findViewById(R.id.textView_dialog)).getText();
    }

    @Test
    public void theMedalDialogTellsWhatIsAchievedOrStillToDo() throws Exception {
        // One pushup leaves 999 to reach 1000 and 9999 to reach 10000, while exactly 100000 squats
        // count as gold.
        openProgress(1, 0, 100000);
        assertEquals("100K Mission accomplished. Congratulations! Achievement received.", medalDialog("gold", "squats", R.drawable.squats_png));
        assertEquals("1K Mission failed. To get the achievement, you still need to do 999 exercises.", medalDialog("bronze", "pushups", R.drawable.pushups_png));
        assertEquals("10K Mission failed. To get the achievement, you still need to do 9999 exercises.", medalDialog("silver", "pushups", R.drawable.pushups_png));
    }
}
