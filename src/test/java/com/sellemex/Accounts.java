package com.sellemex;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test set-up: who is signed in, and a fresh in-memory database (both live for the whole run). */
public final class Accounts {
    private Accounts() {
    }

    /** Signs out and empties the database stand-in. */
    public static void reset() throws Exception {
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(),
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut();
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        root.set(null, null);
    }

    /** The account picker's answer for this account, as FirstSettings receives it. */
    public static Intent pickerResult(String id, String name) {
        return new Intent().putExtra("id", id).putExtra("displayName", name).putExtra("idToken", "token-" + id);
    }

    /** Signs in without going through FirstSettings (the local tables are left as they are). */
    public static void signIn(String id, String name) {
        GoogleSignIn.getSignedInAccountFromIntent(pickerResult(id, name));
    }
}
