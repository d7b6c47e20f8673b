/*
 * A whiteboard shape that draws one text string at its source point. It keeps no point list or
 * bounds, so appended points are ignored and it always reports itself as valid.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class TextShape extends Shape {
    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    private String mText;


    public TextShape(Paint paint) {
        super(paint);
    }

    @Override
    protected void calculateRect() {
        //文字不需要计算区域
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void appendPoint(Point p) {

    }

    @Override
    public void onDraw(Canvas canvas,float ratio,float offsetX,float offsetY) {
        // The source point is scaled and then shifted: point (10,20), ratio 2 and offset (5,0)
        // draw at (25,40).
        canvas.drawText(mText,offsetX+mSourcePoint.x*ratio,offsetY+mSourcePoint.y*ratio,mPaint);
    }

    @Override
    public void copyShape(Shape shape) {
        // Only the text is copied, and the argument is cast, so it must be a TextShape.
        mText = ((TextShape)shape).getText();
    }
}
