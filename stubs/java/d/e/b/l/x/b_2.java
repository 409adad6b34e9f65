// Stand-in for Firebase Realtime Database's child key (not served here).
package d.e.b.l.x;

public class b_2 {
    public final String key;

    private b_2(String key) {
        this.key = key;
    }

    public static b_2 a(String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("Child key must be a non-empty string");
        return new b_2(key);
    }
}
