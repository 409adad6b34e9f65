// Stand-in for Firebase Realtime Database's path-bound validation (not served here): checks the
// depth and keys of a value written at a path.
package com.google.firebase.database.core;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.List;
import java.util.Map;

public class ValidationPath {
    private static final int MAX_DEPTH = 32;
    private final Path path;

    public ValidationPath(Path path) {
        this.path = path;
    }

    public void withObject(Object value) {
        Object plain = value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Map || value instanceof List
                ? value : CustomClassMapper.convertToPlainJavaTypes(value);
        check(plain, path.size());
    }

    private void check(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Path specified exceeds the maximum depth that can be written ("
                    + MAX_DEPTH + ") or object contains a cycle " + path);
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                // Each key is held to 768 characters here, while Firebase limits the whole key
                // path to 768 bytes in UTF-8.
                if (key.isEmpty() || key.length() > 768) {
                    throw new IllegalArgumentException("Invalid key at " + path + ": '" + key + "'");
                }
                check(e.getValue(), depth + 1);
            }
        } else if (value instanceof List) {
            for (Object v : (List<?>) value) check(v, depth + 1);
        }
    }
}
