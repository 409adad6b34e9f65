// Stand-in for Firebase Realtime Database's query (not served here): a repo, a path and query params.
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.QueryParams;

public class Query {
    public final Repo repo;
    public final Path path;
    public final QueryParams params;
    public final boolean orderByCalled;

    public Query(Repo repo, Path path, QueryParams params, boolean orderByCalled) {
        this.repo = repo;
        this.path = path;
        this.params = params;
        this.orderByCalled = orderByCalled;
    }

    /** Keeps only children whose order-by child (or key, when ordered by key) equals value. */
    public Query equalTo(String value) {
        if (params.hasEqualTo) throw new IllegalArgumentException("Can't call equalTo() twice on the same query");
        QueryParams newParams = params.copy();
        newParams.hasEqualTo = true;
        newParams.equalTo = value;
        return new Query(repo, path, newParams, orderByCalled);
    }

    public void addChildEventListener(ChildEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        repo.addListener(this, listener);
    }

    /** Removes a child event listener added to this query (or an equal one). */
    public void removeEventListener(ChildEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        repo.removeListener(this, listener);
    }
}
