/*
 * Android view animation whose per-frame matrix comes from a Camera. initialize creates the
 * camera, so it must run before applyTransformation, and applyTransformation turns the
 * interpolated time into an angle and a depth.
 */
package cn.evvevo.v1_5.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), from fromDegrees to toDegrees.
 * With reverse the view also moves back by depthZ as it turns; otherwise it comes forward from
 * depthZ.
 */
public class Rotate3dAnimation extends Animation {

    private final int mFromDegrees;
    private final int mToDegrees;
    private final int mCenterX;
    private final int mCenterY;
    private final int mDepthZ;
    private final boolean mReverse;
    private Camera mCamera;

    public Rotate3dAnimation(int fromDegrees, int toDegrees, int centerX, int centerY, int depthZ,
            boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle moves linearly, so from 0 to 90 degrees at time 0.5 gives 45.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        // With depthZ 300 and reverse, z goes 0 at the start, 150 at half time and 300 at the end;
        // without reverse it goes 300 down to 0.
        float z = mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime);
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's translate and rotation from adding onto the last
        // frame's.
        mCamera.save();
        mCamera.translate(0.0f, 0.0f, z);
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Moving the pivot to the origin and back makes the camera turn about (centerX, centerY)
        // rather than the view's top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
