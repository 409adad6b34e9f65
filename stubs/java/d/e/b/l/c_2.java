// Stand-in for Firebase Realtime Database's database error (not served here).
package d.e.b.l;

public class c_2 {
    public final String message;

    public c_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
