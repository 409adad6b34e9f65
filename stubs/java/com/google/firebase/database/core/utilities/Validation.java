// Stand-in for Firebase Realtime Database's validation helpers (not served here).
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.core.Path;

import java.util.List;
import java.util.Map;

/**
 * Checks paths and values before a write and throws IllegalArgumentException on the first bad
 * part; writable values recurse through maps and lists, reject NaN and Infinity, and only the map
 * keys ".priority" and ".value" may contain a dot.
 */
public class Validation {
    private static boolean hasBadChar(String s, String bad) {
        for (int i = 0; i < s.length(); i++) if (bad.indexOf(s.charAt(i)) >= 0) return true;
        return false;
    }

    /** No '.', '#', '$', '[' or ']'. */
    public static void validatePathString(String pathString) {
        if (hasBadChar(pathString, ".#$[]")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    public static void validateWritablePath(Path path) {
        if (path.size() > 0 && path.keys[0].equals(".info")) {
            throw new IllegalArgumentException("Invalid write location: " + path);
        }
        for (String key : path.keys) {
            if (hasBadChar(key, ".#$[]")) throw new IllegalArgumentException("Invalid write location: " + path);
        }
    }

    /** Maps with String keys, lists, String, Number, Boolean, null. */
    public static void validateWritableObject(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new IllegalArgumentException("Invalid value: NaN and Infinity are not supported");
            }
            return;
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Invalid key: " + e.getKey() + ". Keys must be strings");
                }
                String key = (String) e.getKey();
                if (key.isEmpty() || (hasBadChar(key, ".#$[]/") && !key.equals(".priority") && !key.equals(".value"))) {
                    throw new IllegalArgumentException("Invalid key: " + key
                            + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
                }
                validateWritableObject(e.getValue());
            }
            return;
        }
        if (value instanceof List) {
            for (Object v : (List<?>) value) validateWritableObject(v);
            return;
        }
        throw new IllegalArgumentException("Failed to parse node with class " + value.getClass());
    }
}
