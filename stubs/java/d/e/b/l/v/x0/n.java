// Stand-in for Firebase Realtime Database's completion wrapping (not served here): pairs a new
// task with the write's completion listener.
package d.e.b.l.v.x0;

import com.google.android.gms.tasks.Task;
import d.e.b.l.f_2;

public class n {
    public static h_2<Task<Void>, f_2.a_2> a(f_2.a_2 listener) {
        return new h_2<>(new Task<Void>(), listener);
    }
}
