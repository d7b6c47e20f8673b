/*
 * Frame-stepped fling that moves by the current velocity on each update and then decays that
 * velocity until the motion stops. Each update reports its step through FlingAnimationListener and
 * returns whether more frames are needed.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

public class FlingAnimation implements Animation {

    /**
     * Decay applied per update; at 0.95 a velocity of 1000 drops to 950 after one frame and to 10
     * or below after 90.
     */
    private float factor = 0.95f;
    private float velocityX;
    private float velocityY;
    private float threshold = 10;

    private FlingAnimationListener listener;

    /**
     * For example, velocityX 1000 and currentTime 16 give delta 0.016 and moveX 16, after which
     * velocityX becomes 950.
     */
    @Override
    public boolean update(GestureImageView view, long currentTime) {

        // Number of seconds since last animation frame
        float delta = (float) currentTime / 1000;

        // Calculate movement
        float moveX = velocityX * delta;
        float moveY = velocityY * delta;

        // Decrease velocity
        velocityX *= factor;
        // Decay happens after the step is computed, so the first frame moves at the full set
        // velocity.
        velocityY *= factor;

        // Check if animation should continue
        boolean continues = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

        // Notify listener of the movement and when animation is done
        if (listener != null) {
            // The final step is still reported before onComplete; without a listener the computed
            // motion is not applied anywhere.
            listener.onMove(moveX, moveY);

            if (!continues) {
                listener.onComplete();
            }
        }

        // False as soon as either axis is at or below threshold, because both axes must exceed it
        // to continue.
        return continues;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
