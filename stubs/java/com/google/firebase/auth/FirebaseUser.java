// Stand-in for Firebase Auth's user type (not served here).
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract String getUid();

    /** The photo URL, or null. */
    public abstract Uri getPhotoUrl();
}
