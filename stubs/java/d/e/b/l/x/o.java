// Stand-in for Firebase Realtime Database's order-by-child index (not served here).
package d.e.b.l.x;

import d.e.b.l.v.m;

public class o {
    /** The child path whose value orders the children. */
    public final m a;

    public o(m childPath) {
        this.a = childPath;
    }
}
