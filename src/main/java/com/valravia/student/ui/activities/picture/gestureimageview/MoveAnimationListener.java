/*
 * Receives the x and y values reported by each move animation step.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

public interface MoveAnimationListener {
    void onMove(float x, float y);
}
