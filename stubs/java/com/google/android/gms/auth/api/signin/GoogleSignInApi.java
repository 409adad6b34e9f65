// Stand-in for Google Sign-In's GoogleSignInApi (not served here): signs in with the system chooser
// for Google accounts on the device.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public GoogleSignInApi() {
    }

    /**
     * The client and its options are ignored; the library's intent opens Google's sign-in screen,
     * while this one opens the device's account chooser.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    /** Reads the chooser's result: no data or no account name means the sign-in failed (e.g. cancelled). */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, "CANCELLED");
        }
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null, "NO_ACCOUNT");
        }
        return new GoogleSignInResult(GoogleSignInAccount.forEmail(email), "SUCCESS");
    }

    /** Nothing is kept on the device's Google side here, so signing out only logs. */
    public void signOut(GoogleApiClient client) {
        Log.d("GoogleSignInApi", "signOut");
    }
}
