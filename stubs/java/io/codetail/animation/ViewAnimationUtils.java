// Stand-in for a pre-Lollipop circular-reveal library (not served here): the "reveal" just makes the view
// visible when started. Only used below API 21.
package io.codetail.animation;

import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimationUtils {

    public static SupportAnimator createCircularReveal(final View view, int cx, int cy, float startRadius, float endRadius) {
        return new SupportAnimator() {
            @Override
            public void setInterpolator(Interpolator interpolator) {
            }

            @Override
            public void setDuration(int durationMs) {
            }

            @Override
            public void start() {
                view.setVisibility(View.VISIBLE);
            }
        };
    }
}
