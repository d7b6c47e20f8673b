/*
 * Shows a course-table header made of a ViewPager of date pages, a lesson count for one day, and a
 * card for that day's first lesson, which has data, empty and loading states. setData builds the
 * pager adapter only once and fills the card from the first timetable; after that, refreshData
 * only pushes new dates into the existing adapter. A date tap on the page in view switches the
 * card to loading and passes the date to the host, and setWeekItemCourseData then redraws the
 * count and card. The schedule field is shared by the layout methods and the click handlers.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.brivonix.study.ui.course.adapter.CourseTableHeaderPagerAdapter;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

public class MyCourseHeaderCourseTableView extends RelativeLayout {

    private ViewQuery viewQuery;

    private CourseTableHeaderPagerAdapter pagerAdapter;

    /**
     * Starts at 1 to match setCurrentItem(1) in setData and is updated in onPageSelected; date
     * taps act only when the adapter's clickPosition equals it.
     */
    private int currentViewPosition = 1;
    /**
     * 当前展示的课程信息，点击时传递给外部
     */
    private MyCourseCourseTableModel.Schdule schedule;

    private OnCourseTableHeaderClickListener courseTableHeaderClickListener;

    /**
     * Kept for work after construction: creating the pager adapter and sending the statistics
     * event.
     */
    private Context context;

    public MyCourseHeaderCourseTableView(Context context) {
        this(context, null);
    }

    public MyCourseHeaderCourseTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCourseHeaderCourseTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView(context);
        initListener(context);
    }

    private void initListener(Context context) {
        //展示全部课表页面入口
        viewQuery.id(R.id.student_view_course_table_header_all_course_table)
                .clicked(new BaseClickListener("4495158691653632", view -> {
                    BJRouter.navigation("/student/course/courseTable");
                    // Returns the shown lesson's loggerId, or null while the card is empty or
                    // loading.
                    return schedule == null ? null : schedule.loggerId;
                }));

        //直播间入口
        viewQuery.id(R.id.student_view_course_table_header_lesson_container).clicked(
                new BaseClickListener("40426495", view -> {
                    // schedule is null in the empty and loading states, so a tap there reaches no
                    // listener.
                    if (courseTableHeaderClickListener != null && schedule != null) {
                        courseTableHeaderClickListener.onCourseSectionClick(schedule);
                    }
                    return schedule == null ? null : schedule.loggerId;
                }, schedule == null ? null : schedule.date));
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.study_view_course_table_header, this);
        viewQuery = ViewQuery.with(view);
    }

    private void layoutWithData(MyCourseCourseTableModel.Schdule schedule) {
        // Kept so that the card's click handler passes this lesson to the host.
        this.schedule = schedule;
        // Exactly one of the container, empty and loading views is visible after each layout
        // method.
        viewQuery.id(R.id.student_view_course_table_header_lesson_container).visible();
        viewQuery.id(R.id.student_view_course_table_header_lesson_empty).gone();
        viewQuery.id(R.id.student_view_course_table_header_lesson_loading).gone();

        //课程名称
        if (!TextUtils.isEmpty(schedule.courseName)) {
            viewQuery.id(R.id.student_view_course_table_header_lesson_title).text(schedule.courseName);
        } else {
            // Cleared explicitly so that an earlier lesson's name is replaced when this one has
            // none.
            viewQuery.id(R.id.student_view_course_table_header_lesson_title).text("");
        }

        String beginTime = null;
        if (!TextUtils.isEmpty(schedule.beginTime)) {
            // The raw time strings are shortened to hour-minute form; an empty raw value leaves
            // the result null.
            beginTime = DateFormatUtil.getHourMinTime(schedule.beginTime);
        }
        String endTime = null;
        if (!TextUtils.isEmpty(schedule.endTime)) {
            endTime = DateFormatUtil.getHourMinTime(schedule.endTime);
        }

        //上课时间
        if (!TextUtils.isEmpty(beginTime)) {
            if (!TextUtils.isEmpty(endTime)) {
                /**
                 * 开始时间不等于结束时间且 lessonWay 不为 32 时显示时间段，否则只显示开始时间
                 */
                if (schedule.lessonWay == 32 || beginTime.equals(endTime)) {
                    viewQuery.id(R.id.student_view_course_table_header_lesson_arrange).text(beginTime);
                } else {
                    viewQuery.id(R.id.student_view_course_table_header_lesson_arrange)
                            .text(beginTime + "-" + endTime);
                }
            } else {
                viewQuery.id(R.id.student_view_course_table_header_lesson_arrange).text(beginTime);
            }
        } else {
            viewQuery.id(R.id.student_view_course_table_header_lesson_arrange).text("");
        }

        //课程课次
        if (!TextUtils.isEmpty(schedule.strSchedule)) {
            viewQuery.id(R.id.student_view_course_table_header_lesson_num).visible();
            viewQuery.id(R.id.student_view_course_table_header_lesson_num).text(schedule.strSchedule);
            //显示了上课时间时才显示分割线
            if (!TextUtils.isEmpty(viewQuery.id(R.id.student_view_course_table_header_lesson_arrange).view(TextView.class).getText())) {
                viewQuery.id(R.id.student_view_course_table_header_lesson_divide).visible();
            } else {
                viewQuery.id(R.id.student_view_course_table_header_lesson_divide).gone();
            }
        } else {
            viewQuery.id(R.id.student_view_course_table_header_lesson_divide).gone();
            viewQuery.id(R.id.student_view_course_table_header_lesson_num).gone();
        }

        /**
         * 课程按钮：在按钮上保存曝光事件、点击事件及课程信息
         */
        viewQuery.id(R.id.student_view_course_table_header_lesson_btn).view(TextView.class)
                .setTag(R.id.adapter_item_show_event_id, "40425426");
        viewQuery.id(R.id.student_view_course_table_header_lesson_btn).view(TextView.class)
                .setTag(R.id.adapter_item_event_id, "4567100871632896");
        viewQuery.id(R.id.student_view_course_table_header_lesson_btn).view(TextView.class)
                .setTag(R.id.adapter_item_logger_id, schedule.loggerId);
        viewQuery.id(R.id.student_view_course_table_header_lesson_btn).view(TextView.class)
                .setTag(R.id.adapter_item_index, schedule.date);
        viewQuery.id(R.id.student_view_course_table_header_lesson_btn).view(TextView.class)
                .setTag(R.id.adapter_item_cell_lesson_number, schedule.clazzLessonNumber);
        viewQuery.id(R.id.student_view_course_table_header_lesson_btn).view(TextView.class)
                .setTag(R.id.adapter_item_course_type, schedule.courseType);

        // The button's look is set from schedule.button after the tags are attached.
        StudyButtonUtil.getButtonOptionByType(viewQuery.id(R.id.student_view_course_table_header_lesson_btn)
                .view(TextView.class), schedule.button);

        // A statistics event is sent each time a lesson card is filled, carrying the lesson's
        // loggerId and date.
        HubbleStatisticsSDK.onEventV2(context, "4", "4567093793286144", schedule.loggerId,schedule.date);

    }

    private void layoutWithNoData() {
        // Clearing schedule makes card taps reach no listener and makes both click handlers return
        // null.
        this.schedule = null;
        viewQuery.id(R.id.student_view_course_table_header_lesson_container).gone();
        viewQuery.id(R.id.student_view_course_table_header_lesson_empty).visible();
        viewQuery.id(R.id.student_view_course_table_header_lesson_loading).gone();
    }

    private void layoutWithLoading() {
        this.schedule = null;
        // Android N and later take the flags overload of fromHtml; older versions use the
        // single-argument form. The count shows 0 while loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewQuery.id(R.id.student_view_course_table_header_lesson_count)
                    .text(Html.fromHtml("当天共<font color=\"#FF6C00\">0</font>节课",
                            Html.FROM_HTML_MODE_COMPACT));

        } else {
            viewQuery.id(R.id.student_view_course_table_header_lesson_count)
                    .text(Html.fromHtml("当天共<font color=\"#FF6C00\">0</font>节课"));
        }
        viewQuery.id(R.id.student_view_course_table_header_lesson_container).gone();
        viewQuery.id(R.id.student_view_course_table_header_lesson_empty).gone();
        viewQuery.id(R.id.student_view_course_table_header_lesson_loading).visible();

    }

    public void moveToToday() {
        if (pagerAdapter != null) {
            // Page 1 is treated as today; the adapter's page at currentViewPosition then has its
            // click position set to today's position.
            viewQuery.id(R.id.student_view_course_table_header_view_pager).view(ViewPager.class).setCurrentItem(1);
            pagerAdapter
                    .getViewList().get(currentViewPosition).setClickPosition(pagerAdapter.getTodayPosition());
        }
    }

    public void refreshData(MyCourseCourseTableModel courseTableModel) {
        if (pagerAdapter != null) {
            // The pager keeps its current pages unless the new dates are non-empty; before the
            // adapter exists, the full setData path runs instead.
            if (!ListUtils.isEmpty(courseTableModel.dates)) {
                pagerAdapter.setViewsData(courseTableModel.dates);
            }
        } else {
            setData(courseTableModel);
        }
    }

    public void setCourseTableHeaderClickListener(OnCourseTableHeaderClickListener courseTableHeaderClickListener) {
        this.courseTableHeaderClickListener = courseTableHeaderClickListener;
    }

    public void setData(MyCourseCourseTableModel courseTableModel) {
        // Only the first timetable fills the card; with none, the card and count keep whatever
        // they showed before.
        if (!ListUtils.isEmpty(courseTableModel.timetables)) {
            setWeekItemCourseData(courseTableModel.timetables.get(0));
        }

        if (!ListUtils.isEmpty(courseTableModel.dates)) {
            // The adapter and pager listeners are set up only once; later setData calls with dates
            // leave the pager unchanged.
            if (pagerAdapter == null) {
                pagerAdapter = new CourseTableHeaderPagerAdapter(context, courseTableModel.dates);
                pagerAdapter.setWeekItemClickListener(new CourseTableHeaderPagerAdapter.OnWeekItemClickListener() {
                    @Override
                    public void onWeekItemClick(String itemDate, int clickPosition) {
                        if (!TextUtils.isEmpty(itemDate)) {
                            if (courseTableHeaderClickListener != null) {
                                // Taps that the adapter reports for a page other than the one in
                                // view are ignored.
                                if (currentViewPosition == clickPosition) {
                                    // Loading is shown before asking the host, so the previous
                                    // day's lesson isn't visible while the new date is fetched.
                                    layoutWithLoading();
                                    courseTableHeaderClickListener.onCourseTableHeaderClick(itemDate);
                                }
                            }
                        }
                    }
                });
                viewQuery.id(R.id.student_view_course_table_header_view_pager).view(ViewPager.class).setAdapter(pagerAdapter);
                // Starts on page 1, which matches the initial currentViewPosition.
                viewQuery.id(R.id.student_view_course_table_header_view_pager).view(ViewPager.class).setCurrentItem(1);
                viewQuery.id(R.id.student_view_course_table_header_view_pager).view(ViewPager.class).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The current item is read back from the pager, which gives the same index
                        // as the position argument.
                        currentViewPosition = viewQuery.id(R.id.student_view_course_table_header_view_pager).view(ViewPager.class).getCurrentItem();
                        //切换页面时把点击位置同步到目标页面
                        pagerAdapter
                                .getViewList().get(currentViewPosition).setClickPosition(pagerAdapter.getClickPosition());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    public void setWeekItemCourseData(MyCourseCourseTableModel.TimeTable timeTable) {

        if (timeTable != null) {

            // The count is placed inside coloured HTML; a count of 3 renders as 当天共3节课 with the 3
            // in colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewQuery.id(R.id.student_view_course_table_header_lesson_count)
                        .text(Html.fromHtml("当天共<font color=\"#FF6C00\">" + timeTable.count + "</font>节课",
                                Html.FROM_HTML_MODE_COMPACT));

            } else {
                viewQuery.id(R.id.student_view_course_table_header_lesson_count)
                        .text(Html.fromHtml("当天共<font color=\"#FF6C00\">" + timeTable.count + "</font>节课"));
            }

            if (!ListUtils.isEmpty(timeTable.schdules)) {
                // Only the first schedule of the day is shown on the card; an empty list gives the
                // empty state.
                layoutWithData(timeTable.schdules.get(0));
            } else {
                layoutWithNoData();
            }
        } else {
            // A null timetable shows the empty state but leaves the count text as it was.
            layoutWithNoData();
        }
    }

    /**
     * The host gets the tapped lesson from the card and a date string from date taps on the page
     * in view.
     */
    public interface OnCourseTableHeaderClickListener {
        void onCourseSectionClick(MyCourseCourseTableModel.Schdule schedule);

        void onCourseTableHeaderClick(String date);
    }
}
