// Stand-in for Firebase Realtime Database's data snapshot (not served here): a key and its node.
package com.google.firebase.database;

import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.Node;

public class DataSnapshot {
    public final IndexedNode node;

    public DataSnapshot(String key, Node node) {
        // The key is dropped, so it cannot be read back.
        this.node = new IndexedNode(node);
    }
}
