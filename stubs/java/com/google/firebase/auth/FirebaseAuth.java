// Stand-in for Firebase Auth (not served here): one in-process session, signed in from a Google
// sign-in ID token made by the Google Sign-In stand-in.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.tasks.Task;
import d.e.b.j.d_2;
import d.e.b.j.h0.c0;
import d.e.b.j.q;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private q currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized q a() {
        return currentUser;
    }

    /** Signs out. */
    public synchronized void b() {
        currentUser = null;
    }

    public Task<d_2> signInWithCredential(AuthCredential credential) {
        Task<d_2> task = new Task<>();
        GoogleSignInAccount account = null;
        if (credential != null && GoogleAuthProvider.PROVIDER_ID.equals(credential.getProvider())) {
            account = GoogleSignInAccount.fromIdToken(credential.getIdToken());
        }
        if (account == null) {
            task.setException(new IllegalArgumentException(
                    "The supplied auth credential is malformed or has expired."));
            return task;
        }
        c0 user = new c0(account.getId(), account.getDisplayName(), account.getEmail());
        synchronized (this) {
            currentUser = user;
        }
        task.setResult(new d_2(user));
        return task;
    }
}
