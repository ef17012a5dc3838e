// Stand-in for Firebase auth: signing in succeeds at once for a Google credential that carries
// an id token, and fails otherwise. No server is asked.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential != null && GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)
                && credential.idToken != null && !credential.idToken.isEmpty()) {
            return Tasks.forResult(new AuthResult());
        }
        return Tasks.forException(new FirebaseException("The credential carries no Google id token"));
    }
}
