// Stand-in for Firebase Realtime Database's query params (not served here).
package d.e.b.l.v.y0;

public class j_2 {
    public enum a_2 { RIGHT }

    /** Limit, 0 = none. */
    public int a;
    /** View from: RIGHT keeps the last a children, otherwise the first. */
    public a_2 b;
    /** Order-by-child index; null = order by key. */
    public d.e.b.l.x.o g;
    public boolean hasEqualTo;
    public Object equalTo;

    /** A copy. */
    public j_2 a() {
        j_2 copy = new j_2();
        copy.a = a;
        copy.b = b;
        copy.g = g;
        copy.hasEqualTo = hasEqualTo;
        copy.equalTo = equalTo;
        return copy;
    }

    /** Has a limit. */
    public boolean h() {
        return a > 0;
    }
}
