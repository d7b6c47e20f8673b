/*
 * Draws a text string as a whiteboard shape, laid out with StaticLayout across the full canvas
 * width and anchored at the start point after scaling and panning. Touch points are ignored, the
 * shape always counts as valid, and calculateRect leaves the base rect untouched.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextShape extends Shape {

    private TextPaint textPaint;
    private String mText;

    public TextShape(Paint paint) {
        super(paint);
        // Text size, color and other settings come from a copy of the given paint.
        textPaint = new TextPaint(paint);
    }

    @Override
    public void appendPoint(Point point) {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void copyShape(Shape location) {
        this.mText = ((TextShape)location).getText();
    }

    @Override
    protected void calculateRect() {
        // no need.
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float offsetX, float offsetY) {
        // The layout is rebuilt on every draw with normal line spacing; the text size is not
        // scaled, so zoom moves the text but does not resize it.
        StaticLayout staticLayout = new StaticLayout(mText, textPaint,
                canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
        // save and restore limit the translate to this text, so later drawing on the canvas is not
        // shifted.
        canvas.save();
        canvas.translate(mSourcePoint.x * scale + offsetX, mSourcePoint.y * scale + offsetY);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }
}
