/*
 * Flips from one view to another in 500 ms by turning the view it is applied to through 180
 * degrees with a Camera while pushing it out along an axis, and swaps the two views' visibility at
 * the halfway point. The framework calls initialize before applyTransformation, and initialize
 * creates the Camera that every frame needs. Each frame builds a 3D matrix in the camera, copies
 * it into the Transformation and shifts it so the turn happens about the given pivot.
 */
package app.chat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
        public View fromView;
        public View toView;
        public final float pivotX;
        public final float pivotY;
        public Camera camera;
        public boolean reverse = true;
        public boolean swapped;
        public int rotationAxis = 1, translationAxis = 3;


        public FlipAnimation(View fromView, View toView, int centerX, int centerY) {
            this.fromView = fromView;
            this.toView = toView;
            this.pivotX = centerX;
            this.pivotY = centerY;
            setDuration(500);
            setFillAfter(true);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // At t=0.25, radians is π/4, so angle is 45 and depthZ is about 106; depthZ peaks at
            // 150 when t=0.5 and falls back to 0.
            final double radians = interpolatedTime * Math.PI;
            float angle = (float) (180.0 * radians / Math.PI);
            final float depthZ = (float) (Math.sin(radians) * 150.0);

            // From halfway on, the angle runs from -90 to 0, so the second view starts edge-on and
            // turns flat; reverse then flips the sign. The swapped flag limits the visibility
            // change to once per instance.
            if(interpolatedTime >=0.5f ){
                angle -= 180.0f;
                // past the halfway point the second view takes over
                if (!swapped) {
                    fromView.setVisibility(View.GONE);
                    toView.setVisibility(View.VISIBLE);
                    swapped = true;
                }
            }
            if (reverse) {
                angle = -angle;
            }
            Matrix matrix = t.getMatrix();
            camera.save();

            if (translationAxis == 3)
                camera.translate(0.0f, 0.0f, depthZ); //along Z
            else if (translationAxis == 2)
                camera.translate(0.0f, depthZ, 0.0f); //along Y
            else
                camera.translate(depthZ, 0.0f, 0.0f); //along X

            if (rotationAxis == 3)
                camera.rotateZ(angle); //along Z
            else if(rotationAxis == 2)
                camera.rotateY(angle); //along Y
            else
                camera.rotateX(angle); //along X

            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // rotation happen about (pivotX, pivotY) rather than the top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

}
