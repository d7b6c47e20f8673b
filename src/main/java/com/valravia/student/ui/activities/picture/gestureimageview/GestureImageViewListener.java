/*
 * Callbacks for a GestureImageView's touch point, its position changes and its scale changes.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

@SuppressWarnings("UnusedDeclaration")
public interface GestureImageViewListener {
    void onTouch(float x, float y);
    void onPosition(float x, float y);
    void onScale(float scale);
}
