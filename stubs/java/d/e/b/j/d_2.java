// Stand-in for Firebase Auth's sign-in result (not served here), under the generated name the app uses.
package d.e.b.j;

public class d_2 {
    private final q user;

    public d_2(q user) {
        this.user = user;
    }

    public q getUser() {
        return user;
    }
}
