// Stand-in for the Google Play services task (not served here): a settable result that
// notifies completion listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    public Task() {
    }

    /**
     * The result is not kept, unlike a Play services task, whose getResult() returns it.
     */
    public void setResult(T result) {
        finish(null);
    }

    public void setException(Exception e) {
        finish(e);
    }

    private void finish(Exception e) {
        List<OnCompleteListener<T>> toCall;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            exception = e;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> l : toCall) post(l);
    }

    /** Complete and successful. */
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** The failure, or null. */
    public synchronized Exception getException() {
        return exception;
    }

    /**
     * The activity is ignored; Play services drops the listener when that activity stops.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    private void post(final OnCompleteListener<T> listener) {
        main.post(() -> listener.onComplete(Task.this));
    }
}
