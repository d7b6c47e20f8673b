/*
 * Two callbacks, one for each swipe direction, used to move to a neighbouring image.
 */
package com.valravia.student.ui.activities.picture.gestureimageview;

/**
 * 滑动切换图片监听器
 */

public interface ISwitchListener {
    public void switchToLeft();
    public void switchToRight();
}
