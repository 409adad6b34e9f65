// Stand-in for the Google Play services task completion listener (not served here).
package d.e.a.b.l;

public interface c_2<T> {
    void a(g_2<T> task);
}
