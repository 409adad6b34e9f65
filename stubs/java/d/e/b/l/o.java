// Stand-in for Firebase Realtime Database's query (not served here): a repo, a path and query params.
package d.e.b.l;

import d.e.b.l.v.m;
import d.e.b.l.v.p;
import d.e.b.l.v.y0.j_2;

public class o {
    public final p a;
    public final m b_4;
    public final j_2 c;
    public final boolean d_4;

    public o(p repo, m path, j_2 params, boolean orderByCalled) {
        this.a = repo;
        this.b_4 = path;
        this.c = params;
        this.d_4 = orderByCalled;
    }

    /** Equal-to: keeps only children whose order-by child (or key, when ordered by key) equals value. */
    public o a(String value) {
        if (c.hasEqualTo) throw new IllegalArgumentException("Can't call equalTo() twice on the same query");
        j_2 params = c.a();
        params.hasEqualTo = true;
        params.equalTo = value;
        return new o(a, b_4, params, d_4);
    }

    /** Adds a child event listener. */
    public void a(a_2 listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        a.addListener(this, listener);
    }

    /** Removes a child event listener added to this query (or an equal one). */
    public void b(a_2 listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        a.removeListener(this, listener);
    }
}
