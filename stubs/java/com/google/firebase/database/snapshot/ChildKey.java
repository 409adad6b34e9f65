// Stand-in for Firebase Realtime Database's child key (not served here).
package com.google.firebase.database.snapshot;

public class ChildKey {
    public final String key;

    private ChildKey(String key) {
        this.key = key;
    }

    public static ChildKey fromString(String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("Child key must be a non-empty string");
        return new ChildKey(key);
    }
}
