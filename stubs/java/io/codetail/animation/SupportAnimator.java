// Stand-in for a pre-Lollipop circular-reveal library's animator (not served here).
package io.codetail.animation;

import android.view.animation.Interpolator;

public abstract class SupportAnimator {
    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void setDuration(int durationMs);

    /** Starts the animation. */
    public abstract void start();
}
