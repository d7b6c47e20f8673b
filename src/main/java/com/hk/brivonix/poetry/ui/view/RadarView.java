/*
 * Draws a radar chart on a Canvas. It uses one axis per entry of titles, four concentric reference
 * polygons, a spoke to each axis tip, a filled polygon whose vertex i lies at percents[i] of the
 * way out along axis i, and a label just past each tip. The three setters store their arrays and
 * call invalidate(), and onDraw rebuilds everything from those arrays. The polygon helper writes
 * into the shared path field, and each caller draws that path before the next polygon call
 * replaces it.
 */
package com.hk.brivonix.poetry.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar chart of my record: one axis per title, each percent (0..1) drawn as a point on its
 * axis and joined into a filled shape.
 */
public class RadarView extends View {

    /**
     * Used whenever setColors gets null or fewer than four entries. The four entries are taken in
     * order as grid, spoke, fill and label colours.
     */
    private static final int[] DEFAULT_COLORS = {Color.parseColor("#D8C7A6"), Color.parseColor("#A0522D"),
            Color.parseColor("#66C0392B"), Color.parseColor("#333333")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int[] colors = DEFAULT_COLORS;
    private String[] titles = new String[0];
    /**
     * Matched to titles by index. A shorter array leaves the missing axes at zero, and extra
     * entries are never read.
     */
    private double[] percents = new double[0];

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grid, axes, value area and title colours; null keeps the defaults.
     */
    public void setColors(int[] colors) {
        // The array is kept by reference, not copied. Any array of length four or more is
        // accepted, and entries past index 3 are ignored.
        this.colors = colors == null || colors.length < 4 ? DEFAULT_COLORS : colors;
        invalidate();
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    public void setPercents(double[] percents) {
        this.percents = percents == null ? new double[0] : percents;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titles.length;
        // Fewer than three axes cannot form a polygon, so nothing at all is drawn, not even the
        // grid.
        if (n < 3) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Sizes come from the shorter side. For a 280×280 view, cx = cy = 140, textSize = 20 and
        // radius = 140 − 40 = 100, which leaves two text heights of margin for the labels.
        float textSize = Math.min(getWidth(), getHeight()) / 14f;
        float radius = Math.min(cx, cy) - textSize * 2;
        paint.setStrokeWidth(2);
        // The rings are drawn at 1/4 to 4/4 of radius, so at 25, 50, 75 and 100 in the 280×280
        // example.
        for (int ring = 1; ring <= 4; ring++) {
            polygon(cx, cy, radius * ring / 4, null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[0]);
            canvas.drawPath(path, paint);
        }
        paint.setColor(colors[1]);
        for (int i = 0; i < n; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i), y(cy, radius, i), paint);
        }
        polygon(cx, cy, radius, percents);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colors[2]);
        canvas.drawPath(path, paint);
        paint.setColor(colors[3]);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            // Labels sit one text height beyond the tip (120 in the example). Adding textSize / 3
            // to y lowers the baseline so the centred text sits roughly on that point rather than
            // above it.
            float r = radius + textSize;
            canvas.drawText(titles[i], x(cx, r, i), y(cy, r, i) + textSize / 3, paint);
        }
    }

    private void polygon(float cx, float cy, float radius, double[] values) {
        path.reset();
        for (int i = 0; i < titles.length; i++) {
            // A null values array means a full-size grid ring. Otherwise each value is clamped to
            // [0, 1] (for example 1.4 → 1 and −0.2 → 0), and an index past the end of values gives
            // 0.
            double v = values == null ? 1 : i < values.length ? Math.max(0, Math.min(1, values[i])) : 0;
            // This scales the axis tip's offset from the centre. With radius 100 and v = 0.5 on
            // axis 0, the point lands 50 above the centre.
            float px = cx + (float) ((x(cx, radius, i) - cx) * v);
            float py = cy + (float) ((y(cy, radius, i) - cy) * v);
            if (i == 0) path.moveTo(px, py);
            else path.lineTo(px, py);
        }
        path.close();
    }

    private float x(float cx, float r, int i) {
        // Angles run clockwise from straight up: x uses sin and y subtracts cos. With four titles,
        // axis 1 points right and axis 2 points down.
        return cx + (float) (r * Math.sin(2 * Math.PI * i / titles.length));
    }

    private float y(float cy, float r, int i) {
        return cy - (float) (r * Math.cos(2 * Math.PI * i / titles.length));
    }
}
