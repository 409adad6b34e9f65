// Stand-in for Firebase Realtime Database's priority helper (not served here).
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;

public class PriorityUtilities {
    /** Null gives an empty node; otherwise a String or a Number. */
    public static Node parsePriority(Path nodePath, Object value) {
        if (value == null) return Node.EMPTY;
        if (value instanceof String || value instanceof Number) return NodeUtilities.NodeFromJSON(value, null);
        throw new IllegalArgumentException("Invalid priority at " + nodePath + ": must be a String, a Number or null");
    }
}
