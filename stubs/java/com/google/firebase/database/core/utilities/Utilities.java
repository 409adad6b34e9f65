// Stand-in for Firebase Realtime Database's completion wrapping (not served here): pairs a new
// task with the write's completion listener.
package com.google.firebase.database.core.utilities;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;

public class Utilities {
    public static Pair<Task<Void>, DatabaseReference.CompletionListener> wrapOnComplete(
            DatabaseReference.CompletionListener optListener) {
        // Always a new task; Firebase makes one only without listener.
        return new Pair<>(new Task<Void>(), optListener);
    }
}
