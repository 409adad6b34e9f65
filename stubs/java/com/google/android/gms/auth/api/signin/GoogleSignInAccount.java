// Stand-in for Google Sign-In's GoogleSignInAccount (not served here): the account picked on the device,
// with an ID token of this stand-in's own form ("gsi." + base64url(id) "." base64url(email) "." base64url(name)).
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GoogleSignInAccount {
    private static final String TOKEN_PREFIX = "gsi";
    private static final int B64 = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    /** The account for an e-mail: display name is the part before '@', id a hex SHA-256 of the e-mail. */
    public static GoogleSignInAccount forEmail(String email) {
        int at = email.indexOf('@');
        String name = at >= 0 ? email.substring(0, at) : email;
        return new GoogleSignInAccount(idFor(email), email, name);
    }

    /** The account an ID token from {@link #getIdToken()} stands for, or null if the token is not well formed. */
    public static GoogleSignInAccount fromIdToken(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 4 || !TOKEN_PREFIX.equals(parts[0])) return null;
        try {
            String id = decode(parts[1]);
            String email = decode(parts[2]);
            String name = decode(parts[3]);
            if (email.isEmpty() || !id.equals(idFor(email))) return null;
            return new GoogleSignInAccount(id, email, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * This always returns a token; the library returns null unless the sign-in options asked for
     * one with requestIdToken.
     */
    public String getIdToken() {
        return TOKEN_PREFIX + "." + encode(id) + "." + encode(email) + "." + encode(displayName);
    }

    /**
     * This is always set; the library gives null unless requestEmail was in the options.
     */
    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", email=" + email + ", name=" + displayName + "}";
    }

    private static String idFor(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(email.trim().toLowerCase(java.util.Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), B64);
    }

    private static String decode(String s) {
        return new String(Base64.decode(s, B64), StandardCharsets.UTF_8);
    }
}
