// Stand-in for Firebase Realtime Database's data node (not served here): an immutable tree node
// that is either a leaf value (String, Long, Double, Boolean), keyed children, or empty.
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Node {
    /** Keys that look like 32-bit integers sort first, numerically; then the rest as strings. */
    public static final Comparator<String> KEY_ORDER = (x, y) -> {
        Integer ix = asInt(x), iy = asInt(y);
        if (ix != null && iy != null) return Integer.compare(ix, iy);
        if (ix != null) return -1;
        if (iy != null) return 1;
        return x.compareTo(y);
    };

    public static final Node EMPTY = new Node(null, null, null);

    public final Object leaf;
    public final TreeMap<String, Node> kids;
    public final Node priority;

    public Node(Object leaf, TreeMap<String, Node> kids, Node priority) {
        this.leaf = leaf;
        this.kids = kids == null || kids.isEmpty() ? null : kids;
        this.priority = priority;
    }

    public boolean isEmpty() {
        return leaf == null && kids == null;
    }

    public Node child(String key) {
        Node c = kids == null ? null : kids.get(key);
        return c == null ? EMPTY : c;
    }

    public Node child(Path path) {
        Node c = this;
        for (String k : path.keys) c = c.child(k);
        return c;
    }

    /** A copy of this tree with value put at keys[from..] (an empty value deletes). */
    public Node with(String[] keys, int from, Node value) {
        if (from == keys.length) return value;
        TreeMap<String, Node> copy = new TreeMap<>(KEY_ORDER);
        if (kids != null) copy.putAll(kids);
        Node sub = child(keys[from]).with(keys, from + 1, value);
        if (sub.isEmpty()) copy.remove(keys[from]);
        else copy.put(keys[from], sub);
        return copy.isEmpty() ? EMPTY : new Node(null, copy, priority);
    }

    /** Plain Java value: a HashMap for children, the leaf value, or null when empty. */
    public Object getValue() {
        if (kids == null) return leaf;
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Node> e : kids.entrySet()) out.put(e.getKey(), e.getValue().getValue());
        return out;
    }

    private static Integer asInt(String s) {
        if (!s.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(s);
        return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
    }
}
