// Stand-in for Firebase Auth's user type (not served here), under the generated name the app uses.
package d.e.b.j;

import android.net.Uri;

public abstract class q {
    /** The uid. */
    public abstract String c();

    /** The photo URL, or null. */
    public abstract Uri d();
}
