package com.sellemex.Menu;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellemex.Accounts;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.R;
import com.sellemex.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Profile tab: name, avatar, level and experience from the Profile table, and the request badge. */
@RunWith(RobolectricTestRunner.class)
public class FragmentProfilTest {

    /** A real PNG of the given size, as a file: URL. */
    public static String png(int width, int height) throws Exception {
        File file = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file).toString();
    }

    /** Idles the main looper until the view shows a bitmap (the image loads on its own thread). */
    public static Drawable awaitBitmap(ImageView view) throws Exception {
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    private static ActivityController<Menu> openProfil() {
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class,
                new Intent().putExtra("setFragment", "Profil")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return controller;
    }

    private static String text(Menu menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileTabShowsTheUserAndBlinksForFriendshipRequests() throws Exception {
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        TablProfileSaveAndLoad profile = new TablProfileSaveAndLoad(RuntimeEnvironment.getApplication());
        profile.nameSet("Anna");
        profile.levelSet(250);
        profile.urlAvatarSet(png(7, 5));
        Remote.put("111/Profile/Request_for_friendship/222", "Bob");

        Menu menu = openProfil().get();
        assertEquals("Anna", text(menu, R.id.textViewProfilName));
        assertEquals("2", text(menu, R.id.textView_Level));
        assertEquals("150/200", text(menu, R.id.textView_exp));
        ProgressBar bar = menu.findViewById(R.id.progressBar_Level);
        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
        View badge = menu.findViewById(R.id.imageView_new_request_for_friendship);
        assertTrue(badge.isShown());
        assertNotNull(badge.getAnimation());
        BitmapDrawable avatar = (BitmapDrawable) awaitBitmap((ImageView) menu.findViewById(R.id.imageViewProfilAvatar));
        assertEquals(7, avatar.getBitmap().getWidth());
        assertEquals(5, avatar.getBitmap().getHeight());
    }

    @Test
    public void aNewUserIsLevelOneWithoutBadgeAndChangesShowOnReturn() throws Exception {
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        // Someone else's request is not the user's.
        Remote.put("333/Profile/Request_for_friendship/222", "Bob");
        ActivityController<Menu> controller = openProfil();
        Menu menu = controller.get();
        assertEquals("", text(menu, R.id.textViewProfilName));
        assertEquals("1", text(menu, R.id.textView_Level));
        assertEquals("0/100", text(menu, R.id.textView_exp));
        assertEquals(View.GONE, menu.findViewById(R.id.imageView_new_request_for_friendship).getVisibility());

        // Another screen changes the profile; coming back shows it.
        controller.pause().stop();
        TablProfileSaveAndLoad profile = new TablProfileSaveAndLoad(menu);
        profile.nameSet("Boris");
        profile.levelSet(100);
        controller.restart().start().resume();
        assertEquals("Boris", text(menu, R.id.textViewProfilName));
        assertEquals("2", text(menu, R.id.textView_Level));
        assertEquals("0/200", text(menu, R.id.textView_exp));
    }
}
