/*
 * Draws a radar chart: onDraw takes the view center, then drawPentagon strokes smallRadarCount
 * concentric polygons with spokes and alternating shaded bands, and plots each entry's rate scaled
 * by currentPercent as a gradient-filled polygon with dot markers. drawDescText then places each
 * entry's truncated label and rate text beyond the matching outer vertex. setData stores the list
 * and redraws, and startAnim animates currentPercent from 0 to 1 over maxAnimTime ms so the data
 * polygon grows out of the center. drawPentagon must run first because it may trim the list to 8
 * entries and reset dataCount and radian, which drawDescText then reads.
 */
package com.hk.brivonix.practice.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.model.CourseTestReportModel;

import java.util.List;

public class RadarView extends View {

    private int centerX;
    private int centerY;

    private int dataStartColor = Color.parseColor("#7FFF3C00");
    private int dataEndColor = Color.parseColor("#7FFFB74D");
    private int dataCircleRadius = dip2px(getContext(), 1);
    private int lineWidth = dip2px(getContext(), 1);
    private int lineColor = Color.parseColor("#EDEDED");
    private int dataLineColor = Color.parseColor("#FF5F00");

    private int textDescSize = sp2px(getContext(), 14);
    private int textDescColor = Color.parseColor("#333333");
    private int textDataSize = sp2px(getContext(), 12);
    private int textDataColor = Color.parseColor("#FF212C");

    /**
     * Number of polygon vertices; drawPentagon overwrites it only when the list holds 6 to 8
     * entries, so lists of other sizes keep the last value, 6 at first.
     */
    private int dataCount = 6;
    /**
     * Number of concentric grid rings; the outermost ring radius is perRadius times this, 5 × 12dp
     * = 60dp by default.
     */
    private int smallRadarCount = 5;

    /**
     * Angle in radians between neighbouring vertices, recomputed in drawPentagon whenever a list
     * is set; with 6 vertices it is π/3.
     */
    private double radian = 2 * Math.PI / dataCount;

    private float radius = 0; // 网格最大半径
    private float perRadius = dip2px(getContext(), 12); // 最小一圈半径
    private float maxValue = 100;// 数据最大值
    /**
     * 3π/2 puts vertex 0 straight up, since screen y grows downward; later vertices follow
     * clockwise.
     */
    private double startAngle = 3 * Math.PI / 2;
    private int radarToTextMargin = dip2px(getContext(), 12);
    private int radarToTextYMargin = dip2px(getContext(), 6);

    private Paint originPaint; // 网格画笔
    private Paint originStrokePaint; // 网格到圆心的连线画笔
    private Paint dataCirclePaint; // 数据外圈画笔
    private Paint dataStrokePaint; // 数据画笔
    private Paint dataFillPaint; // 数据填充画笔
    private Paint textDescPaint;
    private Paint textDataPaint;

    private Path dataPath;

    /**
     * Entries plotted on the chart; during drawing the field may be replaced by a view of its
     * first 8 items.
     */
    private List<CourseTestReportModel.KnowledgePointAnalysisBean> dataList;

    private int maxAnimTime = 1000;
    /**
     * Animation progress from 0 to 1 multiplied into every rate; it stays 0 until startAnim runs,
     * so all data points sit on the center before then.
     */
    private float currentPercent = 0;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绘制多边形网格及数据
     * @param canvas
     */
    private void drawPentagon(Canvas canvas) {
        // 0.最多8个，所以最多也只画8边形
        if (dataList != null) {
            // Longer lists are cut to their first 8 entries, so the chart has at most 8 axes.
            if (dataList.size() > 8) {
                dataList = dataList.subList(0,8);
            }
            // Only 6 to 8 entries set the vertex count; with 3 or 4 entries they are mapped onto
            // slots of the current polygon further down.
            if (dataList.size() >=6 && dataList.size() <=8) {
                dataCount = dataList.size();
            }
            radian = 2 * Math.PI / dataCount; // 各个点的角度之间的弧度
        }
        // radius is accumulated ring by ring, so it must restart from 0 on every draw; after the
        // loop it holds the outer ring radius that the data points scale against.
        radius = 0; // 先清0
        Path beforePath = new Path();
        // 1.画几个同心的多边形
        for(int i = 0; i < smallRadarCount; i++) {
            // Ring i has radius (i + 1) × perRadius, e.g. 12, 24, 36, 48, 60dp.
            radius = radius + perRadius;
            Path path = new Path();
            // 2.画path 顶点之间的连接,多边形的边
            for(int j = 0; j < dataCount; j++) {
                // 获取画布中每条线的坐标
                Point point = getPoint(j, radius);
                // Vertex 0 starts the path and the rest are joined to it; close() then adds the
                // edge back to vertex 0.
                if (j == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                // 3.画到圆心的线
                if (i == smallRadarCount - 1) {
                    // Spokes from the center are drawn only once, out to the outermost ring's
                    // vertices.
                    canvas.drawLine(centerX, centerY, point.x, point.y, originStrokePaint);
                }
            }
            path.close();
            // 4.绘制多边形框
            canvas.drawPath(path, originPaint);

            // 5.隔行填充背景
            if (i % 2 == 0) {
                // Even rings are only remembered; each odd ring then shades the band between
                // itself and the previous even ring, i.e. between rings 0 and 1 and between rings
                // 2 and 3 (0-based) with five rings.
                beforePath = path;
            } else {
                // The canvas state is saved and restored so the band clip does not limit later
                // drawing.
                canvas.save();
                canvas.clipPath(path);
                // clipOutPath exists from API 26; older versions get the same subtraction from
                // Region.Op.DIFFERENCE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(beforePath);
                } else {
                    canvas.clipPath(beforePath, Region.Op.DIFFERENCE);
                }
                // drawColor fills only the current clip, which is the outer polygon minus the
                // inner one.
                canvas.drawColor(Color.parseColor("#F5F5F5"));
                canvas.restore();
            }
        }

        // 设置了数据列表
        if (dataList != null) {
            // 绘制数据点
            Point maxPoint = new Point(centerX,centerY);
            // Both start at the center; the loop moves maxPoint to the smallest-x point and
            // minPoint to the largest-x point seen, each staying at the center if no point lies on
            // its side, and the fill gradient runs between them.
            Point minPoint = new Point(centerX,centerY);
            dataPath = new Path();
            for(int i = 0; i < dataList.size(); i++) {
                // Fraction of the outer radius for this entry: its rate times animation progress,
                // e.g. rate 0.8 at progress 0.5 places the point at 0.4 of the radius.
                float percent = dataList.get(i).getRate() * currentPercent;
                Point point;
                // With 3 entries they use slots 0, 2 and 4; with 4, slots 0, 2, 3 and 4; otherwise
                // entry i uses slot i. drawDescText applies the same mapping so labels line up
                // with points.
                if (dataList.size() == 3) { // 数据是三点，按照0，2，4排
                    point = getDataPoint(i*2, radius, percent);
                } else if (dataList.size() == 4){// 数据是四点，按照0，2，3，4排
                    int pos = i;
                    if (pos > 0) {
                        pos = i + 1;
                    }
                    point = getDataPoint(pos, radius, percent);
                } else {
                    point = getDataPoint(i, radius, percent);
                }
                // 记录当前的x最大和最小值
                if (point.x <= maxPoint.x) {
                    maxPoint = point;
                }
                if (point.x >= minPoint.x) {
                    minPoint = point;
                }

                //第一个点
                if (i == 0) {
                    // With one or two entries the path starts at the center, so closing it forms a
                    // triangle through the center for two entries, or a single line for one.
                    if (dataList.size() <= 2) {
                        dataPath.moveTo(centerX, centerY);
                        dataPath.lineTo(point.x, point.y);
                    } else {
                        dataPath.moveTo(point.x, point.y);
                    }
                } else {
                    dataPath.lineTo(point.x, point.y);
                }
                // 不在圆心的点画圆点
                if (point.x != centerX || point.y != centerY) {
                    // Points drawn at the center, e.g. from a zero rate or progress 0, get no dot
                    // marker.
                    canvas.drawCircle(point.x, point.y, dataCircleRadius, dataStrokePaint);
                }
            }
            dataPath.close();
            // 重新设置shader
            LinearGradient shader = new LinearGradient(maxPoint.x,maxPoint.y,minPoint.x,minPoint.y,dataStartColor, dataEndColor, Shader.TileMode.CLAMP);
            // A new gradient is built each draw because its end points follow the current data
            // points and animation progress.
            dataFillPaint.setShader(shader);
            //绘制路径
            canvas.drawPath(dataPath, dataFillPaint);
            //绘制边框
            canvas.drawPath(dataPath, dataStrokePaint);
        }

    }

    /**
     * 获取数据的坐标
     */
    private Point getDataPoint(int i, float radius, float percent) {
        // Like getPoint but scaled by percent: percent 0 returns the center, 1 returns the vertex
        // of a ring with the given radius.
        return new Point((int) (centerX + radius * percent * Math.cos(radian * i + startAngle)),
                (int) (centerY + radius * percent * Math.sin(radian * i + startAngle)));
    }

    /**
     * 获取顶点坐标
     * @param radius 每个半径
     */
    private Point getPoint(int position, float radius) {
        // Polar to screen coordinates, truncated to int; e.g. center (200,200), radius 60, 6
        // vertices: position 0 gives (200,140), position 1 at angle 11π/6 gives (251,170).
        return new Point((int) (centerX + radius * Math.cos(radian * position + startAngle)),
                (int) (centerY + radius * Math.sin(radian * position + startAngle)));
    }

    /**
     * 获取百分比
     */
    private String getPercent(float percent) {
        int i = (int) (percent * 100);
        return i + "%";
    }

    private void init() {
        originPaint = new Paint();
        originPaint.setAntiAlias(true);
        originPaint.setColor(lineColor);
        originPaint.setStrokeWidth(lineWidth);
        originPaint.setStyle(Paint.Style.STROKE); // 空心
        originStrokePaint = new Paint();
        originStrokePaint.setAntiAlias(true);
        originStrokePaint.setColor(lineColor);
        originStrokePaint.setStrokeWidth(lineWidth);
        originStrokePaint.setStyle(Paint.Style.STROKE); // 空心
        dataStrokePaint = new Paint();
        dataStrokePaint.setAntiAlias(true);
        dataStrokePaint.setColor(dataLineColor);
        dataStrokePaint.setStrokeWidth(lineWidth);
        dataStrokePaint.setStyle(Paint.Style.STROKE); // 空心

        dataFillPaint = new Paint();
        dataFillPaint.setAntiAlias(true);
        dataFillPaint.setStyle(Paint.Style.FILL);

        textDescPaint = new Paint();
        textDescPaint.setAntiAlias(true);
        textDescPaint.setColor(textDescColor);
        textDescPaint.setTextSize(textDescSize);
        textDataPaint = new Paint();
        textDataPaint.setAntiAlias(true);
        textDataPaint.setColor(textDataColor);
        textDataPaint.setTextSize(textDataSize);
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 1dp at density 2.75 gives
     * 3.25, which becomes 3.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding using scaledDensity, which includes the user's font scale, e.g. 14sp at 3.0
     * gives 42.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is recomputed on every draw so the chart follows size changes.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // 1.画多边形
        drawPentagon(canvas);
        // 2.画文字
        drawDescText(canvas);
    }

    private void drawDescText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textDescPaint.getFontMetrics();
        // Line heights from ascent to descent, used to stack the label and the rate text.
        float textDescHeight = fontMetrics.descent - fontMetrics.ascent;
        Paint.FontMetrics fontMetrics2 = textDataPaint.getFontMetrics();
        float textDataHeight = fontMetrics2.descent - fontMetrics2.ascent;

        // Equals the outer ring radius drawPentagon ends with, so labels anchor at the outer
        // vertices.
        float r = perRadius * smallRadarCount;
        if(dataList != null) {
            for(int i = 0; i < dataList.size(); i++) {
                CourseTestReportModel.KnowledgePointAnalysisBean dataBean = dataList.get(i);
                String desc = dataBean.getKnowledgePoint();
                // Labels longer than 6 characters are cut to 6 plus an ellipsis.
                if (desc.length() > 6) {
                    desc = desc.substring(0,6) + "...";
                }
                float textDescWidth = textDescPaint.measureText(desc);
                String dataStr = dataBean.getRateText();
                float textDataWidth = textDataPaint.measureText(dataStr);
                // Angle of this entry's vertex, using the same 3-entry and 4-entry slot mapping as
                // the data points.
                double angle = startAngle + radian * i;
                if (dataList.size() == 3) {
                    angle = startAngle + radian * i * 2;
                } else if (dataList.size() == 4) {
                    int pos = i;
                    if (pos > 0) {
                        pos = i + 1;
                    }
                    angle = startAngle + radian * pos;
                } else {
                    angle = startAngle + radian * i;
                }

                // 当前顶点的坐标
                float cx = centerX + (float) (r * Math.cos(angle));
                float cy = centerY + (float) (r * Math.sin(angle));
                // 分两种情况，在两侧的时候，另一种是上下的时候
                if (angle % Math.PI == Math.PI / 2) {
                    // Vertices exactly straight up or down get horizontally centered text: below
                    // the vertex the label and then the rate go downward, above it the rate sits
                    // at the margin and the label one rate-line higher.
                    cy = centerY + (float) (r * Math.sin(angle));
                    if (Math.sin(angle) > 0) { // 下面

                        canvas.drawText(desc, cx - textDescWidth / 2, cy + radarToTextYMargin + textDescHeight, textDescPaint);
                        canvas.drawText(dataStr, cx - textDataWidth / 2, cy + radarToTextYMargin + textDataHeight + textDescHeight, textDataPaint);
                    } else { // 上面
                        canvas.drawText(desc, cx - textDescWidth / 2, cy - radarToTextYMargin - textDataHeight, textDescPaint);
                        canvas.drawText(dataStr, cx - textDataWidth / 2, cy - radarToTextYMargin, textDataPaint);
                    }
                    continue;
                }
                // Normalises the angle to [0, 2π) for the side test; angles below π/2 or above
                // 3π/2 count as the right side.
                angle = angle % (2 * Math.PI);
                if ((angle >= 0 && angle < Math.PI / 2) || (angle > 3 * Math.PI / 2 && angle <= 2 * Math.PI)) { // 右侧
                    // Right-side text starts radarToTextMargin past the vertex, with the rate
                    // centered under the label.
                    canvas.drawText(desc, cx  + radarToTextMargin, cy, textDescPaint);
                    canvas.drawText(dataStr, cx + radarToTextMargin + textDescWidth / 2 - textDataWidth / 2, cy + textDataHeight, textDataPaint);
                } else { // 左侧
                    // Left-side text ends radarToTextMargin before the vertex, again with the rate
                    // centered under the label.
                    canvas.drawText(desc, cx  - (textDescWidth) - radarToTextMargin, cy, textDescPaint);
                    canvas.drawText(dataStr, cx - radarToTextMargin - textDescWidth / 2 - textDataWidth / 2, cy + textDataHeight, textDataPaint);
                }
            }
        }
    }

    public void setData(List<CourseTestReportModel.KnowledgePointAnalysisBean> dataList) {
        // The list is read on every draw, so later changes to it show on the next invalidate.
        this.dataList = dataList;
        invalidate();
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // Each call starts a new animator from 0, so the data polygon restarts from the center;
        // the interpolator eases the start and the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(maxAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the eased progress and redraws, which rescales every data
                // point.
                currentPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
