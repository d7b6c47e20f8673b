/*
 * Draws a single horizontal bar split into nodesNum equal rounded segments separated by nodeSpace
 * pixels. The first currentNodeNO segments are filled with the arrive color and the rest with the
 * not-arrived color. The constructor reads counts, colors and sizes from the study_customview XML
 * attributes, init() builds the two fill paints, onMeasure fixes the height to the line height,
 * and onDraw spreads the segments across the full measured width. setNodesAndCurrentNum changes
 * only the two counts and redraws; the colors stay as read at construction.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;

public class TaskLineView extends View {

    /**
     * nodeGrayPaint carries noArriveProgressLineColor and nodeWhitePaint carries
     * arriveProgressLineColor, so completed segments are painted with nodeWhitePaint whatever its
     * name suggests.
     */
    private Paint nodeGrayPaint, nodeWhitePaint;
    private Context mContext;
    private int nodesNum;//节点数量
    private int currentNodeNO;//当前有几个节点完成了任务
    private int noArriveProgressLineColor;//未到的线条颜色
    private int arriveProgressLineColor;//普通进度的颜色
    private int progressLineLength;//每一段线条的长度
    private int progressLineHeight;//线条的高度
    private int nodeSpace;//Node之间的间距
    /**
     * Corner radius used for every segment, taken from a dimension resource rather than from an
     * XML attribute.
     */
    private int mRadius;
    /**
     * Created once on first use and reused for every later low-version draw, so onDraw allocates
     * no new RectF per segment.
     */
    private RectF mKitKatRectF;// 低版本圆角需要的RectF

    public TaskLineView(Context context) {
        this(context, null);
    }

    public TaskLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.study_customview);
        // When an attribute is absent the view falls back to 7 nodes with none completed and the
        // literal colors below.
        nodesNum = mTypedArray.getInteger(R.styleable.study_customview_nodesNum, 7);
        currentNodeNO = mTypedArray.getInteger(R.styleable.study_customview_currentNodeNO, 0);
        noArriveProgressLineColor = mTypedArray.getColor(R.styleable.study_customview_noArriveProgressLineColor, Color.parseColor("#FFFFFF"));
        arriveProgressLineColor = mTypedArray.getColor(R.styleable.study_customview_arriveProgressLineColor, Color.parseColor("#EA9641"));
        // These fallback numbers are returned as raw pixels, not dp, when the attribute is
        // missing.
        progressLineLength = mTypedArray.getDimensionPixelSize(R.styleable.study_customview_progressLineLength, 140);
        progressLineHeight = mTypedArray.getDimensionPixelSize(R.styleable.study_customview_progressLineHeight, 4);
        nodeSpace = mTypedArray.getDimensionPixelSize(R.styleable.study_customview_nodeSpace, 2);
        mTypedArray.recycle();

        init();
    }

    private void init() {
        mRadius = mContext.getResources().getDimensionPixelSize(R.dimen.resource_library_4dp);
        nodeGrayPaint = new Paint();
        nodeGrayPaint.setColor(noArriveProgressLineColor);
        nodeGrayPaint.setAntiAlias(true);
        nodeGrayPaint.setStyle(Paint.Style.FILL);
        nodeGrayPaint.setStrokeJoin(Paint.Join.ROUND);
        nodeGrayPaint.setStrokeCap(Paint.Cap.ROUND);

        nodeWhitePaint = new Paint();
        nodeWhitePaint.setStyle(Paint.Style.FILL);
        nodeWhitePaint.setColor(arriveProgressLineColor);
        nodeWhitePaint.setAntiAlias(true);
        nodeWhitePaint.setStrokeJoin(Paint.Join.ROUND);
        nodeWhitePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws one rounded rectangle with equal x and y corner radius. Above LOLLIPOP (API 22 and up)
     * it uses the four-float overload, while API 21 and lower copy the bounds into the shared
     * mKitKatRectF and use the RectF overload.
     */
    private void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, int radius, Paint mPaint) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { // 判断版本,高版本直接使用系统方法
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, mPaint);
        } else { // 低版本则动态构造RectF类
            if (mKitKatRectF == null) {
                mKitKatRectF = new RectF();
            }
            mKitKatRectF.left = left;
            mKitKatRectF.top = top;
            mKitKatRectF.right = right;
            mKitKatRectF.bottom = bottom;
            canvas.drawRoundRect(mKitKatRectF, radius, radius, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative node count draws nothing, which also keeps the division below from
        // dividing by zero.
        if (nodesNum <= 0) {
            return;
        }
        int width = getWidth();
        // The integer division happens before the float assignment, so the width is truncated.
        // With width 1000, 7 nodes and space 2 this gives (1000 - 12) / 7 = 141; the last segment
        // ends at 7*141 + 6*2 = 999, leaving one pixel empty on the right. Padding is not
        // subtracted.
        float mLineWidth = (width - (nodesNum - 1) * nodeSpace) / nodesNum;
        for (int i = 0; i < nodesNum; i++) {
            // Segments with an index below currentNodeNO count as done, so a value above nodesNum
            // fills all of them and zero or a negative value fills none.
            if (i < currentNodeNO) {
                // Segment i starts after i segments and i gaps and runs vertically from 0 to
                // progressLineHeight.
                drawRoundRect(canvas, i * mLineWidth + i * nodeSpace, 0, (i + 1) * mLineWidth + i * nodeSpace, progressLineHeight, mRadius, nodeWhitePaint);
            } else {
                drawRoundRect(canvas, i * mLineWidth + i * nodeSpace, 0, (i + 1) * mLineWidth + i * nodeSpace, progressLineHeight, mRadius, nodeGrayPaint);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores heightMeasureSpec and is always progressLineHeight. The width is the
        // spec size as given, so under an UNSPECIFIED spec it may be 0 and nothing visible is
        // drawn.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, progressLineHeight);
    }

    /**
     * The numbers are not validated. invalidate() reruns onDraw with the new split, and no
     * remeasure is needed because the height does not depend on them.
     */
    public void setNodesAndCurrentNum(int nodesNum, int currentNodeNO) {//设置节点数和当前任务完成数
        this.nodesNum = nodesNum;
        this.currentNodeNO = currentNodeNO;
        invalidate();
    }
}
