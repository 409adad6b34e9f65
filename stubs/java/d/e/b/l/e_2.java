// Stand-in for Firebase Realtime Database's set-value operation (not served here): writes a node
// at a reference's path, then completes the task of the pair and calls its completion listener.
package d.e.b.l;

import d.e.b.l.v.x0.h_2;
import d.e.b.l.x.n;

public class e_2 implements Runnable {
    private final f_2 ref;
    private final n node;
    private final h_2<?, ?> pair;

    public e_2(f_2 ref, n node, h_2<?, ?> pair) {
        this.ref = ref;
        this.node = node;
        this.pair = pair;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        com.google.android.gms.tasks.Task<Void> task = (com.google.android.gms.tasks.Task<Void>) pair.a;
        f_2.a_2 listener = (f_2.a_2) pair.b;
        try {
            ref.a.write(ref.b_4, node);
        } catch (RuntimeException e) {
            if (task != null) task.setException(e);
            if (listener != null) listener.a(new c_2(String.valueOf(e.getMessage())), ref);
            return;
        }
        if (task != null) task.setResult(null);
        if (listener != null) listener.a(null, ref);
    }
}
