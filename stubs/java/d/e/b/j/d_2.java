// Stand-in for Firebase Auth's sign-in result (not served here), under the generated name the app uses.
package d.e.b.j;

public class d_2 {
    public d_2(q user) {
    }
}
