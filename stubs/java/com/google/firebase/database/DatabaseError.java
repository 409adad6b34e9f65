// Stand-in for Firebase Realtime Database's database error (not served here).
package com.google.firebase.database;

public class DatabaseError {
    /**
     * The message is not kept.
     */
    public DatabaseError(String message) {
    }
}
