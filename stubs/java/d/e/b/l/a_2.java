// Stand-in for Firebase Realtime Database's child event listener (not served here).
package d.e.b.l;

public interface a_2 {
    /** Child added. */
    void b(b_2 snapshot, String previousChildName);

    /** Child changed. */
    void a(b_2 snapshot, String previousChildName);

    /** Child removed. */
    void a(b_2 snapshot);

    /** Child moved. */
    void c(b_2 snapshot, String previousChildName);

    /** Cancelled. */
    void a(c_2 error);
}
