/*
 * Draws an animated bar chart with two groups of rounded bars, time bars first and score bars
 * after a wider gap, over evenly spaced horizontal grid lines. setDatas stores both lists and
 * their full-height limits, then starts a 0-to-1 animator whose updates set currentPercent and
 * invalidate the view. Each onDraw recomputes the baseline, the grid spacing and, when both lists
 * are set, the left margin that centres all bars, then drawAxesLines and drawData paint over that
 * geometry. transformData maps a value to a bar top and multiplies its share by currentPercent, so
 * all bars rise together during the animation.
 */
package com.hk.brivonix.practice.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.CourseTestReportModel;

import java.util.List;

public class CustomChart extends View {
    //柱子X坐标起点和Y坐标原点
    private int xPoint, yPoint;
    //坐标轴的画笔、坐标文字（柱顶文字、坐标轴下文字）的画笔 、一般文字画笔
    private Paint mLinePaint, mDataPaint;
    private TextPaint mCoordinatePaint;
    //X轴刻度的长度(xScale),Y轴刻度的长度  Y轴刻度间隔
    private int xScale, yScale;
    private int yToDataTextLength;//数据距离文字距离
    private int zeroHeight;//0数据高度

    /**
     * Value at which a time bar reaches full height; larger values are clamped. getTimeString
     * reads time values as seconds.
     */
    private int maxTime = 7200;//最大值默认7200
    /**
     * Score at which a score bar reaches full height; setDatas replaces it only with a positive
     * value.
     */
    private float maxScore = 100;
    private int normalSpace;
    /**
     * Gap between the last time bar and the first score bar; setDatas sets it to 0 when there are
     * no scores, so no empty space is reserved for them.
     */
    private int diffSpace;
    private int normalSpaceCount;
    private int dataWidth;
    /**
     * Bar colours by position: a bar's gradient runs from startColors at its top to endColors at
     * the baseline, and zero-value bars use only the start colour.
     */
    private int[] startColors = {Color.parseColor("#FFFF5F00"), Color.parseColor("#FFFFD831"),
            Color.parseColor("#FF15D564")};
    private int[] endColors = {Color.parseColor("#FFFFEFE5"), Color.parseColor("#FFFFEFE5"),
            Color.parseColor("#FFE8FAEF")};
    //Y轴刻度数
    private int yLable = 5;
    private int xCoordinateTextMargin;
    private int contentMargin;//左右侧与第一条数据的间隔
    private int bottomCoordinateMargin;
    private int topCoordinateMargin;

    private List<CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean> scoreDatas;
    private List<CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean.UseTimeAnalysisBean> timeDatas;
    private int maxAnimTime = 1000;
    /**
     * Animation progress from 0 to 1, written by the animator and read by transformData; while it
     * is 0, bars with positive values have their tops on the baseline.
     */
    private float currentPercent;

    public CustomChart(Context context) {
        this(context, null);
    }

    public CustomChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts every fixed dimension once from dp or sp to pixels for the display density, e.g.
     * 16dp at density 3 gives a 48px bar width.
     */
    private void init() {
        yToDataTextLength = dip2px(getContext(), 8);
        zeroHeight = dip2px(getContext(), 10);
        normalSpace = dip2px(getContext(), 28);
        diffSpace = dip2px(getContext(), 70);
        dataWidth = dip2px(getContext(), 16);
        contentMargin = dip2px(getContext(), 30);
        bottomCoordinateMargin = dip2px(getContext(), 40);
        xCoordinateTextMargin = dip2px(getContext(), 10);
        topCoordinateMargin = dip2px(getContext(), 25);
        //初始化轴线画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);
        mLinePaint.setColor(Color.parseColor("#EBEBEB"));
        mLinePaint.setStrokeWidth(2);
        //初始化坐标文字画笔
        mCoordinatePaint = new TextPaint();
        mCoordinatePaint.setDither(true);
        mCoordinatePaint.setAntiAlias(true);
        mCoordinatePaint.setColor(Color.parseColor("#999999"));
        mCoordinatePaint.setTextSize(sp2px(getContext(), 12));
        mCoordinatePaint.setTextAlign(Paint.Align.CENTER);
        //初始化数据文字画笔
        mDataPaint = new Paint();
        mDataPaint.setDither(true);
        mDataPaint.setAntiAlias(true);
        mDataPaint.setColor(Color.parseColor("#333333"));
        mDataPaint.setTextSize(sp2px(getContext(), 12));
        mDataPaint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * Draws yLable + 1 full-width lines from the baseline upward, one every yScale pixels, so the
     * top line lands at or a few pixels below topCoordinateMargin because onDraw divides with
     * integers.
     */
    private void drawAxesLines(Canvas canvas) {
        for (int i = 0; i <= yLable; i++) {
            canvas.drawLine(xPoint, yPoint - yScale * i, getWidth(), yPoint - yScale * i, mLinePaint);
        }
    }

    /**
     * Lays bars out left to right from xPoint + contentMargin: each bar after the first in a group
     * moves x by normalSpace + dataWidth, and the switch from time to score bars moves it by
     * diffSpace + dataWidth. Each bar is a rounded rectangle from its top down to yPoint, with its
     * title under the axis and its value text yToDataTextLength above its top.
     */
    private void drawData(Canvas canvas) {
        int x = xPoint + contentMargin;
        if (timeDatas != null && timeDatas.size() > 0) {
            for (int i = 0; i < timeDatas.size(); i++) {
                if (i > 0)
                    x += (normalSpace + dataWidth);
                CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean.UseTimeAnalysisBean timeData = timeDatas.get(i);
                Paint paint = initRectPaint();
                float top = 0;
                if (timeData != null) {
                    drawXText(canvas, x + dataWidth / 2, timeData.getTitle());
                    // A zero or negative time still draws a zeroHeight stub in the flat start
                    // colour, labelled with a placeholder instead of a time.
                    if (timeData.getContent() <= 0) {
                        top = yPoint - zeroHeight;
                        // startColors is indexed with i % 3 here, so entries beyond the third
                        // reuse the three colours, as the score loop does.
                        paint.setColor(startColors[i % 3]);
                        canvas.drawText("-'-\"", x + dataWidth / 2, top - yToDataTextLength, mDataPaint);
                    } else {
                        // Type 0 scales against maxTime; the gradient spans only the bar's own
                        // height, so short and tall bars both show the full colour range.
                        top = transformData(timeData.getContent(), 0);
                        paint.setShader(new LinearGradient(x, top, x, yPoint, startColors[i % 3], endColors[i % 3], Shader.TileMode.CLAMP));
                        canvas.drawText(getTimeString(timeData.getContent()), x + dataWidth / 2, top - yToDataTextLength, mDataPaint);
                    }
                }
                canvas.drawRoundRect(new RectF(x, top, x + dataWidth, yPoint), dip2px(getContext(), 11.5f), dip2px(getContext(), 11.5f), paint);
            }
        }
        // Runs even when there are no time bars, so the score group always starts diffSpace +
        // dataWidth after the starting x.
        x += (diffSpace + dataWidth);
        if (scoreDatas != null && scoreDatas.size() > 0) {
            for (int i = 0; i < scoreDatas.size(); i++) {
                if (i > 0)
                    x += (normalSpace + dataWidth);
                CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean scoreData = scoreDatas.get(i);
                Paint paint = initRectPaint();
                float top = 0;
                if (scoreData != null) {
                    drawXText(canvas, x + dataWidth / 2, scoreData.getTitle());
                    // Zero or negative scores get the same stub treatment, with a placeholder
                    // score label.
                    if (scoreData.getContent() <= 0) {
                        top = yPoint - zeroHeight;
                        paint.setColor(startColors[i % 3]);
                        canvas.drawText("--分", x + dataWidth / 2, top - yToDataTextLength, mDataPaint);
                    } else {
                        // Type 1 scales against maxScore, e.g. 80 of 100 at full progress puts the
                        // top 80% of the way from yPoint up to topCoordinateMargin.
                        top = transformData(scoreData.getContent(), 1);
                        paint.setShader(new LinearGradient(x, top, x, yPoint, startColors[i % 3], endColors[i % 3], Shader.TileMode.CLAMP));
                        canvas.drawText(scoreData.getContent() + "分", x + dataWidth / 2, top - yToDataTextLength, mDataPaint);
                    }
                }
                canvas.drawRoundRect(new RectF(x, top, x + dataWidth, yPoint), dip2px(getContext(), 11.5f), dip2px(getContext(), 11.5f), paint);
            }
        }
    }

    /**
     * Wraps the title into a centred layout 26dp wide and draws it starting xCoordinateTextMargin
     * below the baseline; save and restore keep the translation from shifting later drawing.
     */
    private void drawXText(Canvas canvas, int x, String text) {
        StaticLayout layout = new StaticLayout(text, mCoordinatePaint, dip2px(getContext(), 26), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        canvas.save();
        canvas.translate(x, yPoint + xCoordinateTextMargin);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Splits seconds into whole minutes and remaining seconds for the format string, e.g. 125
     * becomes 2 and 5; fractional seconds are dropped.
     */
    private String getTimeString(float time) {
        return getContext().getString(R.string.use_time_m_s, (int) (time / 60), (int) (time % 60));
    }

    //初始化矩形画笔
    private Paint initRectPaint() {
        // A fresh Paint per bar keeps one bar's shader from carrying over to the next, where it
        // would override a later setColor.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        return paint;
    }

    /**
     * dip 转为 px
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 11.5dp at
        // density 2.5 is 28.75, plus 0.5 is 29.25, so 29px.
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * fontScale + 0.5f);
    }

    /**
     * sp 转为 px
     */

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Each call starts a new animator that moves currentPercent from 0 to 1 over maxAnimTime
     * milliseconds, easing in and out and redrawing on every frame.
     */
    private void startAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(maxAnimTime);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Clamps the value to its maximum, scales the share by currentPercent and interpolates between
     * yPoint at share 0 and topCoordinateMargin at share 1. Example: yPoint 500, top margin 75,
     * time 3600 of 7200 at full progress gives 500 * 0.5 + 75 * 0.5 = 287.5. A type other than 0
     * or 1 returns yPoint.
     */
    private float transformData(float data, int type) {
        float percent = 0;
        if (type == 0) {
            if (data >= maxTime) {
                percent = 1.0f;
            } else {
                percent = data / maxTime;
            }
        } else if (type == 1) {
            if (data >= maxScore) {
                percent = 1.0f;
            } else {
                percent = data / maxScore;
            }
        }
        percent = percent * currentPercent;
        return yPoint * (1 - percent) + topCoordinateMargin * percent;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获得原点的X值和Y值
        xPoint = 0;
        // The baseline sits bottomCoordinateMargin above the bottom edge, leaving room for the
        // wrapped titles; these values are recomputed on every frame, so size changes take effect.
        yPoint = getHeight() - bottomCoordinateMargin;
        //Y轴的刻度之间的距离
        yScale = (getHeight() - bottomCoordinateMargin - topCoordinateMargin) / yLable;
        normalSpaceCount = 0;
        if (scoreDatas != null && scoreDatas.size() > 1) {
            normalSpaceCount += (scoreDatas.size() - 1);
        }
        if (timeDatas != null && timeDatas.size() > 1) {
            normalSpaceCount += (timeDatas.size() - 1);
        }

        // Centres all bars by splitting the leftover width evenly: width 1080, three time and two
        // score bars of 48, three gaps of 84 and a diffSpace of 210 give (1080 - 240 - 252 - 210)
        // / 2 = 189. If either list is null, the previous margin is kept.
        if (scoreDatas != null && timeDatas != null)
            contentMargin = (getWidth() - (scoreDatas.size() + timeDatas.size()) * dataWidth - normalSpaceCount * normalSpace - diffSpace) / 2;
        //画轴线
        drawAxesLines(canvas);
        //画数据直方图
        drawData(canvas);
    }

    /**
     * Replaces both lists, keeps the current limits when a non-positive maxTime or maxScore is
     * passed, and restarts the grow-in animation from zero.
     */
    public void setDatas(List<CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean.UseTimeAnalysisBean> timeDatas
            , List<CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean> scoreDatas, int maxTime, float maxScore) {
        this.scoreDatas = scoreDatas;
        this.timeDatas = timeDatas;
        if (maxScore > 0)
            this.maxScore = maxScore;
        if (maxTime > 0)
            this.maxTime = maxTime;
        if (scoreDatas == null || scoreDatas.size() == 0) {
            diffSpace = 0;
        }
        startAnim();
    }
}
