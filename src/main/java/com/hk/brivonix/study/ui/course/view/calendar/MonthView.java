/*
 * Lays out one month of day views in a seven-column grid, shifting the first row by the offset of
 * the month's first weekday. initMonth must run after setAdapter: it sizes the child list to the
 * month's day count, rebinding reused children and creating missing ones through the adapter. Each
 * created child sends taps to the parent CalendarView's updateClickDay and then to its
 * ItemOnClickListeners, so setParent is needed before any tap.
 */
package com.hk.brivonix.study.ui.course.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.hk.brivonix.study.util.CalendarUtil;

/**
 * 月份View，此类采用了{@link ViewGroup}的布局方式，
 * 开发者可以实现{@link MonthViewAdapter}来实现一个自定义的Item布局。
 */
public class MonthView extends ViewGroup {
    /**
     * 每个月份的年份
     */
    private int mYear;
    /**
     * 当前月份
     */
    private int mMonth;
    /**
     * 该月份有几行
     */
    private int mLineCount;
    /**
     * 该月份1号是周几
     */
    private int mStartDiff;
    private MonthViewAdapter mAdapter;

    private CalendarView mParent;

    public MonthViewAdapter getAdapter() {
        return mAdapter;
    }

    public void setParent(CalendarView parent) {
        this.mParent = parent;
    }

    /**
     * 获取该月份的month
     */
    public int getMonth() {
        return mMonth;
    }

    /**
     * 获取该月份的year
     */
    public int getYear() {
        return mYear;
    }

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 给该月份传入参数，计算成员数据
     */
    public void initMonth(int year, int month, int lineCount, int startDiff) {
        this.mYear = year;
        this.mMonth = month;
        this.mLineCount = lineCount;
        this.mStartDiff = CalendarUtil.getMonthViewStartDiff(year, month,
                startDiff);

        // 计算每个月天数，即有多少个Child（日期）
        int count = CalendarUtil.getMonthDaysCount(year, month);

        // A reused page drops surplus trailing children: going from a 31-day to a 28-day month
        // removes the last three.
        for (int i = getChildCount(); i > count; i--) {
            this.removeViewAt(i - 1);
        }

        for (int i = 0; i < count; i++) {
            if (mAdapter != null) {
                // Existing children are rebound in place and the returned view is ignored; only
                // newly created children get a click listener.
                if (getChildAt(i) != null) {
                    mAdapter.getView(getChildAt(i), i, MonthView.this);
                } else {
                    View view = mAdapter.getView(getChildAt(i), i,
                            MonthView.this);
                    addView(view);
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The day comes from the child's index at click time, so child i
                            // stands for day i + 1.
                            int day = MonthView.this.indexOfChild(v) + 1;
                            mParent.updateClickDay(day);
                            if (mParent != null) {
                                for (ItemOnClickListener listener : mParent.getItemOnClickListeners()) {
                                    listener.onClick(mYear, mMonth, day);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Example: an inner width of 700px gives 100px cells, so a child 60px wide in column 2
        // gets left = 200 + (100 - 60) / 2 = 220. Children keep their measured width but are
        // stretched to the full row height.
        int columnCount = 7;
        int lineCount = mLineCount;
        int itemCount = getChildCount();
        // 行宽
        float lineWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                / (columnCount * 1f);
        // 列高
        float columnHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom())
                / (lineCount * 1f);

        int i = 0;
        for (int y = 0; y < mLineCount; y++) {
            for (int x = 0; x < 7; x++) {
                if (i < itemCount) {
                    // 如果星期讲空出来了，给它补上
                    if (y == 0 && x < mStartDiff) {
                        x = mStartDiff;
                    }
                    View v0 = getChildAt(i);
                    int itemWidth = v0.getMeasuredWidth();
                    Log.d("width", "" + getChildAt(i).getMeasuredHeight());
                    float l0 = x * lineWidth + (lineWidth - itemWidth) / 2f;
                    v0.layout((int) l0, (int) (y * columnHeight),
                            (int) (l0 + itemWidth), (int) ((y + 1) * columnHeight));
                    i++;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the month's own specs, and onLayout uses only their width.
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAdapter(MonthViewAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * 更新红点数据
     */
    public void updateRed(Object data) {
        mAdapter.updateData(data, this);
    }
}
