/*
 * Binds one lesson row of the course table, showing its course name, time span and chapter. The
 * enter-room button is configured from the lesson's button data, after tags with event ids and
 * lesson details are attached to it. A row click is wrapped in BaseClickListener: it navigates
 * according to the course type and returns the lesson's logger id.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.CourseTableLessonsModel;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

/**
 * 我的课表 课程列表适配器
 */
public class CourseTableListAdapter extends StudentBaseQuickAdapter<CourseTableLessonsModel.CourseTableLessonsSchedule,
        BaseViewHolder> {

    public CourseTableListAdapter() {
        super(R.layout.study_recycler_item_course_table, "");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final CourseTableLessonsModel.CourseTableLessonsSchedule schedule) {
        final TextView tvSchedule = helper.getView(R.id.student_recycler_item_course_table_schedule);
        final TextView tvCourseName = helper.getView(R.id.student_recycler_item_course_table_course_name);
        final TextView tvChapter = helper.getView(R.id.student_recycler_item_course_table_chapter);
        final TextView tvEnterRoom = helper.getView(R.id.student_recycler_item_course_table_enter_room);

        if (!TextUtils.isEmpty(schedule.courseName)) {
            tvCourseName.setText(schedule.courseName);
        }

        String startTime = "";
        String endTime = "";
        // Missing begin or end times stay as empty strings instead of being formatted.
        if (!TextUtils.isEmpty(schedule.beginTime)) {
            startTime = DateFormatUtil.getHourMinTime(schedule.beginTime);
        }

        if (!TextUtils.isEmpty(schedule.endTime)) {
            endTime = DateFormatUtil.getHourMinTime(schedule.endTime);
        }

        //lessonWay 为32或起止时间相同时只显示开始时间
        if (schedule.lessonWay == 32 | TextUtils.equals(schedule.beginTime, schedule.endTime)) {
            tvSchedule.setText(startTime);
        } else {
            tvSchedule.setText(startTime + "-" + endTime);
        }

        String strSchedule = "";
        String scheduleName = "";
        if (!TextUtils.isEmpty(schedule.strSchedule)) {
            strSchedule = schedule.strSchedule;
        }

        if (!TextUtils.isEmpty(schedule.scheduleName)) {
            scheduleName = schedule.scheduleName;
        }
        // With both parts empty the chapter line shows a single space.
        tvChapter.setText(strSchedule + " " + scheduleName);

        // These tags are attached before getButtonOptionByType runs on the same view.
        tvEnterRoom.setTag(R.id.adapter_item_event_id, "4653288143087616");
        tvEnterRoom.setTag(R.id.adapter_item_show_event_id, "4653277712836608");
        tvEnterRoom.setTag(R.id.adapter_item_logger_id, schedule.loggerId);
        tvEnterRoom.setTag(R.id.adapter_item_course_type, Integer.valueOf(schedule.courseType));
        tvEnterRoom.setTag(R.id.adapter_item_cell_lesson_number, schedule.clazzLessonNumber);
        StudyButtonUtil.getButtonOptionByType(tvEnterRoom, schedule.button);

        helper.itemView.setOnClickListener(new BaseClickListener("50106862",
                new OnClickListener() {
                    @Override
                    public String onClick(View view) {
                        // Course type 16 opens the course center only when a course number exists.
                        // Type 15 needs a lesson number, and "0" is passed when the course number
                        // is empty. Any other type navigates nowhere but still returns the logger
                        // id.
                        if (Integer.valueOf(schedule.courseType) == 16) {//课程中心 购课页面
                            if (!TextUtils.isEmpty(schedule.courseNumber)) {
                                StudyJumper.courseCenter(schedule.courseNumber);
                            }
                        } else if (Integer.valueOf(schedule.courseType) == 15 &&
                                !TextUtils.isEmpty(schedule.clazzLessonNumber)) {
                            String c = TextUtils.isEmpty(schedule.courseNumber) ? "0" : schedule.courseNumber;
                            BJRemoteLog.w("SectionLog CourseTableListAdapter_click c = " + c + " s = " + schedule.clazzLessonNumber, 2);
                            StudyJumper.sectionDetail(c, schedule.clazzLessonNumber,15);
                        }

                        return schedule.loggerId;
                    }
                }));
    }
}
