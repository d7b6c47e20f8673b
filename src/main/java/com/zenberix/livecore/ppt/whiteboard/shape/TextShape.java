/*
 * Draws a block of text whose top-left corner is the source point. The text comes from setText or
 * copyShape. appendPoint and calculateRect do nothing, so the shape's size never follows the text.
 * The scaled onDraw lays out the text at draw time and paints it at the mapped source point.
 */
package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextShape extends Shape {

    private String mText;
    private TextPaint textPaint;

    public TextShape(Paint paint) {
        super(paint);
        // Font settings come from a copy of the paint given here; a later setPaint does not change
        // them.
        textPaint = new TextPaint(paint);
    }

    @Override
    public void appendPoint(Point point) {
    }

    @Override
    protected void calculateRect() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //TextShape is not drawed by onDraw but by onDraw(Canvas canvas, scaleRatio, vOffsetX, vOffsetY)
    }

    @Override
    public void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY) {
        // A new layout is built on each draw and wraps at the full canvas width, measured from the
        // left edge of the text. The text size does not follow scaleRatio.
        StaticLayout layout = new StaticLayout(
                mText, textPaint, canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(mSourcePoint.x * scaleRatio + vOffsetX, mSourcePoint.y * scaleRatio + vOffsetY);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean isEraseSelected(Rect sr) {
        return false;
    }

    @Override
    public void copyShape(Shape other) {
        TextShape shape = (TextShape) other;
        mText = shape.getText();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
