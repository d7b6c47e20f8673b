/*
 * Draws a horizontal bar chart, with one labelled bar per item given to setDatas, laid over evenly
 * spaced vertical grid lines. setDatas stores the items, the type and the full-scale value, and
 * works out the height that onMeasure then reports. It also starts a one-second animation whose
 * progress, kept in currentPercent, grows each bar out from the left margin on every onDraw.
 * transformData maps an item's content to the bar's right edge. Items with zero or negative
 * content get a short fixed stub with a placeholder text. Values are shown as a score or as
 * minutes and seconds, depending on the type.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IChartModel;

import java.util.List;

/**
 * 两种类型统计图
 * 1：正确率统计
 * 2：耗时统计
 */
public class ChartView extends View {
    //正确率统计
    public final static int SCORE_ANALYSIS = 0;
    //耗时统计
    public final static int TIME_ANALYSIS = 1;

    //设置最大时间
    private float maxTime = 7200;
    //设置最大分数
    private float maxScore = 100;
    //记录传入的数据
    private List<? extends IChartModel> datas;
    //最大值（传入值，或者maxScore、maxTime）
    private float maxValue;
    //记录当前数据类型
    private int type;

    /**
     * The line and text paints are built once in init, while bar paints are made fresh for each
     * bar by initRectPaint because each bar gets its own color or shader.
     */
    private Paint mLinePaint;
    private TextPaint mCoordinatePaint;
    private Paint mDataPaint;

    //颜色的起始和中止
    private int[] startColors = new int[]{Color.parseColor("#FFFF5F00"), Color.parseColor("#FFFFD831"), Color.parseColor("#FF15D564")};
    /**
     * Start and end colors are paired by index and picked with the item index modulo 3, so the
     * fourth bar reuses the first pair.
     */
    private int[] endColors = new int[]{Color.parseColor("#FFFFEFE5"), Color.parseColor("#FFFFEFE5"), Color.parseColor("#FFE8FAEF")};
    //占位的高度
    private int normalSpace = dip2px(this.getContext(), 14f);
    //图线上下留白
    private int marginBottomTop = dip2px(this.getContext(), 12f);
    //图形的宽
    private int dataWidth = dip2px(this.getContext(), 16f);
    //画x轴label数量
    private int labelCount = 6;
    //x轴每个label之间的距离
    private int labelSpace = dip2px(this.getContext(), 43f);
    //x轴左边留白距离
    private int leftCoordinateMargin = dip2px(this.getContext(), 40f);
    //x轴右边留白距离
    private int rightCoordinateMargin = dip2px(this.getContext(), 68f);

    //矩形右端到数据文字的距离
    private int xToDataTextLength = dip2px(this.getContext(), 10f);
    //没有数据时，显示图形的长度
    private int zeroHeight = dip2px(this.getContext(), 10f);

    //原点坐标
    private int xPoint = 0, yPoint = 0;
    //当前控件的高度
    private int height = 0;
    //动画默认时间ms
    private int maxAnimTime = 1000;
    /**
     * 当前百分比多少比例
     */
    private float currentPercent;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The dp-sized fields are already filled by this point, because
     * field initializers run after View's constructor has stored the context that getContext
     * returns.
     */
    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Converts sp to pixels with the font scale and adds 0.5 before the int cast, which rounds
     * positive results to the nearest pixel: 12sp at scale 1.3 is 15.6, plus 0.5 gives 16.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Uses the same rounding for dp: 14dp at density 2.75 is 38.5, plus 0.5 gives 39.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (0.5f + dpValue * density);
    }

    /**
     * 画坐标轴
     */
    private void drawAxesLines(Canvas canvas) {
        // Draws labelCount lines, each running from yPoint (0) to the bottom, stepped by the
        // labelSpace that onDraw recomputes just before this call.
        for (int i = 0; i < labelCount; i++) {
            canvas.drawLine(leftCoordinateMargin + labelSpace * i, yPoint, leftCoordinateMargin + labelSpace * i, getHeight(), mLinePaint);
        }
    }

    /**
     * 画数据,一定比例数据
     */
    private void drawData(Canvas canvas) {
        //计算矩形的高:记录每次画矩形的位置,初始值为y轴加上marginBottomTop的值
        int mRectTopY = yPoint + marginBottomTop;
        //矩形的左坐标为x轴
        float mRectRightX, mRectLeftX;
        // xPoint is 0, so bars start at leftCoordinateMargin, which is also where the first grid
        // line sits and where transformData places a bar at percent 0; titles are drawn from x =
        // 0, to the left of the bars.
        mRectLeftX = xPoint + leftCoordinateMargin;
        Paint paint;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                //y轴开始位置,第一个数之前留一个normalSpace
                if (i > 0) {
                    // Each bar sits dataWidth + normalSpace below the previous one, which is the
                    // same spacing setDatas uses when it sizes the view.
                    mRectTopY += dataWidth + normalSpace;
                }
                IChartModel data = datas.get(i);
                paint = initRectPaint();
                mRectRightX = 0;
                if (data != null) {
                    //数据
                    drawTitle(canvas, xPoint, mRectTopY + dataWidth / 2, data.getTitle(), mCoordinatePaint);
                    // Zero or negative content is not scaled: it gets a fixed zeroHeight stub in
                    // the pair's solid start color, which does not follow the animation, and a
                    // placeholder in place of the number.
                    if (data.getContent() <= 0) {
                        //矩形的右坐标为左坐标加上zeroHeight
                        mRectRightX = mRectLeftX + zeroHeight;
                        paint.setColor(startColors[i % 3]);
                        String changedContent = "";
                        if (type == SCORE_ANALYSIS) {
                            changedContent = "--分";
                        } else if (type == TIME_ANALYSIS) {
                            changedContent = "-\'-\"";
                        }
                        drawTitle(canvas, mRectRightX + xToDataTextLength, mRectTopY + dataWidth / 2, changedContent, mDataPaint);
                    } else {
                        //图形右边的位置
                        mRectRightX = transformData(data.getContent());
                        // The gradient runs from the start color at the bar's right end to the end
                        // color at its left end, with CLAMP holding those colors beyond both
                        // points; it is rebuilt on every frame as the right end moves.
                        paint.setShader(new LinearGradient(mRectRightX, mRectTopY, mRectLeftX, mRectTopY, startColors[i % 3], endColors[i % 3], Shader.TileMode.CLAMP));
                        //显示数据,根据类型显示
                        String changedContent = "";
                        if (type == SCORE_ANALYSIS) {
                            // Float content is joined to the unit as is, so 85 shows as 85.0
                            // followed by the unit.
                            changedContent = data.getContent() + "分";
                        } else if (type == TIME_ANALYSIS) {
                            changedContent = getTimeString(data.getContent());
                        }
                        drawTitle(canvas, mRectRightX + xToDataTextLength, mRectTopY + dataWidth / 2, changedContent, mDataPaint);
                    }
                }
                //画完成的矩形
                canvas.drawRoundRect(new RectF(mRectLeftX, mRectTopY, mRectRightX, mRectTopY + dataWidth), dip2px(getContext(), 11.5f), dip2px(getContext(), 11.5f), paint);
            }
        }
    }

    private void drawTitle(Canvas canvas, float x, float y, String msg, Paint mPaint) {
        canvas.drawText(msg, x, getCenterBaseLine(mPaint, y), mPaint);
    }

    /**
     * 获取文字基准
     */
    private float getCenterBaseLine(Paint mPaint, float centerY) {
        // Font metrics top is negative and bottom is positive relative to the baseline, so
        // subtracting their average moves the baseline until the text's middle lands on centerY:
        // top -30 and bottom 8 give a baseline at centerY + 11.
        return centerY - (mPaint.getFontMetrics().bottom + mPaint.getFontMetrics().top) / 2;
    }

    /**
     * 初始化矩形paint
     *
     * @return
     */
    private Paint initRectPaint() {
        Paint tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setDither(true);
        tempPaint.setAntiAlias(true);
        tempPaint.setStrokeWidth(1);
        return tempPaint;
    }

    //将时间换算为选定的时间格式
    private String getTimeString(float seconds) {
        // Minutes are truncated: 125.5 seconds gives 2, padded to 02, and the remainder gives 5
        // (from 5.5), padded to 05; both fill the use_time_m_s string. Minutes are not capped, so
        // 6000 seconds gives 100.
        int i = (int) (seconds / 60.0F);
        String s;
        if (i >= 0 && i <= 9) {
            s = "0" + i;
        } else {
            s = "" + i;
        }
        i = (int) (seconds % 60.0F);
        String s1;
        if (i >= 0 && i <= 9) {
            s1 = "0" + i;
        } else {
            s1 = "" + i;
        }
        return getContext().getString(R.string.use_time_m_s, s, s1);
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);
        //线的颜色
        mLinePaint.setColor(Color.parseColor("#F2F2F2"));
        //线宽
        mLinePaint.setStrokeWidth(dip2px(getContext(), 0.5f));

        mCoordinatePaint = new TextPaint();
        mCoordinatePaint.setDither(true);
        mCoordinatePaint.setAntiAlias(true);
        //名字的颜色
        mCoordinatePaint.setColor(Color.parseColor("#999999"));
        //名字字体
        mCoordinatePaint.setTextSize(sp2px(getContext(), 12f));

        mDataPaint = new Paint();
        mDataPaint.setDither(true);
        mDataPaint.setAntiAlias(true);
        mDataPaint.setColor(Color.parseColor("#333333"));
        mDataPaint.setTextSize(sp2px(getContext(), 12f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //控件的宽 - 留白左侧padding - 留白右侧 =动态控件周长，再除移除坐标和单位宽度得到 x轴间距
        labelSpace = (getWidth() - leftCoordinateMargin - rightCoordinateMargin) / (labelCount - 1);
        drawAxesLines(canvas);
        drawData(canvas);
    }

    private void startAnim() {

        // Animates from 0 to 1 over maxAnimTime ms with ease-in-out; each update stores the value
        // in currentPercent and invalidates, so every bar is redrawn at that fraction of its
        // length. Each call starts a new animator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1F);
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

    private float transformData(float curData) {
        float curPercent = 0;
        // Values are divided by maxValue from setDatas (maxTime or maxScore when none was given),
        // and are capped at full length. Any other type leaves the percent at 0, so the bar has
        // zero length.
        if (type == TIME_ANALYSIS) {
            if (curData >= maxValue) {
                curPercent = 1f * currentPercent;
            } else {
                curPercent = (curData / maxValue) * currentPercent;
            }
        } else if (type == SCORE_ANALYSIS) {
            if (curData >= maxValue) {
                curPercent = 1f * currentPercent;
            } else {
                curPercent = (curData / maxValue) * currentPercent;
            }
        }
        // Steps linearly from the left margin at percent 0 to width minus the right margin at
        // percent 1: a width of 1000, margins of 120 and 204 and percent 0.5 give 796 * 0.5 + 120
        // * 0.5 = 458.
        return (getWidth() - rightCoordinateMargin) * curPercent + leftCoordinateMargin * (1 - curPercent);
    }

    /**
     * 设置控件的数据
     * 1：数据数组可变
     * 2：最大值可设置
     *
     * @param list     需要绘画的数据
     * @param maxValue 最大值
     * @param type     图表类型<ChartView#TIME_ANALYSIS</>1> 或者<ChartView#SCORE_ANALYSIS</>0>
     */
    public void setDatas(List<? extends IChartModel> list, float maxValue, int type) {
        datas = list;
        this.type = type;
        // Only a positive maxValue is kept; otherwise type 0 falls back to maxScore (100) and type
        // 1 to maxTime (7200), and any other type keeps the previous maxValue.
        if (maxValue > 0) {
            this.maxValue = maxValue;
        } else if (type == 0) {
            this.maxValue = maxScore;
        } else if (type == 1) {
            this.maxValue = maxTime;
        }
        if (list != null) {
            if (list.size() > 1) {
                // Adds both outer margins, the bars and the gaps between them: margins of 36,
                // dataWidth 48 and normalSpace 42 (density 3) give 72 + 144 + 84 = 300 for three
                // items. An empty list still gives 72, and a null list keeps the previous height.
                height = marginBottomTop * 2 + list.size() * dataWidth + (list.size() - 1) * normalSpace;
            } else {
                height = marginBottomTop * 2 + list.size() * dataWidth;
            }
        }
        //设置控件高度
        requestLayout();
        // requestLayout makes onMeasure apply the new height, and the animation restarts from 0,
        // so the bars grow again on each call.
        startAnim();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once data is set, the chart is as high as its bars need (see setDatas).
        if (height > 0) {
            // Only the height is replaced; the width stays as super.onMeasure measured it from the
            // parent's spec.
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }


}
