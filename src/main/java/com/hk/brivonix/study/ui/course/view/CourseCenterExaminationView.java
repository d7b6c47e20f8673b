/*
 * Renders one class exam as a card with a title, start and end time lines and an action button.
 * setData fills the inflated layout through a ViewQuery built at construction. It styles the
 * button from its style string and forwards clicks to the listener set with seViewOnClickListener,
 * but only when the button allows clicking. The listener is read when a click happens, so it can
 * be set before or after setData.
 */
package com.hk.brivonix.study.ui.course.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 课程中心 - 考试
 */
public class CourseCenterExaminationView extends RelativeLayout {

    /**
     * Query helper over the inflated layout. It is created in initView, so every later lookup
     * depends on construction having run.
     */
    private ViewQuery $;

    private ExaminationViewListener listener;

    public CourseCenterExaminationView(Context context) {
        this(context, null);
    }

    public CourseCenterExaminationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CourseCenterExaminationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, inflate attaches the layout and returns this RelativeLayout, so
        // the background covers the whole card.
        View view = inflate(context, R.layout.study_view_course_center_examination, this);
        view.setBackground(context.getResources().getDrawable(R.drawable.resource_library_selector_card_v5));
        $ = ViewQuery.with(view);
    }

    @SuppressLint({"ResourceType", "UseCompatLoadingForColorStateLists"})
    private void setTextButtonViewStyle(TextView buttonView, String buttonStyle) {
        buttonView.setEnabled(true);
        switch (buttonStyle) {
            case "BUTTON_STYLE_GRAY":
                buttonView.setEnabled(false);
                buttonView.setBackgroundResource(R.drawable.resource_library_shape_r_d9d9d9_1dp_t_r100);
                buttonView.setTextColor(buttonView.getContext().getResources().getColor(R.color.resource_library_CCCCCC));
                break;
            case "BUTTON_STYLE_WHITE":
                buttonView.setEnabled(true);
                buttonView.setBackgroundResource(R.drawable.resource_library_selecter_minor_orange_button);
                buttonView.setTextColor(buttonView.getContext().getResources().getColorStateList(R.drawable.resource_library_selecter_minor_orange_text));
                break;
            case "BUTTON_STYLE_RED":
                buttonView.setEnabled(true);
                buttonView.setBackgroundResource(R.drawable.resource_library_selecter_major_button);
                buttonView.setTextColor(buttonView.getContext().getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 设置点击监听器
     *
     * @param listener 点击监听器
     */
    public void seViewOnClickListener(ExaminationViewListener listener) {
        this.listener = listener;
    }

    /**
     * exam must be non-null; each of its fields is checked separately.
     */
    public void setData(CourseCenterModelV1.ClazzExam exam) {

        // 标题
        if (!TextUtils.isEmpty(exam.examTitle)) {
            // An empty title leaves the text the view already showed.
            $.id(R.id.student_activity_course_center_examination_title).text(exam.examTitle);
        }

        // 开始 - 结束时间
        if (TextUtils.isEmpty(exam.startTime) && TextUtils.isEmpty(exam.endTime)) {
            $.id(R.id.student_activity_course_center_start_time).gone();
            $.id(R.id.student_activity_course_center_end_time).text("测试时间：随时可测");
        } else {
            $.id(R.id.student_activity_course_center_start_time).visible();
            $.id(R.id.student_activity_course_center_start_time).text("开始时间：" + (!TextUtils.isEmpty(exam.startTime) ? exam.startTime : "无限制"));
            $.id(R.id.student_activity_course_center_end_time).text("结束时间：" + (!TextUtils.isEmpty(exam.endTime) ? exam.endTime : "无限制"));
        }

        // 按钮
        if (exam.button != null) {
            // Without a button model the button is not touched, so its earlier text, style and
            // click handler remain.
            $.id(R.id.student_activity_course_center_examination_button).text(exam.button.buttonText);
            setTextButtonViewStyle($.id(R.id.student_activity_course_center_examination_button).view(TextView.class), exam.button.style);
            $.id(R.id.student_activity_course_center_examination_button).clicked(new BaseClickListener("", new com.hk.zenvenix.common.interfaces.OnClickListener() {
                @Override
                public String onClick(View view) {
                    // Clicks reach the listener only when a listener is set and the exam's button
                    // has canClick. The schemaUrl is passed on unchanged.
                    if (listener != null && exam.button.canClick) {
                        listener.onExaminationClick(exam.button.schemaUrl);
                    }

                    return null;
                }
            }));
        }
    }

    /**
     * 点击监听器
     */
    public interface ExaminationViewListener {

        void onExaminationClick(String schemaUrl);
    }
}
