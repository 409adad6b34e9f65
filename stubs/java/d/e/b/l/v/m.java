// Stand-in for Firebase Realtime Database's path (not served here): a list of keys.
package d.e.b.l.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class m {
    public static final m g = new m("");

    public final String[] keys;

    public m(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) parts.add(s);
        keys = parts.toArray(new String[0]);
    }

    private m(String[] keys) {
        this.keys = keys;
    }

    public int size() {
        return keys.length;
    }

    /** The child path. */
    public m d(d.e.b.l.x.b_2 childKey) {
        return concat(new m(new String[]{childKey.key}));
    }

    public m concat(m other) {
        String[] all = Arrays.copyOf(keys, keys.length + other.keys.length);
        System.arraycopy(other.keys, 0, all, keys.length, other.keys.length);
        return new m(all);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof m && Arrays.equals(keys, ((m) other).keys);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(keys);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", keys);
    }
}
