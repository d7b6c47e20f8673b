/*
 * Each frame, applyTransformation interpolates the angle and the Z depth and lets a Camera turn
 * them into a 3D matrix. It then shifts that matrix so the turn pivots on the given centre rather
 * than on the view's top-left corner.
 */
package com.hk.brivonix.live.lottery.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis through (centerX, centerY), as a card flips.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    /**
     * depthZ moves the view away from the eye, to depthZ at the end when reverse, else back from it.
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is made here because the animation framework calls initialize before the
        // first applyTransformation, which relies on it.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore keep this frame's translate and rotate from piling onto the camera's
        // state for the next frame.
        camera.save();
        camera.translate(0, 0, reverse ? depthZ * interpolatedTime : depthZ * (1 - interpolatedTime));
        // From 0 to 90 degrees, an interpolatedTime of 0.5 gives 45.
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the 3D transform and back after it makes
        // (centerX, centerY) the pivot.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
