// Stand-in for Firebase Auth (not served here): one in-process session, signed in from a Google
// sign-in ID token made by the Google Sign-In stand-in.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.DefaultFirebaseUser;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The task is already complete when returned, with no network call, while Firebase Auth
        // completes it later.
        Task<AuthResult> task = new Task<>();
        GoogleSignInAccount account = null;
        if (credential != null && GoogleAuthProvider.PROVIDER_ID.equals(credential.getProvider())) {
            account = GoogleSignInAccount.fromIdToken(credential.getIdToken());
        }
        if (account == null) {
            task.setException(new IllegalArgumentException(
                    "The supplied auth credential is malformed or has expired."));
            return task;
        }
        DefaultFirebaseUser user = new DefaultFirebaseUser(account.getId(), account.getDisplayName(), account.getEmail());
        synchronized (this) {
            currentUser = user;
        }
        task.setResult(new AuthResult(user));
        return task;
    }
}
