/*
 * Binds each Course to a row in the course list, showing a status group header, the subject label,
 * a pin toggle, the class name and lesson tip, up to two master teachers and an assistant. Headers
 * are shown only when the status filter is "全部". The first item of each status that is bound
 * records that status in statusList and gets isTitleItem set on the model, so the header stays on
 * that item when it is bound again. Pin taps and row taps are passed to an OnCourseItemListener
 * set through setOnTopListener, and nothing is sent while no listener is set.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCourseModel.Course;
import com.hk.brivonix.study.model.MyCourseModel.Teacher;
import com.hk.brivonix.study.util.CourseSelectUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyCourseAdapter extends StudentBaseQuickAdapter<Course, BaseViewHolder> {

    /**
     * May stay null; both click handlers check for null before using it.
     */
    private OnCourseItemListener courseItemListener; // 置顶或进入课程的监听器;

    public MyCourseAdapter() {
        super(R.layout.study_recycler_item_my_course, "4290874178234368");
    }

    public static final int CANCEL_SET_TOP = 0;// 取消置顶;
    private static final int SET_TOP = 1;       // 置顶;
    /**
     * Statuses whose header has already been placed. Its contents depend on the order in which
     * rows are bound, and replaceData clears it so headers are placed again for the new data.
     */
    public List<String> statusList = new ArrayList<>();// 已显示过分组标题的状态

    @Override
    public void replaceData(@NonNull Collection<? extends Course> data) {
        super.replaceData(data);

        // Cleared after the base class takes the new data, so the next binds start again from an
        // empty set of headers.
        statusList.clear();
    }

    // 置顶或进入课程的监听器;
    public void setOnTopListener(OnCourseItemListener courseItemListener) {
        this.courseItemListener = courseItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Course course) {
        // Taken when the row is bound and used only as the position string for the click handlers.
        final int position = helper.getAdapterPosition();
        RelativeLayout content = helper.getView(R.id.student_recycler_item_my_course_content);// 内容;

        TextView title_type = helper.getView(R.id.student_recycler_item_my_course_select_type_title);// 筛选类型
        TextView label = helper.getView(R.id.student_recycler_item_my_course_label);// 标签;
        RelativeLayout setTopContainer = helper.getView(R.id.student_recycler_item_my_course_set_top_container);// 置顶操作容器;
        ImageView setTopView = helper.getView(R.id.student_recycler_item_my_course_set_top);// 置顶;
        TextView titleView = helper.getView(R.id.student_recycler_item_my_course_title);// 标题;
        TextView lessonView = helper.getView(R.id.student_recycler_item_my_course_lesson);// 时间/课次;

        LinearLayout front_avatar_teacherInfo = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_info_first);
        ImageView front_teacher_Img = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_img_first);
        TextView front_teacher_name = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_name_first);

        LinearLayout behind_avatar_teacherInfo = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_info_second);
        ImageView behind_teacher_Img = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_img_second);
        TextView behind_teacher_name = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_name_second);
        ImageView assistantImg = helper.getView(R.id.student_recycler_item_my_course_teacher_assistant);// 助教
        TextView assistantName = helper.getView(R.id.student_recycler_item_my_course_assistant_name);// 助教

        if ("全部".equals(CourseSelectUtil.newInstance().getSelectedWithKey("course_select_key_status"))) {// 先判断是不是全部

            // When the status already has a header, only the item flagged isTitleItem shows it.
            // For example, for two "进行中" items the first one bound adds the status and gets the
            // flag, and the second finds the status listed without a flag, so its header is
            // hidden.
            if (statusList.contains(course.status)) { // 如果包含当前筛选数据
                if (course.isTitleItem) {
                    title_type.setVisibility(View.VISIBLE);
                    title_type.setText(course.status);
                } else {
                    title_type.setVisibility(View.GONE);
                }
            } else {
                // Items with status "置顶" never get a header and never add their status to the
                // list.
                if (!"置顶".equals(course.status)) {
                    statusList.add(course.status);

                    title_type.setVisibility(View.VISIBLE);
                    title_type.setText(course.status);

                    course.isTitleItem = true;
                } else {
                    title_type.setVisibility(View.GONE);
                }
            }
        } else {
            title_type.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(course.subjectName)) {
            label.setText(course.subjectName);
        } else {
            // The text is cleared on purpose, because a recycled row would otherwise keep the
            // previous course's subject.
            label.setText("");
        }

        // region 置顶图标、置顶点击操作
        if (!"已过期".equals(course.status)) {// 已过期的课程不显示置顶
            setTopContainer.setVisibility(View.VISIBLE);
            setTopView.setImageResource(course.top ? R.drawable.study_my_course_top_selected : R.drawable.study_my_course_top_unselected);
            setTopContainer.setOnClickListener(new BaseClickListener("4290882518149120", v -> {
                // Courses without an orderNumber ignore the tap. Type 15 is passed for both
                // actions, and only the action value tells a pin from an unpin.
                if (courseItemListener != null && !TextUtils.isEmpty(course.orderNumber)) {
                    if (course.top) {// 置顶标识
                        courseItemListener.onTopClick(course.orderNumber, 15, CANCEL_SET_TOP);
                    } else {
                        courseItemListener.onTopClick(course.orderNumber, 15, SET_TOP);
                    }
                }
                // The lambda's return value, with the position string, is handed to
                // BaseClickListener along with the click.
                return course.getLoggerId();
            }, String.valueOf(position)));
        } else {
            setTopContainer.setVisibility(View.GONE);
        }
        // endregion

        // region 课程标题 和 描述
        titleView.setText(!TextUtils.isEmpty(course.clazzName) ? course.clazzName : "");
        // When both parts are present they are joined by two spaces. When only count is present it
        // is shown alone. When tip is null, lessonView is cleared.
        if (course.tip != null) {
            // The description is written first and the count is appended after it, so an empty
            // description leaves only the count.
            lessonView.setText(!TextUtils.isEmpty(course.tip.des) ? course.tip.des : "");
            if (!TextUtils.isEmpty(course.tip.des) && !TextUtils.isEmpty(course.tip.count)) {
                lessonView.append("  " + course.tip.count);
            } else if (!TextUtils.isEmpty(course.tip.count)) {
                lessonView.append(course.tip.count);
            }
        } else {
            lessonView.setText("");
        }
        // endregion

        // region 主班老师
        front_avatar_teacherInfo.setVisibility(View.GONE);
        front_teacher_name.setVisibility(View.GONE);
        behind_avatar_teacherInfo.setVisibility(View.GONE);
        behind_teacher_name.setVisibility(View.GONE);

        Teacher firstTeacher = null;
        Teacher secondTeacher = null;
        if (course.masterTeachers != null && course.masterTeachers.size() > 0) {
            // 最多显示前两位老师
            if (course.masterTeachers.size() >= 2) {
                firstTeacher = course.masterTeachers.get(0);
                secondTeacher = course.masterTeachers.get(1);
            } else {
                firstTeacher = course.masterTeachers.get(0);
            }
            // A null entry in the list leaves its slot hidden.
            if (firstTeacher != null) {
                front_avatar_teacherInfo.setVisibility(View.VISIBLE);
                // When avatarUrl is empty, no load is started and the default image is
                // shown.
                if (!TextUtils.isEmpty(firstTeacher.avatarUrl)) {
                    // Loads the avatar into a 32dp circle, with the default avatar as placeholder.
                    ImageLoader.with(context).placeholder(R.drawable.study_ic_person_circle_default).circleCrop().resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32)).load(firstTeacher.avatarUrl, front_teacher_Img);
                } else {
                    front_teacher_Img.setImageResource(R.drawable.study_ic_person_circle_default);
                }
                if (!TextUtils.isEmpty(firstTeacher.displayName)) {
                    front_teacher_name.setVisibility(View.VISIBLE);
                    front_teacher_name.setText(firstTeacher.displayName);
                }
            }
            if (secondTeacher != null) {
                behind_avatar_teacherInfo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(secondTeacher.avatarUrl)) {
                    ImageLoader.with(context).placeholder(R.drawable.study_ic_person_circle_default).circleCrop().resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32)).load(secondTeacher.avatarUrl, behind_teacher_Img);
                } else {
                    behind_teacher_Img.setImageResource(R.drawable.study_ic_person_circle_default);
                }
                if (!TextUtils.isEmpty(secondTeacher.displayName)) {
                    behind_teacher_name.setVisibility(View.VISIBLE);
                    behind_teacher_name.setText(secondTeacher.displayName);
                }
            }
        }
        // endregion

        // region 助教
        assistantImg.setVisibility(View.GONE);
        assistantName.setVisibility(View.GONE);
        if (course.assistantTeacher != null) {
            assistantImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(course.assistantTeacher.avatarUrl)) {
                ImageLoader.with(context).circleCrop().placeholder(R.drawable.study_ic_person_circle_default).resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32)).load(course.assistantTeacher.avatarUrl, assistantImg);
            } else {
                assistantImg.setImageResource(R.drawable.study_ic_person_circle_default);
            }

            if (!TextUtils.isEmpty(course.assistantTeacher.displayName)) {
                assistantName.setVisibility(View.VISIBLE);
                assistantName.setText(course.assistantTeacher.displayName);
            }
        }
        // endregion

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseItemListener != null)
                    courseItemListener.onItemClick(course.status, course, course.getLoggerId(), String.valueOf(position));
            }
        });
    }


    /**
     * Callbacks for the row: a pin or unpin request (action 0 = CANCEL_SET_TOP, 1 = SET_TOP), and
     * opening the course.
     */
    public interface OnCourseItemListener {
        /**
         * @param orderNumber 对应的课程编号;
         * @param type        类型
         * @param action      0 = 取消置顶，1 = 置顶
         */
        void onTopClick(String orderNumber, int type, int action);

        // 进入课程;
        void onItemClick(String status, Course course, String logParam, String logPosition);
    }

}
