// Stand-in for Firebase Auth's concrete user (not served here).
package com.google.firebase.auth.internal;

import android.net.Uri;

import com.google.firebase.auth.FirebaseUser;

public class DefaultFirebaseUser extends FirebaseUser {
    /** What is known about the user. */
    public static final class DefaultAuthUserInfo {
        public final String uid;
        public final String displayName;

        public DefaultAuthUserInfo(String uid, String displayName, String email) {
            this.uid = uid;
            this.displayName = displayName;
        }
    }

    public final DefaultAuthUserInfo defaultAuthUserInfo;

    public DefaultFirebaseUser(String uid, String displayName, String email) {
        defaultAuthUserInfo = new DefaultAuthUserInfo(uid, displayName, email);
    }

    @Override
    public String getUid() {
        return defaultAuthUserInfo.uid;
    }

    @Override
    public Uri getPhotoUrl() {
        // Always null here; Firebase Auth gives the account's photo URL when it has one.
        return null;
    }
}
