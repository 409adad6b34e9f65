// Stand-in for Google Sign-In's GoogleSignInResult (not served here): the account picked, or why none was.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final String status;

    GoogleSignInResult(GoogleSignInAccount account, String status) {
        this.account = account;
        this.status = status;
    }

    /**
     * Success here means an account exists; the library checks its Status instead.
     */
    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "GoogleSignInResult{success=" + isSuccess() + ", status=" + status
                + (account != null ? ", account=" + account : "") + "}";
    }
}
