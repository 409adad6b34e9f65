// Stand-in for Firebase Realtime Database's path (not served here): a list of keys.
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.ChildKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a path as a key array; the string constructor drops empty segments, so "/a//b/" gives keys
 * a, b.
 */
public class Path {
    public static final Path EMPTY_PATH = new Path("");

    public final String[] keys;

    public Path(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) parts.add(s);
        keys = parts.toArray(new String[0]);
    }

    private Path(String[] keys) {
        this.keys = keys;
    }

    public int size() {
        return keys.length;
    }

    public Path child(ChildKey childKey) {
        return child(new Path(new String[]{childKey.key}));
    }

    public Path child(Path other) {
        String[] all = Arrays.copyOf(keys, keys.length + other.keys.length);
        System.arraycopy(other.keys, 0, all, keys.length, other.keys.length);
        return new Path(all);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Path && Arrays.equals(keys, ((Path) other).keys);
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
