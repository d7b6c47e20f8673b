/*
 * Callbacks for whiteboard shapes being added or deleted, and for dismissing an open popup window.
 */
package com.zenberix.livecore.listener;

import com.zenberix.livecore.ppt.whiteboard.shape.Shape;

import java.util.List;

public interface OnShapeChangeCallBack {

    public void shapeAdd(Shape mShape);

    public void shapeDelete(List<Shape> shapeList);

    //弹出popupwindow消失
    public void dismissPopUpWindow();
}
