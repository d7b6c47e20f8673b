/*
 * Callback for FlingAnimation: one movement delta per frame, then a completion call.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

public interface FlingAnimationListener {
    void onMove(float moveX, float moveY);
    void onComplete();
}
