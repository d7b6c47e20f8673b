/*
 * Shows course buttons as pages of a ViewPager, each page a CourseCenterTaskGridView of up to four
 * columns, with a row of indicator dots below. setData stores the list and class number and works
 * out the column and page counts. initViewPager then inflates one grid per page, slices the list
 * into it and hands each grid, its page index and its slice to the TaskGirdViewListener.
 * initLinearLayout rebuilds the dots and swaps in a fresh page-change listener. The listener has
 * to be set before setData, because pages built without it get no adapter.
 */
package com.hk.brivonix.study.ui.course.view.courseCenterTask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.util.DpPx;

import java.util.ArrayList;
import java.util.List;

/**
 * 上边是分页。主要用来显示数据
 */
public class CourseCenterTaskView extends LinearLayout {

    /**
     * Cap on columns per page; setData never lets number exceed it.
     */
    private static final int maxNum = 4;
    private final Context context;
    private final ViewPager viewPager; //viewPager
    private final LinearLayout indicatorLayout; //指标点Layout
    /**
     * Columns per page, recomputed by setData as min(size, maxNum); 3 buttons give 3 columns, 10
     * give 4.
     */
    private int number = 4; //每个页面显示的数目
    /**
     * Page count, ceil(size / number); 10 buttons at 4 per page give 3 pages.
     */
    private int pageSize;
    private List<CourseCenterModelV1.CourseButton> dataList;
    private TaskGirdViewListener taskGirdViewListener;
    /**
     * Kept so the next initLinearLayout call can remove it before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private String clazzNumber;

    public CourseCenterTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.study_view_course_center_task, this, true);
        viewPager = findViewById(R.id.study_task_viewpager);
        indicatorLayout = findViewById(R.id.study_task_indicator_layout);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < pageSize; i++) {
            View view = inflater.inflate(R.layout.study_view_course_center_view_page, null);
            CourseCenterTaskGridView gridView = view.findViewById(R.id.study_course_center_task_grid_view);
            gridView.setNumColumns(number);
            //当有数据回来接口回调,通知列表使用
            if (taskGirdViewListener != null) {
                // dataList is non-null and non-empty here, because setData returns before calling
                // initViewPager otherwise.
                int size = dataList.size();
                List<CourseCenterModelV1.CourseButton> itemDataList;
                if (i == pageSize - 1) {  //表示是最后一页
                    itemDataList = new ArrayList<>();
                    // The last page takes everything from i * number to the end; with 10 buttons
                    // at 4 per page, page 2 gets items 8 and 9.
                    for (int j = i * number; j < size; j++) {
                        itemDataList.add(dataList.get(j));
                    }
                } else {
                    itemDataList = new ArrayList<>();
                    // Earlier pages take exactly number items; page 0 of 10 buttons gets items 0
                    // to 3, page 1 gets 4 to 7.
                    for (int j = i * number; j < (size >= number ? (i + 1) * number : size); j++) {
                        itemDataList.add(dataList.get(j));
                    }
                }
                gridView.setAdapter(new TaskButtonAdapter(getContext(), itemDataList, clazzNumber));
                // The adapter is set first, so the listener receives a grid already bound to its
                // slice.
                taskGirdViewListener.setOnListenerGridView(gridView, i, itemDataList);
            }
            views.add(view);
        }
        // A new adapter is built on every call, so all pages come from the current list.
        viewPager.setAdapter(new ViewPagerAdapter(views));
        initLinearLayout(viewPager, pageSize, indicatorLayout);
    }

    /**
     * 初始化指标点
     *
     * @param viewPager
     * @param pageCount
     * @param linearLayout
     */
    private void initLinearLayout(ViewPager viewPager, final int pageCount,
                                  final LinearLayout linearLayout) {
        // Removing the old listener first keeps repeated setData calls from stacking listeners
        // that update stale dot arrays.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        // One page shows no dots, and since the old listener was just removed, none stays
        // attached.
        if (pageCount <= 1) {
            linearLayout.setVisibility(View.GONE);
            return;
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        final ImageView[] dots = new ImageView[pageCount];

        // Clears the dots from the previous call before adding new ones.
        linearLayout.removeAllViews();

        for (int i = 0; i < pageCount; i++) {
            ImageView dotView = new ImageView(context);
            dots[i] = dotView;
            // The first dot starts selected, matching the first page.
            if (i == 0) {
                dots[i].setImageResource(R.drawable.study_center_task_indicator_select);
            } else {
                dots[i].setImageResource(R.drawable.study_center_task_indicator_unselect);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 2 dp on each side, converted to pixels.
            layoutParams.setMargins(DpPx.dip2px(context, 2), 0, DpPx.dip2px(context, 2), 0);
            linearLayout.addView(dotView, layoutParams);
        }

        // Each call replaces the listener added by the previous call.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks the dot at position selected and every other dot unselected, so one dot is
                // highlighted.
                for (int i = 0; i < dots.length; i++) {
                    dots[position].setImageResource(R.drawable.study_center_task_indicator_select);
                    if (position != i) {
                        dots[i].setImageResource(R.drawable.study_center_task_indicator_unselect);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * A null or empty list returns before any view work and leaves the pager as it was, although
     * the list and class number are still stored.
     */
    public void setData(List<CourseCenterModelV1.CourseButton> dataList, String clazzNumber) {
        this.dataList = dataList;
        this.clazzNumber = clazzNumber;
        if (this.dataList == null) {
            return;
        }
        int size = this.dataList.size();
        if (size <= 0) {
            return;
        }
        // Three buttons give 3 columns on a single page.
        this.number = Math.min(size, maxNum);
        //viewPage的分页的总数
        this.pageSize = (int) Math.ceil(this.dataList.size() * 1.0 / this.number);
        initViewPager();
    }

    public void setTaskGirdViewListener(TaskGirdViewListener taskGirdViewListener) {
        this.taskGirdViewListener = taskGirdViewListener;
    }

    public interface TaskGirdViewListener {
        void setOnListenerGridView(CourseCenterTaskGridView gridView, int pageIndex, List<CourseCenterModelV1.CourseButton> dataList);
    }

}
