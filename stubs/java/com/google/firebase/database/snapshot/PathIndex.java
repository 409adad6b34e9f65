// Stand-in for Firebase Realtime Database's order-by-child index (not served here).
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;

public class PathIndex {
    /** The child path whose value orders the children. */
    public final Path indexPath;

    public PathIndex(Path indexPath) {
        this.indexPath = indexPath;
    }
}
