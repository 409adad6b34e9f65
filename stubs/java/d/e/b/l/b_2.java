// Stand-in for Firebase Realtime Database's data snapshot (not served here): a key and its node.
package d.e.b.l;

import d.e.b.l.x.i_2;
import d.e.b.l.x.n;

public class b_2 {
    public final i_2 a;

    public b_2(String key, n node) {
        this.a = new i_2(node);
    }
}
