// Stand-in for Firebase Auth's sign-in result (not served here).
package com.google.firebase.auth;

public class AuthResult {
    /**
     * The user is not kept.
     */
    public AuthResult(FirebaseUser user) {
    }
}
