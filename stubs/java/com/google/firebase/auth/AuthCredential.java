// Stand-in for Firebase Auth's AuthCredential (not served here): a provider's tokens to sign in with.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String idToken;

    /**
     * The access token is dropped.
     */
    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getIdToken() {
        return idToken;
    }
}
