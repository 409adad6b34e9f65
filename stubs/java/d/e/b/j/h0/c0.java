// Stand-in for Firebase Auth's concrete user (not served here), under the generated name the app uses.
package d.e.b.j.h0;

import android.net.Uri;

import d.e.b.j.q;

public class c0 extends q {
    /** What is known about the user. */
    public static final class Info {
        public final String uid;
        /** The display name. */
        public final String f;

        public Info(String uid, String f, String email) {
            this.uid = uid;
            this.f = f;
        }
    }

    public final Info e;

    public c0(String uid, String displayName, String email) {
        e = new Info(uid, displayName, email);
    }

    @Override
    public String c() {
        return e.uid;
    }

    @Override
    public Uri d() {
        return null;
    }
}
