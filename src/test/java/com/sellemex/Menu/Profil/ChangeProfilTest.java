/*
 * Drives the ChangeProfil screen under Robolectric. open() reaches the screen from the Menu's
 * Profil tab after seeding the stored nickname. Each test then acts on the screen's views and
 * checks three places the result lands: the shown text or image, the local profile table, and the
 * value Drive.get reads under the account's Profile path. The nickname test tries lengths on both
 * sides of the limits. The avatar tests deliver a picked image through the activity-result path,
 * once to a finished upload and once through a cancel and an unreadable file.
 */
package com.sellemex.Menu.Profil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.Menu.MenuTest;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.sellemex.Drive.get;
import static com.sellemex.Drive.idle;
import static com.sellemex.Drive.next;
import static com.sellemex.Drive.png;
import static com.sellemex.Drive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChangeProfil, opened from the avatar on the Profile tab: a new nickname and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ChangeProfilTest {

    /**
     * Set by open(), which every test calls first, so the helpers can read views from it.
     */
    private ChangeProfil screen;
    /**
     * Local profile table built on the Menu, used to seed the name before the screen opens and to
     * read back what the screen saved.
     */
    private TablProfileSaveAndLoad profile;

    /**
     * The name is set before the avatar click so that the screen built afterwards shows it.
     * idle(300) lets the click's posted work run, and next(menu, ChangeProfil.class) supplies the
     * intent that click started.
     */
    private void open() throws Exception {
        Menu menu = MenuTest.open("Profil");
        profile = new TablProfileSaveAndLoad(menu);
        profile.nameSet("Anna");
        menu.findViewById(R.id.imageViewProfilAvatar).performClick();
        idle(300);
        screen = Robolectric.buildActivity(ChangeProfil.class, next(menu, ChangeProfil.class)).setup().get();
    }

    /**
     * Types a name, taps the change button, then checks the toast, the label, the local table and
     * the remote value. The remote value is expected to be null whenever shown is still "Anna",
     * because the seed went only to the local table; for example rename("Bo", ..., "Anna") leaves
     * the remote Name unset.
     */
    private void rename(String name, int toast, String shown) {
        // Reset so that showedToast sees only this attempt's toast and not one left from an
        // earlier rename.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.editText_new_name)).setText(name);
        tap(screen, R.string.groupa_change_name);
        assertTrue(ShadowToast.showedToast(screen.getString(toast)));
        assertEquals(shown, ((TextView) screen.findViewById(R.id.textView_name)).getText().toString());
        assertEquals(shown, profile.nameGet());
        assertEquals(shown.equals("Anna") ? null : shown, get("111/Profile/Name"));
    }

    @Test
    public void aNicknameOf3To20CharactersIsSavedOthersAreRefused() throws Exception {
        open();
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.textView_name)).getText().toString());
        // Two characters is below the minimum of 3 and twenty-one is above 20, so both keep the
        // old name; "Bob" (3) and the 20-character string are the accepted edges.
        rename("Bo", R.string.Nickname_must_be_at_least_3_characters, "Anna");
        rename("Abcdefghijklmnopqrstu", R.string.Nickname_must_be_a_maximum_of_20_characters, "Anna");
        rename("Bob", R.string.Nickname_is_changed, "Bob");
        rename("Abcdefghijklmnopqrst", R.string.Nickname_is_changed, "Abcdefghijklmnopqrst");
    }

    @Test
    public void aChosenAvatarIsUploadedStoredAndShown() throws Exception {
        open();
        // The avatar button must start a GET_CONTENT picker for any image type. The result is then
        // delivered back as if the user chose the file png(7, 5) gives, whose 7 by 5 size the
        // checks below expect.
        tap(screen, R.string.groupa_change_avatar);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri chosen = Uri.parse(png(7, 5));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
        ImageView avatar = screen.findViewById(R.id.imageViewAvatarSetting);
        Drawable preview = avatar.getDrawable();
        assertTrue(preview instanceof BitmapDrawable); // the local preview, shown while the upload runs
        // Polls up to 100 times, 50 ms apart (about 5 s), running posted main-thread work each
        // round, until the preview is replaced by the image loaded from the stored URL.
        for (int i = 0; i < 100 && avatar.getDrawable() == preview; i++) {
            Thread.sleep(50);
            idle(0);
        }
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
        assertEquals(0xFF000000, shown.getPixel(0, 0)); // the PNG's opaque corner: the image at the URL

        // The upload lands in a file under the JVM temp directory. Equal lengths show the picked
        // bytes were copied whole, and that file's URI is what both the local table and the remote
        // URL_Avatar must hold.
        File stored = new File(System.getProperty("java.io.tmpdir"), "sellemex-storage/111/Avatar/avatar.jpg");
        assertEquals(new File(chosen.getPath()).length(), stored.length());
        String url = Uri.fromFile(stored).toString();
        assertEquals(url, profile.urlAvatarGet());
        assertEquals(url, get("111/Profile/URL_Avatar"));
    }

    @Test
    public void aCancelledOrUnreadablePickKeepsTheAvatar() throws Exception {
        open();
        // Seeded locally only, so the remote URL_Avatar starts unset and must stay null after both
        // failed picks.
        profile.urlAvatarSet("file:///old.png");
        tap(screen, R.string.groupa_change_avatar);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // A cancel delivers no data intent. The second pick returns OK but points at a file that
        // does not exist, and idle(100) gives its load time to fail before the checks.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        tap(screen, R.string.groupa_change_avatar);
        picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.png")));
        idle(100);
        assertEquals("file:///old.png", profile.urlAvatarGet());
        assertNull(get("111/Profile/URL_Avatar"));
    }
}
