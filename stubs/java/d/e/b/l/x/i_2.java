// Stand-in for Firebase Realtime Database's indexed node (not served here): wraps a node.
package d.e.b.l.x;

public class i_2 {
    public final n d_4;

    public i_2(n node) {
        this.d_4 = node;
    }
}
