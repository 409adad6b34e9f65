// Stand-in for the set-value step a Firebase Realtime Database reference schedules on its repo (not
// served here): writes a node at a reference's path, then completes the task of the pair and calls
// its completion listener.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.snapshot.Node;

public class SetValueRunnable implements Runnable {
    private final DatabaseReference ref;
    private final Node node;
    private final Pair<?, ?> pair;

    public SetValueRunnable(DatabaseReference ref, Node node, Pair<?, ?> pair) {
        this.ref = ref;
        this.node = node;
        this.pair = pair;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Task<Void> task = (Task<Void>) pair.first;
        DatabaseReference.CompletionListener listener = (DatabaseReference.CompletionListener) pair.second;
        try {
            ref.repo.write(ref.path, node);
        } catch (RuntimeException e) {
            if (task != null) task.setException(e);
            if (listener != null) listener.onComplete(new DatabaseError(String.valueOf(e.getMessage())), ref);
            return;
        }
        if (task != null) task.setResult(null);
        if (listener != null) listener.onComplete(null, ref);
    }
}
