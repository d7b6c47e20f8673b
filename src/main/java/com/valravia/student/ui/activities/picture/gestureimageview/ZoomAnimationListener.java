/*
 * Receives each zoom step's scale and its x and y values, then a completion call.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

public interface ZoomAnimationListener {
    void onZoom(float scale, float x, float y);
    void onComplete();
}
