/*
 * Opens Menu on the training tab, writes a name, level points and avatar to the Profile table, and
 * files a friendship request under a chosen user id before switching to the Profile tab. The tab
 * must show the name, the level derived from the points, and the avatar loaded from a file. The
 * blinking badge must appear only for requests addressed to the signed-in user. Changes made while
 * Menu is stopped must show once it is resumed.
 */
package com.sellemex.Menu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Drive;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Profile tab: name, avatar, level and experience from the Profile table, and the request badge. */
@RunWith(RobolectricTestRunner.class)
public class FragmentProfilTest {

    /** Name, level, experience and the level bar as the tab shows them. */
    private static String shown(Menu menu) {
        // Gives for example "Anna, level 2, 150/200, bar 150/200".
        ProgressBar bar = menu.findViewById(R.id.progressBar_Level);
        return ((TextView) menu.findViewById(R.id.textViewProfilName)).getText() + ", level "
                + ((TextView) menu.findViewById(R.id.textView_Level)).getText() + ", "
                + ((TextView) menu.findViewById(R.id.textView_exp)).getText() + ", bar " + bar.getProgress() + "/" + bar.getMax();
    }

    private static ActivityController<Menu> openProfil(String name, int level, String avatar, String requestsOf) throws Exception {
        // MenuTest.start signs in account "111", so requests under "111" belong to this user.
        ActivityController<Menu> controller = MenuTest.start("Treining");
        Menu menu = controller.get();
        TablProfileSaveAndLoad profile = new TablProfileSaveAndLoad(menu);
        // The values are written before the tab is opened, so the tab reads them when it is
        // created.
        profile.nameSet(name);
        profile.levelSet(level);
        profile.urlAvatarSet(avatar);
        Drive.put(requestsOf + "/Profile/Request_for_friendship/222", "Bob");
        menu.findViewById(R.id.menuProfil).performClick();
        // Lets the tab switch and the database read finish.
        Drive.idle(700);
        return controller;
    }

    @Test
    public void theProfileTabShowsTheUserAndBlinksForFriendshipRequests() throws Exception {
        // 250 points gives level 2 with 150 of 200, as traced through Instruments.setLevel.
        Menu menu = openProfil("Anna", 250, Drive.png(7, 5), "111").get();
        assertEquals("Anna, level 2, 150/200, bar 150/200", shown(menu));
        View badge = menu.findViewById(R.id.imageView_new_request_for_friendship);
        assertTrue(badge.isShown());
        // A running animation is how the badge blinks.
        assertNotNull(badge.getAnimation());
        // The avatar loads on another thread, and the 7 by 5 size shows that the drawable came
        // from this file.
        Bitmap avatar = Drive.awaitBitmap((ImageView) menu.findViewById(R.id.imageViewProfilAvatar));
        assertEquals(7, avatar.getWidth());
        assertEquals(5, avatar.getHeight());
    }

    @Test
    public void othersRequestsShowNoBadgeAndChangesShowOnReturn() throws Exception {
        // The request is filed under "333", another user, and the empty avatar means no image load
        // is started.
        ActivityController<Menu> controller = openProfil("Anna", 0, "", "333");
        Menu menu = controller.get();
        assertEquals("Anna, level 1, 0/100, bar 0/100", shown(menu));
        assertEquals(View.GONE, menu.findViewById(R.id.imageView_new_request_for_friendship).getVisibility());

        // Another screen (ChangeProfil) changes the name; it shows on return.
        controller.pause().stop();
        new TablProfileSaveAndLoad(menu).nameSet("Boris");
        controller.restart().resume();
        assertEquals("Boris, level 1, 0/100, bar 0/100", shown(menu));
    }
}
