// Stand-in for Firebase Realtime Database's entry point (not served here): one instance owning
// one in-process repo.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The repo, set by ensureRepo(). */
    public Repo repo;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public synchronized void ensureRepo() {
        if (repo == null) repo = new Repo();
    }
}
