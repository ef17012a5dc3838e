/*
 * Tests GeneralSettings as opened from Menu's Profile tab while account "111" is signed in.
 * Choosing a flag stores the language code and recreates the screen with its row highlighted, and
 * the choice also outlasts a fresh start on an English device. Saving to the cloud writes the
 * local tables, replacing the mixed plans but keeping the friends list. Signing out sends both
 * this screen and later Menu starts to FirstSettings, and saving without a network shows the
 * no-connection message.
 */
package com.sellemex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.FirstSettings.FirstSettings;
import com.sellemex.Menu.Menu;
import com.sellemex.Menu.MenuTest;
import com.sellemex.Menu.Profil.ChangeProfil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.sellemex.Drive.get;
import static com.sellemex.Drive.idle;
import static com.sellemex.Drive.next;
import static com.sellemex.Drive.put;
import static com.sellemex.Drive.tap;
import static com.sellemex.Drive.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GeneralSettings, opened from the Profile tab: language, save to the cloud, sign out, ChangeProfil. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    private static GeneralSettings openSettings() throws Exception {
        // MenuTest.open resets the accounts, signs in "111" and shows the Profile tab.
        Menu menu = MenuTest.open("Profil");
        tap(menu, R.string.groupa_settings);
        idle(300);
        // Robolectric does not launch the started activity itself, so the recorded intent is
        // checked and then built into a running GeneralSettings.
        return Robolectric.buildActivity(GeneralSettings.class, next(menu, GeneralSettings.class)).setup().get();
    }

    /** Taps a language's flag; gives the recreated screen after checking which row is highlighted. */
    private static GeneralSettings choose(GeneralSettings settings, int flag, int highlighted, int plain) {
        // A flag tap finishes this screen and starts a new GeneralSettings, which is built from
        // that intent to get the recreated screen.
        settings.findViewById(flag).performClick();
        assertTrue(settings.isFinishing());
        settings = Robolectric.buildActivity(GeneralSettings.class, next(settings, GeneralSettings.class)).setup().get();
        // Only the chosen row carries the set_radius_dark_blue background, and the other row has
        // none.
        assertEquals(R.drawable.set_radius_dark_blue, shadowOf(settings.findViewById(highlighted).getBackground()).getCreatedFromResId());
        assertNull(settings.findViewById(plain).getBackground());
        return settings;
    }

    @Test
    public void theChosenLanguageIsSavedHighlightedAndUsedNowAndAtTheNextStart() throws Exception {
        GeneralSettings settings = choose(openSettings(), R.id.ivLanguageRussian, R.id.llRussianLanguage, R.id.llEnglishLanguage);
        assertEquals("ru", settings.getSharedPreferences("SettingsLanguage", Context.MODE_PRIVATE).getString("Language", null));
        // The recreated screen already shows Russian text.
        assertTrue(!views(settings, "Язык").isEmpty());

        // The next start, on a device in English.
        RuntimeEnvironment.setQualifiers("en");
        // Logo is started as the launcher would start it, and 3000 ms lets its delay pass before
        // it opens Menu. Menu must then show Russian even though the device qualifiers are
        // English.
        Logo logo = Robolectric.buildActivity(Logo.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(3000);
        Menu menu = Robolectric.buildActivity(Menu.class, next(logo, Menu.class)).setup().get();
        assertTrue(!views(menu, "Тренировка").isEmpty());

        // Switching back works the same way in the other direction.
        settings = choose(settings, R.id.ivLanguageEnglish, R.id.llEnglishLanguage, R.id.llRussianLanguage);
        assertTrue(!views(settings, "Language").isEmpty());
    }

    @Test
    public void saveToCloudSignOutAndTheProfileEntry() throws Exception {
        GeneralSettings settings = openSettings();
        // Local values to be uploaded. The cloud already holds a plan that is not local and a
        // friend entry, to check what a save replaces and what it keeps.
        new TablProfileSaveAndLoad(settings).nameSet("Anna");
        new TablProgressSaveAndLoad(settings).allPushupsSet(1200);
        new TablMixedTrainingSaveAndLoad(settings).setValue("Morning", "plan value", 1);
        put("111/Training/Mixed_plans/Deleted", "old plan");
        put("111/Profile/Friends/222", "Bob");

        tap(settings, R.string.groupa_save_cloud);
        assertEquals("Saved to the cloud", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", get("111/Profile/Name"));
        // Level was never set locally, so "0" is uploaded.
        assertEquals("0", get("111/Profile/Level"));
        assertEquals("1200", get("111/Progress/All_Pushups"));
        // Mixed_plans is replaced as a whole, so "Deleted" is gone.
        assertEquals("{Morning=plan value}", String.valueOf(get("111/Training/Mixed_plans")));
        // Friends under Profile survive the save, so the profile is not overwritten wholesale.
        assertEquals("Bob", get("111/Profile/Friends/222"));

        tap(settings, R.string.groupa_change_profile);
        next(settings, ChangeProfil.class);

        // Signing out opens FirstSettings and clears the account, and after that a fresh Menu
        // start also redirects to FirstSettings.
        tap(settings, R.string.groupa_sign_out);
        next(settings, FirstSettings.class);
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", "Treining")).setup().get();
        next(menu, FirstSettings.class);
    }

    @Test
    public void savingOfflineSaysSo() throws Exception {
        GeneralSettings settings = openSettings();
        // With no active network the save is refused with the no-connection message.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(settings, R.string.groupa_save_cloud);
        assertEquals(settings.getString(R.string.No_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
