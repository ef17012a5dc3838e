package com.sellemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.FirstSettings.FirstSettings;
import com.sellemex.Menu.Menu;
import com.sellemex.Menu.Profil.ChangeProfil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GeneralSettings: language, save to the cloud, sign out and the way to ChangeProfil. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The user opens the settings from the Profile tab. */
    private static GeneralSettings openSettings() throws Exception {
        Accounts.reset();
        Accounts.signIn("111", "Anna");
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", "Profil")).setup().get();
        idle(1000);
        click(menu, R.string.groupa_settings);
        idle(300);
        return Robolectric.buildActivity(GeneralSettings.class, next(menu, GeneralSettings.class)).setup().get();
    }

    private static int background(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static GeneralSettings chooseLanguage(GeneralSettings settings, int flag) {
        settings.findViewById(flag).performClick();
        assertTrue(settings.isFinishing());
        return Robolectric.buildActivity(GeneralSettings.class, next(settings, GeneralSettings.class)).setup().get();
    }

    @Test
    public void theChosenLanguageIsSavedHighlightedAndUsedNowAndAtTheNextStart() throws Exception {
        GeneralSettings settings = chooseLanguage(openSettings(), R.id.ivLanguageRussian);
        assertEquals("ru", settings.getSharedPreferences("SettingsLanguage", Context.MODE_PRIVATE).getString("Language", null));
        assertTrue(shows(settings, "Язык"));
        assertEquals(R.drawable.set_radius_dark_blue, background(settings, R.id.llRussianLanguage));
        assertEquals(0, background(settings, R.id.llEnglishLanguage));

        // The next start, on a device in English.
        RuntimeEnvironment.setQualifiers("en");
        Logo logo = Robolectric.buildActivity(Logo.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(3000);
        Menu menu = Robolectric.buildActivity(Menu.class, next(logo, Menu.class)).setup().get();
        idle(1000);
        assertTrue(shows(menu, "Тренировка"));

        settings = chooseLanguage(settings, R.id.ivLanguageEnglish);
        assertTrue(shows(settings, "Language"));
        assertEquals(R.drawable.set_radius_dark_blue, background(settings, R.id.llEnglishLanguage));
        assertEquals(0, background(settings, R.id.llRussianLanguage));
    }

    @Test
    public void saveToCloudSignOutAndTheProfileEntry() throws Exception {
        GeneralSettings settings = openSettings();
        TablProfileSaveAndLoad profile = new TablProfileSaveAndLoad(settings);
        profile.nameSet("Anna");
        profile.levelSet(250);
        new TablProgressSaveAndLoad(settings).allPushupsSet(1200);
        new TablMixedTrainingSaveAndLoad(settings).setValue("Morning", "plan value", 1);
        Remote.put("111/Training/Mixed_plans/Deleted", "old plan");
        Remote.put("111/Profile/Friends/222", "Bob");

        click(settings, R.string.groupa_save_cloud);
        assertEquals(settings.getString(R.string.Saved_to_the_cloud), ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", Remote.get("111/Profile/Name"));
        assertEquals("250", Remote.get("111/Profile/Level"));
        assertEquals("1200", Remote.get("111/Progress/All_Pushups"));
        assertEquals("0", Remote.get("111/Progress/All_Squats"));
        assertEquals("plan value", Remote.get("111/Training/Mixed_plans/Morning"));
        assertNull(Remote.get("111/Training/Mixed_plans/Deleted"));
        assertEquals("Bob", Remote.get("111/Profile/Friends/222"));

        click(settings, R.string.groupa_change_profile);
        next(settings, ChangeProfil.class);

        click(settings, R.string.groupa_sign_out);
        next(settings, FirstSettings.class);
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
        Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("setFragment", "Treining")).setup().get();
        next(menu, FirstSettings.class);
    }

    @Test
    public void savingOfflineSaysSo() throws Exception {
        GeneralSettings settings = openSettings();
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(settings, R.string.groupa_save_cloud);
        assertEquals(settings.getString(R.string.No_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
