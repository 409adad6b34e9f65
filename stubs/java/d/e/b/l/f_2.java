// Stand-in for Firebase Realtime Database's reference (not served here): a query at a path.
package d.e.b.l;

import d.e.b.l.v.m;
import d.e.b.l.v.p;
import d.e.b.l.v.y0.j_2;

public class f_2 extends o {
    /** Completion listener of a write. */
    public interface a_2 {
        void a(c_2 error, f_2 ref);
    }

    public f_2(p repo, m path) {
        super(repo, path, new j_2(), false);
    }

    /** The reference at a child path ("a/b" allowed). */
    public f_2 b(String childPath) {
        if (childPath == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        d.e.b.l.v.x0.o.b(childPath);
        return new f_2(a, b_4.concat(new m(childPath)));
    }
}
