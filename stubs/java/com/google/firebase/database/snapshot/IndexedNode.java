// Stand-in for Firebase Realtime Database's indexed node (not served here): wraps a node.
package com.google.firebase.database.snapshot;

public class IndexedNode {
    public final Node node;

    public IndexedNode(Node node) {
        this.node = node;
    }
}
