// Stand-in for Firebase Realtime Database's repo (not served here): the one in-process tree and
// its child event listeners; events are delivered on the main thread.
package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.google.firebase.database.core.view.QueryParams;
import com.google.firebase.database.snapshot.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Repo {
    /** The clock used for push keys. */
    public static class OffsetClock {
        /**
         * Plain local time, while Firebase's clock adds the server time offset it learns.
         */
        public long millis() {
            return System.currentTimeMillis();
        }
    }

    private static final class Reg {
        final Query query;
        final ChildEventListener listener;
        boolean active = true;
        LinkedHashMap<String, Node> shown = new LinkedHashMap<>();

        Reg(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public final OffsetClock serverClock = new OffsetClock();
    private Node root = Node.EMPTY;
    private final List<Reg> regs = new ArrayList<>();

    /** Runs r on the main thread, posted. */
    public void scheduleNow(Runnable r) {
        // Posts to the main thread, or runs inline where there is no main looper; Firebase's repo
        // runs these on its own worker thread.
        Looper main = Looper.getMainLooper();
        if (main == null) r.run(); // plain JVM: no main looper, run inline
        else new Handler(main).post(r);
    }

    private void onMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) r.run();
        else new Handler(main).post(r);
    }

    /** Replaces what is at path with node, then tells the listeners. */
    public void write(Path path, Node node) {
        synchronized (this) {
            root = root.with(path.keys, 0, node);
        }
        onMain(() -> {
            List<Reg> copy;
            synchronized (this) {
                copy = new ArrayList<>(regs);
            }
            for (Reg r : copy) sync(r);
        });
    }

    public void addListener(Query query, ChildEventListener listener) {
        Reg r = new Reg(query, listener);
        synchronized (this) {
            regs.add(r);
        }
        scheduleNow(() -> sync(r));
    }

    public void removeListener(Query query, ChildEventListener listener) {
        synchronized (this) {
            for (int i = regs.size() - 1; i >= 0; i--) {
                Reg r = regs.get(i);
                if (r.listener == listener && sameSpec(r.query, query)) {
                    r.active = false;
                    regs.remove(i);
                }
            }
        }
    }

    /** Brings one listener up to date: removed, then added / changed, in window order. */
    private void sync(Reg r) {
        if (!r.active) return;
        LinkedHashMap<String, Node> now;
        synchronized (this) {
            now = view(r.query);
        }
        LinkedHashMap<String, Node> before = r.shown;
        r.shown = now;
        for (Map.Entry<String, Node> e : before.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                if (!r.active) return;
                r.listener.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        String prev = null;
        // Order changes are not reported: onChildMoved is never called here, while Firebase calls
        // it when a child's position in the query changes.
        for (Map.Entry<String, Node> e : now.entrySet()) {
            Node old = before.get(e.getKey());
            if (!r.active) return;
            if (old == null) {
                r.listener.onChildAdded(new DataSnapshot(e.getKey(), e.getValue()), prev);
            } else if (!Objects.equals(old.getValue(), e.getValue().getValue())) {
                r.listener.onChildChanged(new DataSnapshot(e.getKey(), e.getValue()), prev);
            }
            prev = e.getKey();
        }
    }

    /** The children a query shows: filtered by equal-to, ordered, cut to the limit. */
    private LinkedHashMap<String, Node> view(Query q) {
        Node at = root.child(q.path);
        List<Map.Entry<String, Node>> list = new ArrayList<>();
        if (at.kids != null) list.addAll(at.kids.entrySet());
        QueryParams params = q.params;
        Path index = params.index == null ? null : params.index.indexPath;
        if (params.hasEqualTo) {
            list.removeIf(e -> !Objects.equals(
                    index == null ? e.getKey() : e.getValue().child(index).getValue(), params.equalTo));
        }
        if (index != null) {
            list.sort((x, y) -> {
                int c = compareValues(x.getValue().child(index).getValue(), y.getValue().child(index).getValue());
                return c != 0 ? c : Node.KEY_ORDER.compare(x.getKey(), y.getKey());
            });
        }
        if (params.hasLimit() && list.size() > params.limit) {
            list = params.viewFrom == QueryParams.ViewFrom.RIGHT
                    ? list.subList(list.size() - params.limit, list.size())
                    : list.subList(0, params.limit);
        }
        LinkedHashMap<String, Node> out = new LinkedHashMap<>();
        for (Map.Entry<String, Node> e : list) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** null < false < true < numbers < strings < objects. */
    private static int compareValues(Object x, Object y) {
        int rx = rank(x), ry = rank(y);
        if (rx != ry) return Integer.compare(rx, ry);
        if (x instanceof Boolean) return Boolean.compare((Boolean) x, (Boolean) y);
        if (x instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (x instanceof String) return ((String) x).compareTo((String) y);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static boolean sameSpec(Query x, Query y) {
        QueryParams a = x.params, b = y.params;
        return x.path.equals(y.path) && a.limit == b.limit && a.viewFrom == b.viewFrom
                && Objects.equals(a.index == null ? null : a.index.indexPath, b.index == null ? null : b.index.indexPath)
                && a.hasEqualTo == b.hasEqualTo && Objects.equals(a.equalTo, b.equalTo);
    }
}
