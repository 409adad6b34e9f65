// Stand-in for Firebase Realtime Database's query params (not served here).
package com.google.firebase.database.core.view;

import com.google.firebase.database.snapshot.PathIndex;

public class QueryParams {
    public enum ViewFrom { RIGHT }

    /** 0 = none. */
    public int limit;
    /** RIGHT keeps the last limit children, otherwise the first. */
    public ViewFrom viewFrom;
    /** Order-by-child index; null = order by key. */
    public PathIndex index;
    public boolean hasEqualTo;
    public Object equalTo;

    public QueryParams copy() {
        QueryParams copy = new QueryParams();
        copy.limit = limit;
        copy.viewFrom = viewFrom;
        copy.index = index;
        copy.hasEqualTo = hasEqualTo;
        copy.equalTo = equalTo;
        return copy;
    }

    public boolean hasLimit() {
        return limit > 0;
    }
}
