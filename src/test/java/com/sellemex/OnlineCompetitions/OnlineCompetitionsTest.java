/*
 * Robolectric tests drive the online competition flow for two friends whose screens run in one
 * process, moving from invitation through acceptance or decline, the sensor-counted match and the
 * result screen to cleanup. Before building a screen, the test calls as() to choose which user
 * that screen acts for. friends() writes the friendship, and each later screen is built from the
 * intent the previous screen started, which started() finds. Robolectric's started-activity queue
 * is drained into the per-test list so that several lookups can see the same intent.
 */
package com.sellemex.OnlineCompetitions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellemex.Accounts;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.Speak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sellemex.Drive.get;
import static com.sellemex.Drive.idle;
import static com.sellemex.Drive.timers;
import static com.sellemex.Drive.timersEnded;

/** Two signed-in friends, Anna (A) and Boris (B), compete through the database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCompetitionsTest {
    /**
     * User ids, also used as the roots of database paths such as "111/Profile/Name".
     */
    private static final String A = "111", B = "222";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's java.util.Timer ticks run on real time and post to the main looper. */
    private static void waitUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
        // Deadline for the poll. The condition is checked first, then the test sleeps 20 ms and
        // runs the main looper's queued tasks, so results posted from timer threads reach the
        // views being polled.
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            // Checked before each sleep, so a condition that never turns true fails with "timed
            // out" soon after maxMs.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Without this idle, tasks posted from timer threads would never run on the main
            // thread and a condition that reads views would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitReal(long ms) throws InterruptedException {
        final long end = System.currentTimeMillis() + ms;
        // Goes through waitUntil so the main looper keeps being drained while time passes. The cap
        // is 1000 ms above ms, so the timeout can't fire before the real deadline; waitReal(250),
        // for example, polls about thirteen times.
        waitUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    private static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes each intent it returns, so every drained intent is kept here
     * for later lookups and for returnsTo.
     */
    private final List<Intent> started = new ArrayList<>();

    /**
     * Robolectric queues the started activities of the whole app, not of each screen: the first
     * started to this screen whose extra has this value (extra null: any), or null.
     */
    private Intent started(Class<?> screen, String extra, String value) {
        // Drains the whole queue on each call, so any intent started so far is in the list before
        // the search.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
        for (Intent i : started) {
            // Matches by class name and, when an extra is given, by its value. The earliest match
            // in start order wins. When extra is not null, value must not be null, or equals
            // throws.
            if (i.getComponent().getClassName().equals(screen.getName())
                    && (extra == null || value.equals(i.getStringExtra(extra)))) return i;
        }
        return null;
    }

    /** The last start of this screen was a return: CLEAR_TOP closes the screens stacked above it. */
    private boolean returnsTo(Class<?> screen) {
        // Called only to drain the queue into the list; its result is ignored.
        started(screen, null, null);
        // Scans backwards, so only the most recent start of the screen decides; an earlier return
        // can't satisfy a later check. A screen that was never started gives false.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getComponent().getClassName().equals(screen.getName()))
                return (started.get(i).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        }
        return false;
    }

    /** Signs in and keeps the user's name in the local profile, as FirstSettings leaves it. */
    private static void as(String id, String name) {
        // Both the account and the local profile name are set; the match screen's own name label
        // is later checked against this name.
        Accounts.signIn(id, name);
        new TablProfileSaveAndLoad(app()).nameSet(name);
    }

    /** Anna asks Boris for friendship and he accepts, written as the Friends screen writes it. */
    private static void friends() throws Exception {
        Accounts.reset();
        // Every data source reports a 500 ms duration with no preparation delay, so sounds played
        // by the screens can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        as(A, "Anna");
        // Each user's name goes under that user's Profile/Name, where the other side can read it.
        db(A + "/Profile/Name").setValue("Anna");
        // The request is written while Anna is signed in; the sign-in then switches to Boris, who
        // accepts.
        new SaveDatabaseInFirebase(app()).requestForFriendship(B, A, "Anna");
        as(B, "Boris");
        db(B + "/Profile/Name").setValue("Boris");
        new SaveDatabaseInFirebase(app()).addFriend(B, A, "Boris", "Anna");
        // Boris's pending request node is removed after accepting, so only the friendship remains.
        db(B + "/Profile/Request_for_friendship").removeValue();
    }

    /**
     * Every extra is a string; exercise codes seen in these tests are 0 push-ups, 1 body lift, 2
     * squats. Seconds come before minutes here, while the stored invitation reads
     * name//exercise//seconds//minutes.
     */
    private static Intent extras(Class<?> to, String exercise, String seconds, String minutes) {
        return new Intent(app(), to).putExtra("Exercise", exercise).putExtra("Seconds", seconds)
                .putExtra("Minutes", minutes);
    }

    /** Anna, on the friend list that OnlineCompetitionSettings opened, taps Boris. */
    private static ActivityController<FriendSelectionForCompetition> invite(String exercise, String sec, String min) {
        as(A, "Anna");
        // setup runs create, start and resume, so the list loads as it would on screen.
        ActivityController<FriendSelectionForCompetition> c = Robolectric.buildActivity(FriendSelectionForCompetition.class,
                extras(FriendSelectionForCompetition.class, exercise, sec, min)).setup();
        FriendSelectionForCompetition screen = c.get();
        idle(400);
        LinearLayout list = screen.findViewById(R.id.llChooseFriend);
        // Exactly one card is expected, for Boris, so friends() must have run before.
        assertEquals(1, list.getChildCount());
        TextView card = list.getChildAt(0).findViewById(R.id.tvNameFriends);
        assertEquals("Boris", card.getText().toString());
        // The tap writes the invitation and opens the waiting dialog. The controller is returned
        // so callers can stop or destroy this screen later.
        card.performClick();
        idle(200);
        return c;
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    private static void addSensors() {
        // Each type is checked first, so a sensor already registered by an earlier call is not
        // added again.
        for (int type : new int[]{Sensor.TYPE_GRAVITY, Sensor.TYPE_PROXIMITY, Sensor.TYPE_LINEAR_ACCELERATION}) {
            if (sensors().getDefaultSensor(type) == null) shadowOf(sensors()).addSensor(ShadowSensor.newInstance(type));
        }
    }

    private static void sense(int type, float... values) {
        // The event goes to the listeners of the default sensor of that type. Values are x, y, z,
        // so gravity (0, 9.8, 0) is an upright phone.
        Sensor sensor = sensors().getDefaultSensor(type);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
    }

    /** One event, then long enough for the 100 ms exercise tick to read it. */
    private static void senseAndWait(int type, float... values) throws InterruptedException {
        // The exercise tick runs on real time, so the wait is real too; 250 ms covers at least two
        // 100 ms ticks.
        sense(type, values);
        waitReal(250);
    }

    private static String spoken(Speak speak) {
        // The last text the shadowed text-to-speech engine received.
        return shadowOf(speak.mTTS).getLastSpokenText();
    }

    @Test
    public void creatingACompetitionInvitesTheFriendAndWaitsUntilCancel() throws Exception {
        friends();
        as(A, "Anna");
        CompetitionsCreateOrParticipate menu = Robolectric.buildActivity(CompetitionsCreateOrParticipate.class).setup().get();
        idle(400);
        // The tap starts OnlineCompetitionSettings, which is then built from that very intent.
        menu.findViewById(R.id.tvCreateСompetition).performClick();
        idle(500);
        OnlineCompetitionSettings settings = Robolectric.buildActivity(OnlineCompetitionSettings.class,
                started(OnlineCompetitionSettings.class, null, null)).setup().get();
        idle(400);
        // Squats give exercise code 2; with 1 minute and 15 seconds the invitation reads
        // "Anna//2//15//1".
        settings.findViewById(R.id.btSquats).performClick();
        ((NumberPicker) settings.findViewById(R.id.npTimeMinutes)).setValue(1);
        ((NumberPicker) settings.findViewById(R.id.npTimeSeconds)).setValue(15);
        settings.findViewById(R.id.btnNext).performClick();
        idle(500);
        ActivityController<FriendSelectionForCompetition> c = Robolectric.buildActivity(
                FriendSelectionForCompetition.class, started(FriendSelectionForCompetition.class, null, null)).setup();
        idle(400);
        ((LinearLayout) c.get().findViewById(R.id.llChooseFriend)).getChildAt(0).findViewById(R.id.tvNameFriends).performClick();
        idle(200);
        // The invitation is stored under Boris's requests, keyed by Anna's id.
        assertEquals("Anna//2//15//1", get(B + "/Training/CompetitionOnline/Request_for_Competition/" + A));

        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertEquals("Waiting for an answer from Boris", ((TextView) waiting.findViewById(R.id.tvWaitingForAnAnswer)).getText().toString());
        // Five seconds with no answer still leave the dialog open.
        idle(5000);
        assertTrue(waiting.isShowing());
        waiting.findViewById(R.id.btCancel).performClick();
        idle(500);
        assertFalse(waiting.isShowing());
        // Cancelling returns to the settings with CLEAR_TOP.
        assertTrue(returnsTo(OnlineCompetitionSettings.class));
        // Carl's invitation replaces Anna's; her leaving withdraws only her own.
        new SaveDatabaseInFirebase(app()).requestForCompetition(B, "333", "Carl//1//30//0");
        // Stopping the friend list is Anna leaving; the entry under id 333 must still hold Carl's
        // text afterwards.
        c.pause().stop();
        assertEquals("Carl//1//30//0", get(B + "/Training/CompetitionOnline/Request_for_Competition/333"));
        // Each back press returns one level with CLEAR_TOP: settings to the competitions menu,
        // then the menu to Menu.
        settings.onBackPressed();
        idle(500);
        assertTrue(returnsTo(CompetitionsCreateOrParticipate.class));
        menu.onBackPressed();
        idle(600);
        assertTrue(returnsTo(Menu.class));
    }

    @Test
    public void acceptingTheInvitationTakesBothFriendsToTheModeChoice() throws Exception {
        friends();
        // Push-ups, 5 seconds, 0 minutes, so the invitation reads as exercise Push-ups with time
        // 0:05.
        invite("0", "5", "0");
        as(B, "Boris");
        TakePartInCompetitions invitee = Robolectric.buildActivity(TakePartInCompetitions.class).setup().get();
        idle(1000);
        assertEquals("Invitation from Anna\nexercise: Push-ups\n Time: 0:05", text(invitee, R.id.tvTakePartInCompetitions));
        // Once the invitation is shown, no request node is left under Boris.
        assertNull(get(B + "/Training/CompetitionOnline/Request_for_Competition"));

        invitee.findViewById(R.id.ivАccept).performClick();
        idle(500);
        // Accepting closes the most recent dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Each transition intent carries the opponent's id, so looking up B finds Anna's start and
        // looking up A finds Boris's.
        Intent a = started(OnlineTransition.class, "IDFriend", B), b = started(OnlineTransition.class, "IDFriend", A);
        // Order is id, name, exercise, seconds, minutes; both sides get the same exercise and
        // time.
        assertEquals(B + " Boris 0 5 0", a.getStringExtra("IDFriend") + " " + a.getStringExtra("nameFriend") + " "
                + a.getStringExtra("Exercise") + " " + a.getStringExtra("Seconds") + " " + a.getStringExtra("Minutes"));
        assertEquals(A + " Anna 0 5 0", b.getStringExtra("IDFriend") + " " + b.getStringExtra("nameFriend") + " "
                + b.getStringExtra("Exercise") + " " + b.getStringExtra("Seconds") + " " + b.getStringExtra("Minutes"));
    }

    /** The counters' static state as a fresh process starts it (statics outlive a test). */
    private static void freshSensorsExercises() throws Exception {
        // Sets these static fields back before a match, since values left by an earlier test would
        // change the first counts. Proximity 5 is the same reading the tests use for uncovered.
        Object[][] init = {{"bPushups", false}, {"b1Pushups", false}, {"b2Pushups", true},
                {"valueProximity", 5f}, {"lastProximity", 5f}};
        for (Object[] f : init) {
            Field field = SensorsExercises.class.getDeclaredField((String) f[0]);
            // Fields are taken with getDeclaredField, and setAccessible lets the write go through
            // whatever their access is. The null target works because the fields are static.
            field.setAccessible(true);
            field.set(null, f[1]);
        }
    }

    private static Intent toMatch(String friendId, String friendName, String mode, String seconds) {
        // Opens the match screen directly, skipping the mode choice, always with push-ups and 0
        // minutes.
        return extras(OnlineCompetitionsTraining.class, "0", seconds, "0").putExtra("setTraining", mode)
                .putExtra("IDFriend", friendId).putExtra("nameFriend", friendName);
    }

    @Test
    public void theMatchCountsBothSidesFromTheSensorsUntilTheTimeIsUp() throws Exception {
        friends();
        freshSensorsExercises();
        // Sensors must exist before the screens register their listeners.
        addSensors();
        // One process holds both phones, so their counters read the same sensors: Anna counts by
        // proximity (without armlet), Boris by gravity (with armlet).
        OnlineTransition modeA = Robolectric.buildActivity(OnlineTransition.class, extras(OnlineTransition.class, "0", "6", "0")
                .putExtra("IDFriend", B).putExtra("nameFriend", "Boris")).setup().get();
        OnlineTransition modeB = Robolectric.buildActivity(OnlineTransition.class, extras(OnlineTransition.class, "0", "6", "0")
                .putExtra("IDFriend", A).putExtra("nameFriend", "Anna")).setup().get();
        idle(400);
        modeA.findViewById(R.id.buttonWithOutArmlet).performClick();
        // Anna picks no armlet and starts at once.
        modeA.findViewById(R.id.button_start_training).performClick();
        // Boris puts the phone in the armlet: upright, proximity covered.
        modeB.findViewById(R.id.buttonWithArmlet).performClick();
        // Upright gravity together with covered proximity is what Boris's mode screen waits for.
        // His start is seen when his match intent appears, within 3 s.
        sense(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
        sense(Sensor.TYPE_PROXIMITY, 0);
        waitUntil(() -> started(OnlineCompetitionsTraining.class, "IDFriend", A) != null, 3000);
        // The readings are set back to uncovered and tilted, so the match begins from a neutral
        // position.
        sense(Sensor.TYPE_PROXIMITY, 5);
        sense(Sensor.TYPE_GRAVITY, 0, 7, 7);

        as(A, "Anna");
        ActivityController<OnlineCompetitionsTraining> a = Robolectric.buildActivity(OnlineCompetitionsTraining.class,
                started(OnlineCompetitionsTraining.class, "IDFriend", B)).setup();
        // Anna's match shows a waiting dialog until the other side joins.
        Dialog waitingA = ShadowDialog.getLatestDialog();
        assertTrue(waitingA.isShowing());
        as(B, "Boris");
        ActivityController<OnlineCompetitionsTraining> b = Robolectric.buildActivity(OnlineCompetitionsTraining.class,
                started(OnlineCompetitionsTraining.class, "IDFriend", A)).setup();
        Dialog waitingB = ShadowDialog.getLatestDialog();
        OnlineCompetitionsTraining anna = a.get(), boris = b.get();
        // Exercise label, time 0:06, own name, then the friend's name.
        assertEquals("Push-ups 0:06 Anna Boris", text(anna, R.id.tvExercise) + " " + text(anna, R.id.tvTime) + " "
                + text(anna, R.id.tvMyName) + " " + text(anna, R.id.tvFiendName));
        // Both waiting dialogs close, both screens show "Get ready", and both start. The 10 s
        // allowance covers the countdown, whose last spoken word is "1".
        waitUntil(() -> !waitingA.isShowing() && !waitingB.isShowing(), 3000);
        waitUntil(() -> text(anna, R.id.tvMyScore).equals("Get ready") && text(boris, R.id.tvMyScore).equals("Get ready"), 3000);
        waitUntil(() -> anna.start && boris.start, 10000);
        assertEquals("1", spoken(anna.speak));

        // This tilt, then upright, is counted as one repetition by Boris's gravity counter. Each
        // reading is waited on, so a tick sees it.
        senseAndWait(Sensor.TYPE_GRAVITY, 9, -1, 0);
        senseAndWait(Sensor.TYPE_GRAVITY, 0, 9.5f, 0);
        // Four cover-and-uncover pairs give Anna's proximity counter 4 repetitions.
        for (int i = 0; i < 4; i++) {
            senseAndWait(Sensor.TYPE_PROXIMITY, 0);
            senseAndWait(Sensor.TYPE_PROXIMITY, 5);
        }
        // Each side shows its own count first: Anna 4 and 1, Boris 1 and 4. The voice prompts
        // follow who is ahead.
        assertEquals("4 1", text(anna, R.id.tvMyScore) + " " + text(anna, R.id.tvFriendScore));
        assertEquals("1 4", text(boris, R.id.tvMyScore) + " " + text(boris, R.id.tvFriendScore));
        assertEquals("You are ahead, keep it up", spoken(anna.speakForVoiceCommands));
        assertEquals("You are falling behind, go faster", spoken(boris.speakForVoiceCommands));

        // After the 6 s match, both sides start the end screen, found by the friend's name, within
        // 8 s.
        waitUntil(() -> started(TheEndCompetition.class, "nameFriend", "Boris") != null
                && started(TheEndCompetition.class, "nameFriend", "Anna") != null, 8000);
        assertEquals("0:00", text(anna, R.id.tvTime));
        Intent endA = started(TheEndCompetition.class, "nameFriend", "Boris"), endB = started(TheEndCompetition.class, "nameFriend", "Anna");
        // End extras carry own score, friend score and friend name.
        assertEquals("4 1 Boris", endA.getStringExtra("scoreMy") + " " + endA.getStringExtra("scoreFiend") + " " + endA.getStringExtra("nameFriend"));
        assertEquals("1 4 Anna", endB.getStringExtra("scoreMy") + " " + endB.getStringExtra("scoreFiend") + " " + endB.getStringExtra("nameFriend"));
        a.pause().stop();
        b.pause().stop();
        // Once both screens have stopped, Anna's CompetitionOnline node is gone.
        assertNull(get(A + "/Training/CompetitionOnline"));
    }

    @Test
    public void theResultCountsTheWinAddsTheRepetitionsAndSavesTheTables() throws Exception {
        friends();
        as(A, "Anna");
        // 10 push-ups before; a 4 to 1 win should give victory 1 and 14 push-ups.
        new TablProgressSaveAndLoad(app()).allPushupsSet(10);
        ActivityController<TheEndCompetition> c = Robolectric.buildActivity(TheEndCompetition.class, new Intent(app(), TheEndCompetition.class)
                .putExtra("scoreFiend", "1").putExtra("scoreMy", "4").putExtra("nameFriend", "Boris")
                .putExtra("exercise", "0")).setup();
        // Recreated, as after a configuration change: the same result is shown, not counted again.
        TheEndCompetition end = c.recreate().get();
        idle(1500);
        assertEquals("You won! Anna 4 Boris 1", text(end, R.id.tvWonOrLost) + " " + text(end, R.id.tvNameMy) + " "
                + text(end, R.id.tvMyScore) + " " + text(end, R.id.tvNameFriend) + " " + text(end, R.id.tvFriendScore));
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(app());
        assertEquals("1 14", progress.victoryGet() + " " + progress.allPushupsGet());
        // The same totals are also written under Anna's Progress in the database.
        assertEquals("1 14", get(A + "/Progress/Victory") + " " + get(A + "/Progress/All_Pushups"));
        end.findViewById(R.id.ivNextTheEndCompetition).performClick();
        idle(600);
        assertTrue(returnsTo(CompetitionsCreateOrParticipate.class));
    }

    @Test
    public void aLossOrADrawCountsNoVictoryAndTheRepetitionsGoToTheirExercise() throws Exception {
        friends();
        as(A, "Anna");
        // Columns are friend score, own score, exercise code and expected heading: 7 to 5 is a
        // loss, 3 to 3 a draw.
        String[][] cases = {{"7", "5", "2", "You lost"}, {"3", "3", "1", "Draw"}};
        for (String[] c : cases) {
            TheEndCompetition end = Robolectric.buildActivity(TheEndCompetition.class, new Intent(app(), TheEndCompetition.class)
                    .putExtra("scoreFiend", c[0]).putExtra("scoreMy", c[1]).putExtra("exercise", c[2])).setup().get();
            assertEquals(c[3], text(end, R.id.tvWonOrLost));
        }
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(app());
        // Neither case adds a victory or push-ups. The loss adds 5 squats (code 2) and the draw
        // adds 3 body lifts (code 1).
        assertEquals("0 0 3 5", progress.victoryGet() + " " + progress.allPushupsGet() + " "
                + progress.allBodyliftGet() + " " + progress.allSquatsGet());
    }

    @Test
    public void anEmptyFriendListShowsItsNoticeAndDecliningReturns() throws Exception {
        // No friendship written yet, so the list shows its empty notice and no cards.
        Accounts.reset();
        as(A, "Anna");
        FriendSelectionForCompetition list = Robolectric.buildActivity(FriendSelectionForCompetition.class,
                extras(FriendSelectionForCompetition.class, "0", "30", "0")).setup().get();
        idle(400);
        assertTrue(list.findViewById(R.id.tvIsEmpty).isShown());
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.llChooseFriend)).getChildCount());

        // friends() resets the accounts again before writing the friendship.
        friends();
        invite("1", "30", "2");
        as(B, "Boris");
        TakePartInCompetitions invitee = Robolectric.buildActivity(TakePartInCompetitions.class).setup().get();
        idle(1000);
        // Declining returns to the competitions menu with CLEAR_TOP and writes no ResponseRequest
        // under Anna.
        invitee.findViewById(R.id.ivClear).performClick();
        idle(500);
        assertTrue(returnsTo(CompetitionsCreateOrParticipate.class));
        assertNull(get(A + "/Training/CompetitionOnline/ResponseRequest"));
        // The most recent dialog stays open after the decline.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFinishedFriendsScoreIsReadWithoutItsEndMark() throws Exception {
        friends();
        freshSensorsExercises();
        addSensors();
        // Anna's side, written as her screen writes it: she opens the match and answers Boris.
        db(A + "/Training/CompetitionOnline/confirmation").setValue(">");
        ActivityController<OnlineCompetitionsTraining> b = Robolectric.buildActivity(OnlineCompetitionsTraining.class,
                toMatch(A, "Anna", "WithoutArmlet", "1")).setup();
        OnlineCompetitionsTraining boris = b.get();
        db(A + "/Training/CompetitionOnline/confirmation").setValue("1");
        // She has finished with 3, then leaves her screen.
        db(A + "/Training/CompetitionOnline/MyScore").setValue("3//2");
        waitReal(300);
        assertEquals("3", text(boris, R.id.tvFriendScore));
        assertEquals("You are falling behind, go faster", spoken(boris.speakForVoiceCommands));
        // Anna's whole node is removed; Boris's match must still end within 12 s and pass her
        // score on.
        db(A + "/Training/CompetitionOnline").removeValue();

        waitUntil(() -> started(TheEndCompetition.class, null, null) != null, 12000);
        Intent end = started(TheEndCompetition.class, null, null);
        b.pause().stop();
        assertEquals("3", end.getStringExtra("scoreFiend"));
        // The result screen built from that intent reads 3 as the friend's score and shows a loss.
        TheEndCompetition result = Robolectric.buildActivity(TheEndCompetition.class, end).setup().get();
        assertEquals("You lost", text(result, R.id.tvWonOrLost));
    }

    @Test
    public void leftScreensNeitherTakeALaterInvitationNorStartTheMatchTwice() throws Exception {
        friends();
        // Boris looks for invitations before any has come, and leaves.
        as(B, "Boris");
        // A screen fully destroyed before any invitation came must not react to the later one.
        Robolectric.buildActivity(TakePartInCompetitions.class).setup().pause().stop().destroy();
        // Anna invites him, cancels, and invites him again from a new friend list.
        ActivityController<FriendSelectionForCompetition> first = invite("0", "5", "0");
        idle(1000);
        // The first invitation is stored within a second.
        assertEquals("Anna//0//5//0", get(B + "/Training/CompetitionOnline/Request_for_Competition/" + A));
        ShadowDialog.getLatestDialog().findViewById(R.id.btCancel).performClick();
        idle(500);
        // The first list is destroyed before a new list sends the second invitation.
        first.pause().stop().destroy();
        invite("0", "5", "0");
        as(B, "Boris");
        TakePartInCompetitions invitee = Robolectric.buildActivity(TakePartInCompetitions.class).setup().get();
        idle(1000);
        invitee.findViewById(R.id.ivАccept).performClick();
        idle(1000);
        started(OnlineTransition.class, null, null);
        // Counts every started intent whose IDFriend is Boris. Only Anna's single transition
        // should match; a second one would mean the match started twice.
        assertEquals(1, started.stream().filter(i -> B.equals(i.getStringExtra("IDFriend"))).count());
    }

    @Test
    public void leavingTheModeChoiceOrTheMatchStopsItsTimerAndSensors() throws Exception {
        friends();
        addSensors();
        // Snapshot taken before any screen is built, so only timer threads started afterwards are
        // judged.
        Set<Thread> before = timers();
        ActivityController<OnlineTransition> mode = Robolectric.buildActivity(OnlineTransition.class,
                extras(OnlineTransition.class, "0", "5", "0").putExtra("IDFriend", B).putExtra("nameFriend", "Boris")).setup();
        as(A, "Anna");
        ActivityController<OnlineCompetitionsTraining> match = Robolectric.buildActivity(OnlineCompetitionsTraining.class,
                toMatch(B, "Boris", "WithoutArmlet", "5")).setup();
        // Back on the mode choice; the match is left before Boris answers.
        mode.pause().stop().destroy();
        match.pause().stop().destroy();
        idle(100);
        // No timer of theirs runs any more, and no sensor listener is left.
        assertTrue(timersEnded(before));
        // Every sensor listener must be unregistered, not only the timers stopped.
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
    }
}
