/*
 * Binds course rows for a dialog list: subject label, class name, a lesson tip, up to two master
 * teachers and an optional assistant teacher, each teacher shown with a circle-cropped 32dp
 * avatar. The teacher views and the set-top container are hidden first and shown only when data
 * exists, so recycled rows do not keep them. A tap on the row body goes to the
 * OnCourseItemListener the host sets, passing the course status, the course itself, its logger id
 * and the bind-time position as a string.
 */
package com.hk.brivonix.study.ui.studyTask.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCourseModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.Collection;

public class StudyTaskWeekDialogCourseAdapter extends StudentBaseQuickAdapter<MyCourseModel.Course, BaseViewHolder> {

    /**
     * May be null. Taps are ignored until it is set, and it is read at tap time, so it can be set
     * after the rows are bound.
     */
    private OnCourseItemListener courseItemListener;

    public StudyTaskWeekDialogCourseAdapter() {
        super(R.layout.study_recycler_item_my_course, "");
    }

    @Override
    public void replaceData(@NonNull Collection<? extends MyCourseModel.Course> newData) {
        super.replaceData(newData);
    }

    public void setOnCourseItemListener(OnCourseItemListener courseItemListener) {
        this.courseItemListener = courseItemListener;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final MyCourseModel.Course item) {
        // Captured at bind time as the RecyclerView adapter position, so it counts any header
        // rows. It is sent to the listener as a string.
        final int position = helper.getAdapterPosition();
        RelativeLayout layoutContent          = helper.getView(R.id.student_recycler_item_my_course_content);
        TextView       txtLabel               = helper.getView(R.id.student_recycler_item_my_course_label);
        RelativeLayout layoutSetTopContainer  = helper.getView(R.id.student_recycler_item_my_course_set_top_container);
        ImageView      imgSetTop              = helper.getView(R.id.student_recycler_item_my_course_set_top);
        TextView       txtTitle               = helper.getView(R.id.student_recycler_item_my_course_title);
        TextView       txtLesson              = helper.getView(R.id.student_recycler_item_my_course_lesson);
        //第一个老师信息
        LinearLayout layoutAvatarTeacherInfoFirst = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_info_first);
        ImageView    imgAvatarTeacherFirst        = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_img_first);
        TextView     txtAvatarTeacherNameFirst    = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_name_first);
        //第二个老师信息
        LinearLayout layoutAvatarTeacherInfoSecond = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_info_second);
        ImageView    imgAvatarTeacherSecond        = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_img_second);
        TextView     txtAvatarTeacherNameSecond    = helper.getView(R.id.student_recycler_item_my_course_avatar_teacher_name_second);
        //班主任
        ImageView txtTeacherAssistantAvatar = helper.getView(R.id.student_recycler_item_my_course_teacher_assistant);
        TextView  txtTeacherAssistantName   = helper.getView(R.id.student_recycler_item_my_course_assistant_name);

        /*--------------------------开始渲染数据---------------------*/
        //Label
        if (!TextUtils.isEmpty(item.subjectName)) {
            txtLabel.setText(item.subjectName);
        } else {
            txtLabel.setText("");
        }
        // Always hidden in this list, whatever the course data holds.
        layoutSetTopContainer.setVisibility(View.GONE);
        //设置title
        txtTitle.setText(!TextUtils.isEmpty(item.clazzName) ? item.clazzName : "");
        // Builds "des  count" when both are present, just "count" or just "des" otherwise. When
        // tip is null the lesson text is not touched on this bind.
        if (item.tip != null) {
            txtLesson.setText(!TextUtils.isEmpty(item.tip.des) ? item.tip.des : "");
            if (!TextUtils.isEmpty(item.tip.des) && !TextUtils.isEmpty(item.tip.count)) {
                txtLesson.append("  " + item.tip.count);
            } else if (!TextUtils.isEmpty(item.tip.count)) {
                txtLesson.append(item.tip.count);
            }
        }
        //老师信息
        layoutAvatarTeacherInfoFirst.setVisibility(View.GONE);
        txtAvatarTeacherNameFirst.setVisibility(View.GONE);
        layoutAvatarTeacherInfoSecond.setVisibility(View.GONE);
        txtAvatarTeacherNameSecond.setVisibility(View.GONE);
        // Only the first two master teachers are shown; any further entries are ignored. A null
        // entry leaves its slot hidden.
        if (item.masterTeachers != null && item.masterTeachers.size() > 0) {
            MyCourseModel.Teacher masterTeacherFirst = null;
            MyCourseModel.Teacher masterTeacherSecond = null;
            if (item.masterTeachers.size() >= 2) {
                masterTeacherFirst = item.masterTeachers.get(0);
                masterTeacherSecond = item.masterTeachers.get(1);
            } else {
                masterTeacherFirst = item.masterTeachers.get(0);
            }
            if (masterTeacherFirst != null) {
                layoutAvatarTeacherInfoFirst.setVisibility(View.VISIBLE);
                // The avatar is loaded only for a non-empty URL. With no URL, the image view keeps
                // whatever it last held.
                if (!TextUtils.isEmpty(masterTeacherFirst.avatarUrl)) {
                    ImageLoader.with(context)
                            .placeholder(R.drawable.study_ic_person_circle_default)
                            .circleCrop()
                            .resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32))
                            .load(masterTeacherFirst.avatarUrl, imgAvatarTeacherFirst);
                }
                if (!TextUtils.isEmpty(masterTeacherFirst.displayName)) {
                    txtAvatarTeacherNameFirst.setVisibility(View.VISIBLE);
                    txtAvatarTeacherNameFirst.setText(masterTeacherFirst.displayName);
                }
            }
            if (masterTeacherSecond != null) {
                layoutAvatarTeacherInfoSecond.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(masterTeacherSecond.avatarUrl)) {
                    ImageLoader.with(context)
                            .placeholder(R.drawable.study_ic_person_circle_default)
                            .circleCrop()
                            .resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32))
                            .load(masterTeacherSecond.avatarUrl, imgAvatarTeacherSecond);
                }
                if (!TextUtils.isEmpty(masterTeacherSecond.displayName)) {
                    txtAvatarTeacherNameSecond.setVisibility(View.VISIBLE);
                    txtAvatarTeacherNameSecond.setText(masterTeacherSecond.displayName);
                }
            }
        }
        // The assistant avatar is made visible whenever the assistant object exists. The name
        // appears only when displayName is non-empty.
        txtTeacherAssistantAvatar.setVisibility(View.GONE);
        txtTeacherAssistantName.setVisibility(View.GONE);
        //渲染班主任（如果有的话）
        if (item.assistantTeacher != null) {
            txtTeacherAssistantAvatar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.assistantTeacher.avatarUrl)) {
                ImageLoader.with(context)
                        .circleCrop()
                        .placeholder(R.drawable.study_ic_person_circle_default)
                        .resize(DpPx.dip2px(context, 32), DpPx.dip2px(context, 32))
                        .load(item.assistantTeacher.avatarUrl, txtTeacherAssistantAvatar);
            }
            if (!TextUtils.isEmpty(item.assistantTeacher.displayName)) {
                txtTeacherAssistantName.setVisibility(View.VISIBLE);
                txtTeacherAssistantName.setText(item.assistantTeacher.displayName);
            }
        }

        layoutContent.setOnClickListener((View layoutContentView) -> {
            if (courseItemListener != null) {
                courseItemListener.onItemClick(item.status, item, item.getLoggerId(), String.valueOf(position));
            }
        });
    }

    /**
     * Receives the course status, the course, its logger id as bjLog and the adapter position as a
     * string.
     */
    public interface OnCourseItemListener {
        void onItemClick(String status, MyCourseModel.Course course, String bjLog, String position);
    }
}
