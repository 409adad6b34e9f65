// Stand-in for Firebase Realtime Database's pair utility (not served here).
package d.e.b.l.v.x0;

public class h_2<A, B> {
    public final A a;
    public final B b;

    public h_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
