// Stand-in for the Google Play services task (not served here): a settable result that
// notifies completion listeners on the main thread.
package d.e.a.b.l;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g_2<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<c_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    public g_2() {
    }

    public void setResult(T result) {
        finish(null);
    }

    public void setException(Exception e) {
        finish(e);
    }

    private void finish(Exception e) {
        List<c_2<T>> toCall;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            exception = e;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2<T> l : toCall) post(l);
    }

    /** Complete and successful. */
    public synchronized boolean d() {
        return complete && exception == null;
    }

    /** The failure, or null. */
    public synchronized Exception a() {
        return exception;
    }

    public g_2<T> addOnCompleteListener(Activity activity, c_2<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    private void post(final c_2<T> listener) {
        main.post(() -> listener.a(g_2.this));
    }
}
