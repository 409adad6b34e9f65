// Stand-in for Firebase Realtime Database's repo (not served here): the one in-process tree and
// its child event listeners; events are delivered on the main thread.
package d.e.b.l.v;

import android.os.Handler;
import android.os.Looper;

import d.e.b.l.a_2;
import d.e.b.l.b_2;
import d.e.b.l.o;
import d.e.b.l.v.y0.j_2;
import d.e.b.l.x.n;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class p {
    /** The clock used for push keys. */
    public static class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    private static final class Reg {
        final o query;
        final a_2 listener;
        boolean active = true;
        LinkedHashMap<String, n> shown = new LinkedHashMap<>();

        Reg(o query, a_2 listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public final Clock b = new Clock();
    private n root = n.EMPTY;
    private final List<Reg> regs = new ArrayList<>();

    /** Runs r on the main thread, posted. */
    public void b(Runnable r) {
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
    public void write(m path, n node) {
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

    public void addListener(o query, a_2 listener) {
        Reg r = new Reg(query, listener);
        synchronized (this) {
            regs.add(r);
        }
        b(() -> sync(r));
    }

    public void removeListener(o query, a_2 listener) {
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
        LinkedHashMap<String, n> now;
        synchronized (this) {
            now = view(r.query);
        }
        LinkedHashMap<String, n> before = r.shown;
        r.shown = now;
        for (Map.Entry<String, n> e : before.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                if (!r.active) return;
                r.listener.a(new b_2(e.getKey(), e.getValue()));
            }
        }
        String prev = null;
        for (Map.Entry<String, n> e : now.entrySet()) {
            n old = before.get(e.getKey());
            if (!r.active) return;
            if (old == null) {
                r.listener.b(new b_2(e.getKey(), e.getValue()), prev);
            } else if (!Objects.equals(old.getValue(), e.getValue().getValue())) {
                r.listener.a(new b_2(e.getKey(), e.getValue()), prev);
            }
            prev = e.getKey();
        }
    }

    /** The children a query shows: filtered by equal-to, ordered, cut to the limit. */
    private LinkedHashMap<String, n> view(o q) {
        n at = root.child(q.b_4);
        List<Map.Entry<String, n>> list = new ArrayList<>();
        if (at.kids != null) list.addAll(at.kids.entrySet());
        j_2 params = q.c;
        m index = params.g == null ? null : params.g.a;
        if (params.hasEqualTo) {
            list.removeIf(e -> !Objects.equals(
                    index == null ? e.getKey() : e.getValue().child(index).getValue(), params.equalTo));
        }
        if (index != null) {
            list.sort((x, y) -> {
                int c = compareValues(x.getValue().child(index).getValue(), y.getValue().child(index).getValue());
                return c != 0 ? c : n.KEY_ORDER.compare(x.getKey(), y.getKey());
            });
        }
        if (params.h() && list.size() > params.a) {
            list = params.b == j_2.a_2.RIGHT
                    ? list.subList(list.size() - params.a, list.size())
                    : list.subList(0, params.a);
        }
        LinkedHashMap<String, n> out = new LinkedHashMap<>();
        for (Map.Entry<String, n> e : list) out.put(e.getKey(), e.getValue());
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

    private static boolean sameSpec(o x, o y) {
        j_2 a = x.c, b = y.c;
        return x.b_4.equals(y.b_4) && a.a == b.a && a.b == b.b
                && Objects.equals(a.g == null ? null : a.g.a, b.g == null ? null : b.g.a)
                && a.hasEqualTo == b.hasEqualTo && Objects.equals(a.equalTo, b.equalTo);
    }
}
