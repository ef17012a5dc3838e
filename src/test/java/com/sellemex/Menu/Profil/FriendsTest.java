/*
 * Exercises the Friends screen across several accounts that share one database. signIn runs the
 * real FirstSettings sign-in on this device so each account's Profile node exists. saveResults and
 * befriend write cloud data directly, and friends() opens the screen and lets its loads finish.
 * Tests then drive the add-friend dialog, the request notification dialog and the friend details
 * dialog, checking toasts, card texts, and the Friends and Request_for_friendship maps read
 * through Drive.get. Because signIn switches the current account, the order of signIn calls
 * decides who sends and who receives each request.
 */
package com.sellemex.Menu.Profil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellemex.Accounts;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.FirstSettings.FirstSettings;
import com.sellemex.Menu.Menu;
import com.sellemex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sellemex.Drive.get;
import static com.sellemex.Drive.idle;

/** The friends screen between accounts that meet in the database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Twenty-one-digit account ids; ANNA's varied digits make the grouping into seven groups of
     * three visible on the My ID label.
     */
    static final String ANNA = "123456789012345678901", BORIS = "222222222222222222222", CLEO = "333333333333333333333";
    /**
     * File URI of a 6 by 4 PNG, given to every account as its photoUrl; the friend dialog test
     * checks that the loaded avatar is 6 pixels wide.
     */
    String avatarUrl;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        // Every account's avatar is a local file, so no screen fetches one from the network
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Rebuilt before each test, after Accounts.reset(), so each test gets its own avatar file.
        avatarUrl = png.toURI().toString();
    }

    /** Signs in on this phone through FirstSettings: the app puts the account's Profile into the database. */
    void signIn(String id, String name) {
        // Steps past the first page, then answers the sign-in picker with this id and name plus
        // the avatar URL. The idle(1000) calls give the app's delayed steps time to run before the
        // next click.
        FirstSettings fs = Robolectric.buildActivity(FirstSettings.class).setup().get();
        fs.findViewById(R.id.imageView_next).performClick();
        idle(1000);
        fs.findViewById(R.id.signInButton).performClick();
        Intent picker = shadowOf(fs).getNextStartedActivityForResult().intent;
        shadowOf(fs).receiveResult(picker, Activity.RESULT_OK, Accounts.pickerResult(id, name).putExtra("photoUrl", avatarUrl));
        idle(1000);
    }

    /** The signed-in user's training results, saved to the cloud as the app does after a training. */
    static void saveResults(int level, int pushups, int bodylift, int squats, int victories) {
        // Writes the level and totals locally for whichever account is signed in, then saveAll
        // pushes them to that account's cloud node, where friend cards and dialogs read them. The
        // tests expect saveResults(250, ...) to appear as level 2 with 150/200 experience.
        new TablProfileSaveAndLoad(RuntimeEnvironment.getApplication()).levelSet(level);
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(RuntimeEnvironment.getApplication());
        progress.allPushupsSet(pushups);
        progress.allBodyliftSet(bodylift);
        progress.allSquatsSet(squats);
        progress.victorySet(victories);
        new SaveDatabaseInFirebase(RuntimeEnvironment.getApplication()).saveAll();
    }

    static void befriend(String id1, String name1, String id2, String name2) {
        // Writes the friendship for both ids in one call, with each side stored under the other's
        // Friends map together with the name given here.
        new SaveDatabaseInFirebase(RuntimeEnvironment.getApplication()).addFriend(id1, id2, name1, name2);
    }

    /**
     * intent may be null, which gives the screen its default start; idle(1000) lets the database
     * reads fill the screen before any check.
     */
    static Friends friends(Intent intent) {
        Friends friends = Robolectric.buildActivity(Friends.class, intent).setup().get();
        idle(1000);
        return friends;
    }

    /**
     * Depth-first search that tests the view itself first and returns the first view whose text
     * equals text exactly, or null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The add-friend control is found by its label rather than an id, and the dialog it opens is
     * taken as the latest one Robolectric recorded.
     */
    static Dialog addFriendDialog(Friends friends) {
        withText(friends.getWindow().getDecorView(), friends.getString(R.string.groupa_add_friend)).performClick();
        idle(300);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog stays open when no user is found, so one dialog can be reused for several
     * attempts in a row.
     */
    static void sendRequest(Dialog dialog, String id) {
        ((EditText) dialog.findViewById(R.id.editText_friend_id)).setText(id);
        dialog.findViewById(R.id.button_friend_id).performClick();
        idle(100);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileTabOpensFriendsShowingTheIdInGroupsOfThree() {
        // 21 digits become seven dash-separated groups of three, 123-456-...-901.
        signIn(ANNA, "Anna");
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", "Profil")).setup().get();
        idle(1000);
        withText(menu.findViewById(R.id.frameOther), menu.getString(R.string.groupa_friends)).performClick();
        idle(300);
        Friends friends = friends(shadowOf(menu).getNextStartedActivity());
        assertEquals("My ID: 123-456-789-012-345-678-901", ((TextView) friends.findViewById(R.id.textView_my_id)).getText().toString());
    }

    @Test
    public void anExistingIdGetsARequestAndAnUnknownIdTheNotFoundToast() {
        signIn(BORIS, "Boris");
        signIn(ANNA, "Anna");
        Dialog dialog = addFriendDialog(friends(null));
        // An empty id gets the not-found toast and leaves nothing under a top-level "Profile" key.
        sendRequest(dialog, "");
        assertEquals("Пользователь не найден :(", ShadowToast.getTextOfLatestToast());
        assertNull(get("Profile"));
        sendRequest(dialog, "404");
        assertEquals("Пользователь не найден :(", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Only an id that exists closes the dialog and adds the sender's id and name to the
        // receiver's Request_for_friendship map.
        sendRequest(dialog, BORIS);
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("{" + ANNA + "=Anna}", String.valueOf(get(BORIS + "/Profile/Request_for_friendship")));
    }

    /** Boris and Cleo each ask Anna; gives Anna's Friends screen. */
    private Friends annaWithRequestsFromBorisAndCleo() {
        // ANNA signs in first so her node exists before the requests arrive. Each later signIn
        // makes that account the sender, and the last signIn switches back so the returned screen
        // is ANNA's.
        signIn(ANNA, "Anna");
        signIn(BORIS, "Boris");
        sendRequest(addFriendDialog(friends(null)), ANNA);
        signIn(CLEO, "Cleo");
        sendRequest(addFriendDialog(friends(null)), ANNA);
        signIn(ANNA, "Anna");
        return friends(null);
    }

    @Test
    public void twoRequestsPendingOneDeclinedAndOneAccepted() {
        Friends friends = annaWithRequestsFromBorisAndCleo();
        // The notification icon shows only while requests are pending.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.imageView_Notification).getVisibility());

        friends.findViewById(R.id.imageView_Notification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout cards = (LinearLayout) dialog.findViewById(R.id.linearLayout_new_request_for_friendship);
        // CLEO's request, sent last, is listed first.
        assertEquals("Name: Cleo\n  ID: " + CLEO, text(cards.getChildAt(0), R.id.tvIdAndName));
        assertEquals("Name: Boris\n  ID: " + BORIS, text(cards.getChildAt(1), R.id.tvIdAndName));

        // Declining removes only that card and its map entry. Accepting the remaining request then
        // writes the friendship on both sides, removes the now-empty request map, and restarts the
        // screen, which then hides the icon.
        cards.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        idle(100);
        assertEquals(1, cards.getChildCount());
        assertEquals("{" + BORIS + "=Boris}", String.valueOf(get(ANNA + "/Profile/Request_for_friendship")));

        cards.getChildAt(0).findViewById(R.id.ibAccept).performClick();
        idle(100);
        assertEquals("You have a new friend", ShadowToast.getTextOfLatestToast());
        assertNull(get(ANNA + "/Profile/Request_for_friendship"));
        assertEquals("{" + BORIS + "=Boris}", String.valueOf(get(ANNA + "/Profile/Friends")));
        assertEquals("{" + ANNA + "=Anna}", String.valueOf(get(BORIS + "/Profile/Friends")));
        assertTrue(friends.isFinishing());
        friends = friends(shadowOf(friends).getNextStartedActivity());
        assertEquals(View.GONE, friends.findViewById(R.id.imageView_Notification).getVisibility());
    }

    @Test
    public void theListHasACardPerFriendWithNameAndLevelOrItsNotice() {
        signIn(BORIS, "Boris");
        // BORIS gets results, so his card shows level 2; CLEO has none and shows level 1.
        saveResults(250, 120, 80, 50, 3);
        signIn(CLEO, "Cleo");
        signIn(ANNA, "Anna");
        Friends friends = friends(null);
        // With no friends, the hint shows and the progress bar is hidden once loading ends.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.tvIAddFriends).getVisibility());
        assertEquals(View.GONE, friends.findViewById(R.id.progressBar_friends).getVisibility());

        befriend(ANNA, "Anna", BORIS, "Bob"); // Boris's name when he asked: the card reads his node
        befriend(ANNA, "Anna", CLEO, "Cleo");
        friends = friends(null);
        LinearLayout cards = (LinearLayout) friends.findViewById(R.id.linearLayout_friends);
        assertEquals(2, cards.getChildCount());
        assertEquals("Boris", text(cards.getChildAt(0), R.id.tvNameFiend));
        assertEquals("2", text(cards.getChildAt(0), R.id.tvLevelFriend));
        assertEquals("Cleo", text(cards.getChildAt(1), R.id.tvNameFiend));
        assertEquals("1", text(cards.getChildAt(1), R.id.tvLevelFriend));
        assertEquals(View.GONE, friends.findViewById(R.id.tvIAddFriends).getVisibility());
    }

    /**
     * Opens the details dialog of the card at the given index in the friends list.
     */
    static Dialog moreAbout(Friends friends, int card) {
        ((LinearLayout) friends.findViewById(R.id.linearLayout_friends)).getChildAt(card).findViewById(R.id.ibMoreFriend).performClick();
        idle(300);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFriendsProfileDialogShowsTheFriendAndDeletesTheFriendship() throws Exception {
        signIn(BORIS, "Boris");
        saveResults(250, 120, 80, 50, 3);
        signIn(ANNA, "Anna");
        befriend(ANNA, "Anna", BORIS, "Boris");
        Friends friends = friends(null);
        Dialog dialog = moreAbout(friends, 0);
        // The expected values follow saveResults(250, 120, 80, 50, 3) above: level 2, experience
        // 150 of 200, and the three totals and the victories.
        View v = dialog.getWindow().getDecorView();
        assertEquals("Boris", text(v, R.id.textView_name_friend));
        assertEquals("2", text(v, R.id.textView_level_friend));
        assertEquals("150/200", text(v, R.id.textView_exp_friend));
        assertEquals(150, ((ProgressBar) v.findViewById(R.id.progressBar_friend)).getProgress());
        assertEquals("120", text(v, R.id.textView_pushups_friend));
        assertEquals("80", text(v, R.id.textView_bodylift_friend));
        assertEquals("50", text(v, R.id.textView_squats_friend));
        assertEquals("3", text(v, R.id.tvVictoriesInOnlineCompetitions));
        ImageView avatar = (ImageView) v.findViewById(R.id.imageView_avatar_friend);
        // Polls up to 50 times, 100 ms apart, until the avatar loaded from avatarUrl replaces the
        // placeholder; a width of 6 confirms it came from that file.
        for (int i = 0; i < 50 && !(avatar.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(6, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // Deleting removes the friendship on both sides and closes the dialog. The restarted
        // screen then shows the empty-list hint again.
        v.findViewById(R.id.button_delete_friend).performClick();
        idle(100);
        assertNull(get(ANNA + "/Profile/Friends"));
        assertNull(get(BORIS + "/Profile/Friends"));
        assertFalse(dialog.isShowing());
        friends = friends(shadowOf(friends).getNextStartedActivity());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.tvIAddFriends).getVisibility());
    }

    @Test
    public void anIdTypedDigitByDigitIsGroupedInThreesAndStillFindsTheUser() {
        signIn(BORIS, "Boris");
        signIn(ANNA, "Anna");
        Dialog dialog = addFriendDialog(friends(null));
        EditText id = (EditText) dialog.findViewById(R.id.editText_friend_id);
        // Appending one digit at a time lets the formatting run on every change, and the dashed
        // text must still find BORIS when sent.
        for (char digit : BORIS.toCharArray()) id.append(String.valueOf(digit));
        assertEquals("222-222-222-222-222-222-222", id.getText().toString());
        dialog.findViewById(R.id.button_friend_id).performClick();
        idle(100);
        assertEquals("{" + ANNA + "=Anna}", String.valueOf(get(BORIS + "/Profile/Request_for_friendship")));
    }

    @Test
    public void acceptingOneOfTwoRequestsKeepsTheOtherUntilItIsDeclined() {
        Friends friends = annaWithRequestsFromBorisAndCleo();
        friends.findViewById(R.id.imageView_Notification).performClick();
        LinearLayout cards = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout_new_request_for_friendship);
        // Accepts CLEO, the first card. BORIS's request must stay pending, and the restarted
        // screen must still show the icon.
        cards.getChildAt(0).findViewById(R.id.ibAccept).performClick();
        idle(100);
        assertEquals("{" + CLEO + "=Cleo}", String.valueOf(get(ANNA + "/Profile/Friends")));
        assertEquals("{" + BORIS + "=Boris}", String.valueOf(get(ANNA + "/Profile/Request_for_friendship")));

        friends = friends(shadowOf(friends).getNextStartedActivity());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.imageView_Notification).getVisibility());
        friends.findViewById(R.id.imageView_Notification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        cards = (LinearLayout) dialog.findViewById(R.id.linearLayout_new_request_for_friendship);
        assertEquals(1, cards.getChildCount());
        // Declining the last request closes the dialog, removes the request map and hides the
        // icon, without creating a friendship.
        cards.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertNull(get(ANNA + "/Profile/Request_for_friendship"));
        assertNull(get(BORIS + "/Profile/Friends"));
        assertEquals(View.GONE, friends.findViewById(R.id.imageView_Notification).getVisibility());
    }

    @Test
    public void deletingAFriendKeepsTheOtherFriendshipsOfBothSides() {
        signIn(BORIS, "Boris");
        signIn(CLEO, "Cleo");
        signIn(ANNA, "Anna");
        befriend(ANNA, "Anna", BORIS, "Boris");
        befriend(ANNA, "Anna", CLEO, "Cleo");
        // BORIS also has a friend outside this screen; deleting the ANNA–BORIS friendship must
        // remove only those two entries.
        befriend(BORIS, "Boris", "444444444444444444444", "Dina");
        Friends friends = friends(null);
        // Card 0 is BORIS.
        moreAbout(friends, 0).findViewById(R.id.button_delete_friend).performClick();
        idle(100);
        assertEquals("{" + CLEO + "=Cleo}", String.valueOf(get(ANNA + "/Profile/Friends")));
        assertEquals("{444444444444444444444=Dina}", String.valueOf(get(BORIS + "/Profile/Friends")));
        assertEquals("{" + ANNA + "=Anna}", String.valueOf(get(CLEO + "/Profile/Friends")));
    }

    @Test
    public void deletingAFriendBeforeTheirFriendsHaveLoadedKeepsTheirOtherFriendships() {
        // Only ANNA signs in here; BORIS and CLEO exist only through befriend.
        signIn(ANNA, "Anna");
        befriend(ANNA, "Anna", BORIS, "Boris");
        befriend(BORIS, "Boris", CLEO, "Cleo");
        Friends friends = friends(null);
        ((LinearLayout) friends.findViewById(R.id.linearLayout_friends)).getChildAt(0).findViewById(R.id.ibMoreFriend).performClick();
        while (ShadowDialog.getLatestDialog() == null) shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete_friend).performClick();
        idle(100);
        assertNull(get(ANNA + "/Profile/Friends"));
        assertEquals("{" + CLEO + "=Cleo}", String.valueOf(get(BORIS + "/Profile/Friends")));
    }
}
