// Stand-in for a pre-Lollipop circular-reveal library (not served here): the "reveal" just makes the view
// visible when started. Only used below API 21.
package g.a.a;

import android.view.View;
import android.view.animation.Interpolator;

public class e_2 {

    public static b_2 a(final View view, int cx, int cy, float startRadius, float endRadius) {
        return new b_2() {
            @Override
            public void a(Interpolator interpolator) {
            }

            @Override
            public void a(int durationMs) {
            }

            @Override
            public void a() {
                view.setVisibility(View.VISIBLE);
            }
        };
    }
}
