// Stand-in for the Firebase node-building helpers (not served here): priority nodes and nodes
// built from plain Java values.
package d.e.a.c.x;

import d.e.b.l.v.m;
import d.e.b.l.x.n;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class u {
    /** The priority node at path: null gives an empty node; otherwise a String or a Number. */
    public static n a(m path, Object priority) {
        if (priority == null) return n.EMPTY;
        if (priority instanceof String || priority instanceof Number) return a(priority, (n) null);
        throw new IllegalArgumentException("Invalid priority at " + path + ": must be a String, a Number or null");
    }

    /** A node from a plain value (Map, List, String, Number, Boolean, null). */
    public static n a(Object value, n priority) {
        n prio = priority == null || priority.isEmpty() ? null : priority;
        if (value == null) return n.EMPTY;
        if (value instanceof Map || value instanceof List) {
            TreeMap<String, n> kids = new TreeMap<>(n.KEY_ORDER);
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(kids, String.valueOf(e.getKey()), e.getValue());
            } else {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) put(kids, String.valueOf(i), list.get(i));
            }
            return kids.isEmpty() ? n.EMPTY : new n(null, kids, prio);
        }
        if (value instanceof String || value instanceof Boolean) return new n(value, null, prio);
        if (value instanceof Double || value instanceof Float) return new n(((Number) value).doubleValue(), null, prio);
        if (value instanceof Number) return new n(((Number) value).longValue(), null, prio);
        throw new IllegalArgumentException("Failed to parse node with class " + value.getClass());
    }

    private static void put(TreeMap<String, n> kids, String key, Object value) {
        n child = a(value, (n) null);
        if (!child.isEmpty()) kids.put(key, child);
    }
}
