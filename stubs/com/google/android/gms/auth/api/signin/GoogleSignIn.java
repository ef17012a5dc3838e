// Stand-in for Google sign-in (not a rebuilt service). The account picker is asked with the
// client's sign-in Intent and answers with a result Intent carrying the chosen account as
// String extras:
//   "id"           the account id (required: without it there is no account)
//   "displayName"  the name shown for the account
//   "photoUrl"     the avatar's URL, or absent
//   "idToken"      the id token that Firebase auth accepts
// A successful read stores the account as the last signed-in one, kept in the static field
// `lastAccount` until GoogleSignInClient.signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    // The task is already complete: the account, or an ApiException when the picker gave none.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra("displayName"),
                photoUrl == null ? null : Uri.parse(photoUrl),
                data.getStringExtra("idToken"));
        lastAccount = account;
        return Tasks.forResult(account);
    }
}
