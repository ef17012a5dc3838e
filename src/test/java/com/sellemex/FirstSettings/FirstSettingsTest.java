/*
 * Runs FirstSettings from the welcome step to a signed-in Menu. Stale local tables and a cloud
 * copy for account "111" are seeded first. A cancelled account pick must leave everything in
 * place. A successful pick must open Menu on the training tab and replace the local tables with
 * the cloud copy, filling the name and avatar from the picker. A later save to the cloud must not
 * bring back a locally deleted plan.
 */
package com.sellemex.FirstSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sellemex.Accounts;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.sellemex.Drive.get;
import static com.sellemex.Drive.idle;
import static com.sellemex.Drive.next;
import static com.sellemex.Drive.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run: welcome, sign-in through the account picker, the user's cloud copy, then Menu. */
@RunWith(RobolectricTestRunner.class)
public class FirstSettingsTest {

    @Test
    public void signingInLoadsTheUsersCloudCopyAndOpensTheTrainingTab() throws Exception {
        // Signs out and empties the database, which otherwise lives for the whole run, so earlier
        // tests leave nothing behind.
        Accounts.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Left over from an earlier user: all of it must go.
        new TablProfileSaveAndLoad(app).nameSet("Old");
        // These old values are checked later: squats must read "0" and the day-1 plan must be
        // empty instead of showing these.
        new TablProgressSaveAndLoad(app).allSquatsSet(7);
        new TablOnlyPushupsSaveAndLoad(app).planTreiningDay1Set("1 2 3");
        new TablMixedTrainingSaveAndLoad(app).setValue("Old plan", "x", 1);
        // The user's copy in the cloud, without a name or an avatar.
        put("111/Profile/Level", "250");
        put("111/Progress/All_Pushups", "1200");
        put("111/Training/OnlyPushups/Max_Str", "20");
        put("111/Training/Mixed_plans/Morning", "plan value");

        FirstSettings first = Robolectric.buildActivity(FirstSettings.class).setup().get();
        View signIn = first.findViewById(R.id.signInButton);
        // The sign-in button stays hidden until the next arrow is tapped.
        assertEquals(View.GONE, signIn.getVisibility());
        first.findViewById(R.id.imageView_next).performClick();
        idle(500);
        assertTrue(signIn.isShown());
        assertEquals(View.GONE, first.findViewById(R.id.textView_welcome).getVisibility());

        ShadowActivity shadow = shadowOf(first);
        signIn.performClick();
        // Answers the picker with a cancel. No screen may open, no account may be stored, and the
        // button must stay available for another try.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        idle(1000);
        assertNull(shadow.getNextStartedActivity());
        assertNull(GoogleSignIn.getLastSignedInAccount(first));
        assertTrue(signIn.isShown());

        signIn.performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                Accounts.pickerResult("111", "Anna").putExtra("photoUrl", "file:///anna.png"));
        idle(1000);
        // "Treining" is the tab key spelled as Menu expects it.
        assertEquals("Treining", next(first, Menu.class).getStringExtra("setFragment"));
        assertTrue(first.isFinishing());

        TablProfileSaveAndLoad profile = new TablProfileSaveAndLoad(app);
        assertEquals("Anna", profile.nameGet());
        // The picker's name is written back to the cloud as well as to the local table.
        assertEquals("Anna", get("111/Profile/Name"));
        assertEquals("file:///anna.png", profile.urlAvatarGet());
        assertEquals("file:///anna.png", get("111/Profile/URL_Avatar"));
        assertEquals("250", profile.levelGet());
        TablProgressSaveAndLoad progress = new TablProgressSaveAndLoad(app);
        assertEquals("1200", progress.allPushupsGet());
        // All_Squats is absent from the cloud, so the old local 7 is reset to "0".
        assertEquals("0", progress.allSquatsGet());
        TablOnlyPushupsSaveAndLoad pushups = new TablOnlyPushupsSaveAndLoad(app);
        assertEquals("20", pushups.maxStrGet());
        assertEquals("", pushups.planDay1Get());
        TablMixedTrainingSaveAndLoad mixed = new TablMixedTrainingSaveAndLoad(app);
        // Only the cloud's plan remains, and "Old plan" is gone.
        assertEquals("[Morning]", mixed.getAllName().toString());
        assertEquals("plan value", mixed.getValue(1));

        // A plan deleted after sign-in stays deleted when the tables are saved to the cloud.
        mixed.setValue("Noon", "noon plan", 2);
        // This first save puts both Morning and Noon in the cloud. The second save, after Morning
        // is deleted, must not merge it back. The idle calls let the database writes run.
        new SaveDatabaseInFirebase(app).saveAll();
        idle(100);
        mixed.deleteValue(1);
        new SaveDatabaseInFirebase(app).saveAll();
        idle(100);
        assertEquals("[Noon]", mixed.getAllName().toString());
    }
}
