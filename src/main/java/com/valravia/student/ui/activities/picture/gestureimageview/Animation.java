/*
 * Single-method contract for frame-driven GestureImageView animations; update returns whether
 * another frame is wanted.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

/**
 * GestureImageView所有的动画需要实现的抽象接口
 */

public interface Animation {
    boolean update(GestureImageView view, long currentTime);
}
