// Stand-in for a pre-Lollipop circular-reveal library's animator (not served here).
package g.a.a;

import android.view.animation.Interpolator;

public abstract class b_2 {
    public abstract void a(Interpolator interpolator);

    public abstract void a(int durationMs);

    /** Starts the animation. */
    public abstract void a();
}
