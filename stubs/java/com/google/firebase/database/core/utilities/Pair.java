// Stand-in for Firebase Realtime Database's pair utility (not served here).
package com.google.firebase.database.core.utilities;

public class Pair<T, U> {
    public final T first;
    public final U second;

    public Pair(T first, U second) {
        this.first = first;
        this.second = second;
    }
}
