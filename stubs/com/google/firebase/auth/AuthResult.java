// Stand-in for Firebase auth's sign-in result: the callers only check that the sign-in succeeded.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
