/*
 * Checks the Mixed screen, which builds an exercise plan out of cards. openMixed signs in a fresh
 * account and reaches the screen from the Training tab. add clicks the last card to open the add
 * dialog, and pick chooses an exercise and a repetition count. Tests read card texts, the start
 * button state and the lists sent to MixedTransition, and compare saved plans in the local table.
 * Each saved value holds exercise indexes, then "//", then repetitions, each followed by a space.
 */
package com.sellemex.Mixed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellemex.Accounts;
import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sellemex.Drive.idle;

/** Building, saving and loading a mixed plan on the Mixed screen. */
@RunWith(RobolectricTestRunner.class)
public class MixedTest {

    /** Clicks the first view under root whose text holds the given text. */
    static void click(View root, String text) {
        // The match ignores case and takes the first match in traversal order; with no match,
        // get(0) throws and fails the test. idle(400) lets the click's delayed work run.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(400);
    }

    /** Signs in and opens Mixed from the Training tab. */
    static Mixed openMixed() throws Exception {
        // Starts each test from a reset account list with one signed-in account; the "Treining"
        // extra selects the tab that holds the Mixed button.
        Accounts.reset();
        Accounts.signIn("6", "Ann");
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent(RuntimeEnvironment.getApplication(), Menu.class)
                .putExtra("setFragment", "Treining")).setup().get();
        idle(1000);
        click(menu.getWindow().getDecorView(), menu.getString(R.string.groupa_mixed));
        return Robolectric.buildActivity(Mixed.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    static ViewGroup cards(Activity mixed) {
        return (ViewGroup) mixed.findViewById(R.id.mixedLinearLayout);
    }

    static TextView text(View card, int id) {
        return (TextView) card.findViewById(id);
    }

    /** The add or edit dialog: picks the exercise, then the repetitions. */
    static void pick(String exercise, int reps) {
        // The exercise is chosen by its label. The dialog is then read again as the latest one, so
        // the repetition picker and add button are taken from whatever dialog is showing after the
        // click.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.LL_add_exercises), exercise);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker_repetition)).setValue(reps);
        dialog.findViewById(R.id.button_add).performClick();
        idle(400);
    }

    /**
     * The last child of the card list opens the add dialog, so the cards added through it come
     * before it, starting at child 0.
     */
    static void add(Mixed mixed, String exercise, int reps) {
        ViewGroup cards = cards(mixed);
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        pick(exercise, reps);
    }

    @Test
    public void buildingAPlanAddsEditsAndDeletesCards() throws Exception {
        Mixed mixed = openMixed();
        View start = mixed.findViewById(R.id.buttonStartMix);
        // Start is disabled until a card exists, and it is disabled again once every card is
        // deleted.
        assertFalse(start.isEnabled());

        add(mixed, mixed.getString(R.string.Pushups), 10);
        add(mixed, mixed.getString(R.string.BodyLift), 20);
        assertTrue(start.isEnabled());
        View first = cards(mixed).getChildAt(0), second = cards(mixed).getChildAt(1);
        assertEquals(mixed.getString(R.string.Pushups), text(first, R.id.tvExercise).getText().toString());
        assertEquals("20", text(second, R.id.tvReiteration).getText().toString());

        // Editing replaces the exercise and count on the same card rather than adding one.
        first.findViewById(R.id.ibEdit).performClick();
        pick(mixed.getString(R.string.Squats), 15);
        assertEquals(mixed.getString(R.string.Squats), text(first, R.id.tvExercise).getText().toString());
        assertEquals("15", text(first, R.id.tvReiteration).getText().toString());

        // Deleted cards are hidden (GONE), not removed. The started plan therefore holds only the
        // edited first card: squats, index 2, with 15 repetitions.
        second.findViewById(R.id.ibDelete).performClick();
        idle(400);
        assertEquals(View.GONE, second.getVisibility());
        start.performClick();
        Intent run = shadowOf(mixed).getNextStartedActivity();
        assertEquals(MixedTransition.class.getName(), run.getComponent().getClassName());
        assertEquals("2 ", run.getStringExtra("exercisesList"));
        assertEquals("15 ", run.getStringExtra("reiterationList"));

        first.findViewById(R.id.ibDelete).performClick();
        assertFalse(start.isEnabled());
    }

    /**
     * Returns the dialog so callers can check that it closed after a successful save.
     */
    static Dialog saveAs(Mixed mixed, String name) {
        click(mixed.getWindow().getDecorView(), mixed.getString(R.string.groupc_save));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_nameTraining)).setText(name);
        dialog.findViewById(R.id.button_saveTraining).performClick();
        return dialog;
    }

    @Test
    public void savingAPlanStoresItUnderItsNameAndAnEmptyPlanIsRefused() throws Exception {
        Mixed mixed = openMixed();
        TablMixedTrainingSaveAndLoad table = new TablMixedTrainingSaveAndLoad(mixed);
        // Saving with no cards is refused with a toast and stores nothing.
        click(mixed.getWindow().getDecorView(), mixed.getString(R.string.groupc_save));
        assertEquals("Choose at least one exercise", ShadowToast.getTextOfLatestToast());
        assertEquals(0, table.getAllName().size());

        add(mixed, mixed.getString(R.string.Pushups), 10);
        add(mixed, mixed.getString(R.string.BodyLift), 30);
        assertFalse(saveAs(mixed, "Morning").isShowing());
        assertEquals("Training Morning saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Morning"), table.getAllName());
        // Row 1 holds indexes, then repetitions: pushups (0) with 10 and body lift (1) with 30
        // give "0 1 //10 30 ".
        assertEquals("0 1 //10 30 ", table.getValue(1));
    }

    /** The saved plans listed in the load dialog, by name. */
    static Map<String, View> savedPlans(Mixed mixed) {
        // Each row of the load dialog is keyed by its plan name label.
        click(mixed.getWindow().getDecorView(), mixed.getString(R.string.groupc_load));
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.LL_save_mixed_Training);
        Map<String, View> plans = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            plans.put(text(list.getChildAt(i), R.id.tvPlanTraining).getText().toString(), list.getChildAt(i));
        }
        return plans;
    }

    @Test
    public void loadingAPlanRebuildsItsCardsAndDeletingOneRemovesIt() throws Exception {
        Mixed mixed = openMixed();
        TablMixedTrainingSaveAndLoad table = new TablMixedTrainingSaveAndLoad(mixed);
        // Plans are written straight to rows 1 and 2, so loading is tested without going through
        // the save dialog.
        table.setValue("Morning", "0 2 //10 15 ", 1);
        table.setValue("Evening", "1 //5 ", 2);
        add(mixed, mixed.getString(R.string.BodyLift), 30);
        View old = cards(mixed).getChildAt(0);

        Map<String, View> plans = savedPlans(mixed);
        assertEquals(2, plans.size());
        // Loading closes the dialog, hides the existing card and appends the plan's cards after it
        // at children 1 and 2. The start intent then carries only the loaded cards.
        click(plans.get("Morning"), "Morning");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, old.getVisibility());
        View first = cards(mixed).getChildAt(1), second = cards(mixed).getChildAt(2);
        assertEquals(mixed.getString(R.string.Pushups), text(first, R.id.tvExercise).getText().toString());
        assertEquals("10", text(first, R.id.tvReiteration).getText().toString());
        assertEquals(mixed.getString(R.string.Squats), text(second, R.id.tvExercise).getText().toString());
        assertEquals("15", text(second, R.id.tvReiteration).getText().toString());
        mixed.findViewById(R.id.buttonStartMix).performClick();
        Intent run = shadowOf(mixed).getNextStartedActivity();
        assertEquals("0 2 ", run.getStringExtra("exercisesList"));
        assertEquals("10 15 ", run.getStringExtra("reiterationList"));

        View evening = savedPlans(mixed).get("Evening");
        // The row view leaves the dialog, the table drops the name, and row 2 reads "0"
        // afterwards.
        evening.findViewById(R.id.ibDeletePlanTraining).performClick();
        assertEquals(null, evening.getParent());
        assertEquals(Arrays.asList("Morning"), table.getAllName());
        assertEquals("0", table.getValue(2));
    }

    @Test
    public void aLoadedPlanKeepsCardPositionsForEditsDeletionsAndSavesAfterTheLastPlan() throws Exception {
        Mixed mixed = openMixed();
        TablMixedTrainingSaveAndLoad table = new TablMixedTrainingSaveAndLoad(mixed);
        table.setValue("Morning", "0 2 //10 15 ", 1);
        click(savedPlans(mixed).get("Morning"), "Morning");
        View first = cards(mixed).getChildAt(0), second = cards(mixed).getChildAt(1);
        // The loaded cards keep their positions. Editing card 2 to body lift 7, deleting card 1
        // and adding squats 3 saves "1 2 //7 3 " in row 2, the row after Morning.
        second.findViewById(R.id.ibEdit).performClick();
        pick(mixed.getString(R.string.BodyLift), 7);
        first.findViewById(R.id.ibDelete).performClick();
        add(mixed, mixed.getString(R.string.Squats), 3);
        saveAs(mixed, "Evening");
        assertEquals("1 2 //7 3 ", table.getValue(2));

        // Even with Morning's row removed, the next save goes to row 3, after the last saved plan.
        savedPlans(mixed).get("Morning").findViewById(R.id.ibDeletePlanTraining).performClick();
        saveAs(mixed, "Night");
        assertEquals(Arrays.asList("Evening", "Night"), table.getAllName());
        assertEquals("1 2 //7 3 ", table.getValue(3));

        // Deleting the two visible cards (the edited one and the added one at child 2) leaves
        // none, so saving is refused and start is disabled again.
        second.findViewById(R.id.ibDelete).performClick();
        cards(mixed).getChildAt(2).findViewById(R.id.ibDelete).performClick();
        click(mixed.getWindow().getDecorView(), mixed.getString(R.string.groupc_save));
        assertEquals("Choose at least one exercise", ShadowToast.getTextOfLatestToast());
        assertFalse(mixed.findViewById(R.id.buttonStartMix).isEnabled());
    }
}
