// Stand-in for Firebase Realtime Database's database error (not served here).
package d.e.b.l;

public class c_2 {
    public c_2(String message) {
    }
}
