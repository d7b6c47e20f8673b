/*
 * Splits a list of dates into three seven-day week views (entries 0–6, 7–13 and 14–20) and serves
 * them as the fixed three pages of a header ViewPager. The first call to setViewsData builds the
 * views and wires their click callbacks. Later calls, and refreshData, only push new dates into
 * the same three views. Each week view reports its initial and clicked positions back, which the
 * adapter stores for getTodayPosition and getClickPosition, and clicks are forwarded to the outer
 * listener.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.brivonix.study.ui.course.view.CourseTableWeekView;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课表头部ViewPager适配器
 */
public class CourseTableHeaderPagerAdapter extends PagerAdapter {
    private Context context;

    /**
     * Index in this list equals pager position, so it must hold three views before the pager
     * requests pages.
     */
    private List<CourseTableWeekView> viewList;

    /**
     * Receives the log id and the selected position forwarded from whichever week view was
     * clicked; null means clicks are only recorded.
     */
    private OnWeekItemClickListener weekItemClickListener;

    /**
     * The page count stays at three whatever the size of the dates list.
     */
    private final int COURSE_TABLE_PAGER_COUNT = 3;

    //今日位置
    private int todayPosition;

    //点击位置
    private int clickPosition;

    /**
     * The views are built right away, so the dates passed here decide what the pager first shows.
     */
    public CourseTableHeaderPagerAdapter(Context context, List<MyCourseCourseTableModel.Date> dates) {
        this.context = context;
        setViewsData(dates);
    }

    @Override
    public int getCount() {
        return COURSE_TABLE_PAGER_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page counts as changed on notifyDataSetChanged, so the pager removes and re-adds the
     * kept views instead of keeping stale ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same cached view instance is attached each time; destroyItem detached it beforehand.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Needs at least 21 dates for three pages: with 10 entries, subList(7, 14) throws
     * IndexOutOfBoundsException. Entries past index 20 are ignored.
     */
    public void setViewsData(List<MyCourseCourseTableModel.Date> dates) {
        if (viewList == null) {
            //说明是不存在任何view
            viewList = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                // Only the start index of each week creates a view, and the view records its page
                // index as viewPosition.
                if (i == 0 || i == 7 || i == 14) {
                    List<MyCourseCourseTableModel.Date> weekLists = dates.subList(i, i + 7);
                    CourseTableWeekView courseTableWeekView = new CourseTableWeekView(context);
                    if (i == 0) {
                        courseTableWeekView.viewPosition = 0;
                    } else if (i == 7) {
                        courseTableWeekView.viewPosition = 1;
                    } else {
                        courseTableWeekView.viewPosition = 2;
                    }
                    courseTableWeekView.setWeekItemClickListener(new CourseTableWeekView.OnWeekItemClickListener() {
                        @Override
                        public void onInitPositionSelected(int initPosition) {
                            // The initial position sets both the today and the click positions to
                            // the same value.
                            todayPosition = initPosition;
                            clickPosition = initPosition;
                        }
                        
                        @Override
                        public void onWeekItemClick(String logId, int weekViewPosition, int selectedPosition) {
                            // The week view's own page index is stored as the clicked position,
                            // while only the in-week position goes to the outer listener.
                            clickPosition = weekViewPosition;
                            if (weekItemClickListener != null) {
                                weekItemClickListener.onWeekItemClick(logId, selectedPosition);
                            }
                        }
                    });
                    courseTableWeekView.setData(weekLists);
                    viewList.add(courseTableWeekView);
                }
            }
        } else {
            //说明是已经存在view
            if (viewList.size() == COURSE_TABLE_PAGER_COUNT) {
                for (int i = 0; i < dates.size(); i++) {
                    if (i == 0 || i == 7 || i == 14) {
                        List<MyCourseCourseTableModel.Date> weekLists = dates.subList(i, i + 7);
                        if (i == 0) {
                            viewList.get(0).setData(weekLists);
                        } else if (i == 7) {
                            viewList.get(1).setData(weekLists);
                        } else {
                            viewList.get(2).setData(weekLists);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works the same as the update branch of setViewsData and does nothing when the views are
     * missing or incomplete.
     */
    public void refreshData(List<MyCourseCourseTableModel.Date> dates) {
        //由于一直保存了三个viewList，所以只需要改变每个view中的数据
        for (int i = 0; i < dates.size(); i++) {
            if (i == 0 || i == 7 || i == 14) {
                List<MyCourseCourseTableModel.Date> weekLists = dates.subList(i, i + 7);
                if (!ListUtils.isEmpty(viewList) && viewList.size() == COURSE_TABLE_PAGER_COUNT) {
                    if (i == 0) {
                        viewList.get(0).setData(weekLists);
                    } else if (i == 7) {
                        viewList.get(1).setData(weekLists);
                    } else {
                        viewList.get(2).setData(weekLists);
                    }
                }
            }
        }
    }

    public void setWeekItemClickListener(OnWeekItemClickListener weekItemClickListener) {
        this.weekItemClickListener = weekItemClickListener;
    }

    public interface OnWeekItemClickListener {
        void onWeekItemClick(String logId, int position);
    }

    public List<CourseTableWeekView> getViewList() {
        return viewList;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
