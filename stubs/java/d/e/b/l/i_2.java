// Stand-in for Firebase Realtime Database's entry point (not served here): one instance owning
// one in-process repo.
package d.e.b.l;

import d.e.b.l.v.p;

public class i_2 {
    private static i_2 instance;

    /** The repo, set by a(). */
    public p c;

    public static synchronized i_2 b() {
        if (instance == null) instance = new i_2();
        return instance;
    }

    /** Makes sure the repo exists. */
    public synchronized void a() {
        if (c == null) c = new p();
    }
}
