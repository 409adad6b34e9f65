// Stand-in for Firebase Realtime Database's node-building helper (not served here): nodes built
// from plain Java values.
package com.google.firebase.database.snapshot;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds Nodes from plain values; empty children are dropped.
 */
public class NodeUtilities {
    /** A node from a plain value (Map, List, String, Number, Boolean, null). */
    public static Node NodeFromJSON(Object value, Node priority) {
        Node prio = priority == null || priority.isEmpty() ? null : priority;
        if (value == null) return Node.EMPTY;
        if (value instanceof Map || value instanceof List) {
            TreeMap<String, Node> kids = new TreeMap<>(Node.KEY_ORDER);
            // Here ".value" and ".priority" keys stay ordinary children; the library reads them as
            // the node's value and priority.
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(kids, String.valueOf(e.getKey()), e.getValue());
            } else {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) put(kids, String.valueOf(i), list.get(i));
            }
            return kids.isEmpty() ? Node.EMPTY : new Node(null, kids, prio);
        }
        if (value instanceof String || value instanceof Boolean) return new Node(value, null, prio);
        if (value instanceof Double || value instanceof Float) return new Node(((Number) value).doubleValue(), null, prio);
        if (value instanceof Number) return new Node(((Number) value).longValue(), null, prio);
        throw new IllegalArgumentException("Failed to parse node with class " + value.getClass());
    }

    private static void put(TreeMap<String, Node> kids, String key, Object value) {
        Node child = NodeFromJSON(value, null);
        if (!child.isEmpty()) kids.put(key, child);
    }
}
