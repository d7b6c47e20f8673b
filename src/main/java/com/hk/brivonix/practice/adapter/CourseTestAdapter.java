/*
 * Binds course exam entries into list rows. Each row shows a title, an optional introduction, a
 * start/end time block and an action button whose look and enabled state come from the entry's
 * button data. The class number given at construction is fixed for the adapter and sent with every
 * button-click analytics event and log line. A click on an enabled button first passes a
 * double-click guard, then reports the click and finally opens the button's schema URL.
 */
package com.hk.brivonix.practice.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.CourseTestListModel;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

public class CourseTestAdapter extends StudentBaseQuickAdapter<CourseTestListModel.ExamsBean, BaseViewHolder> {

    /**
     * Class number attached to every click event and log entry; it never changes after
     * construction.
     */
    private String clazzNumber;

    /**
     * Uses the course-test row layout and hands no initial list to the base adapter.
     */
    public CourseTestAdapter(String clazzNumber) {
        super(R.layout.practice_recycler_item_course_test, null);
        this.clazzNumber = clazzNumber;
    }

    /**
     * 判断endTime  无限制的默认值是""
     */
    private String getTimeString(String time) {
        // For example, a non-empty startTime with an empty endTime shows the start time and puts
        // the unlimited label in the end slot.
        return TextUtils.isEmpty(time) ? "无限制" : time;
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseTestListModel.ExamsBean ex) {
        if (ex != null) {
            holder.setText(R.id.practice_recycler_item_course_test_title, ex.getExamTitle());
            // BaseViewHolder.setGone takes a visible flag, where false hides the view and true
            // shows it, so the subtitle only appears when an introduction exists.
            if (TextUtils.isEmpty(ex.getIntroduction())) {
                holder.setGone(R.id.practice_recycler_item_course_test_subtitle, false);
            } else {
                holder.setGone(R.id.practice_recycler_item_course_test_subtitle, true);
                holder.setText(R.id.practice_recycler_item_course_test_subtitle, ex.getIntroduction());
            }
            // With neither time set, the start/end group is hidden and the other time group is
            // shown. If either time is set, the visibility is reversed and the missing side falls
            // back to the unlimited label.
            if (TextUtils.isEmpty(ex.getStartTime()) && TextUtils.isEmpty(ex.getEndTime())) {
                holder.setGone(R.id.practice_recycler_item_course_test_start_end_time_group, false);
                holder.setGone(R.id.practice_recycler_item_course_test_time_group, true);
            } else {
                holder.setGone(R.id.practice_recycler_item_course_test_start_end_time_group, true);
                holder.setGone(R.id.practice_recycler_item_course_test_time_group, false);
                holder.setText(R.id.practice_recycler_item_course_test_begin_time, getTimeString(ex.getStartTime()));
                holder.setText(R.id.practice_recycler_item_course_test_end_time, getTimeString(ex.getEndTime()));
            }
            final CourseTestListModel.ExamsBean.ButtonBean button = ex.getButton();
            if (button != null) {
                // Text color defaults to white and stays white when the style is null or matches
                // no case below.
                @ColorRes
                int color = R.color.white;
                String style = button.getStyle();
                if (style != null) {
                    // The default background is the major-button selector. GRAY and WHITE each
                    // swap both the background and the text color, while RED and any other style
                    // keep the defaults.
                    @DrawableRes
                    int background = R.drawable.resource_library_selecter_major_button;
                    if (style.equals("BUTTON_STYLE_GRAY")) {
                        background = R.drawable.resource_library_shape_r_d9d9d9_1dp_t_r100;
                        color = R.color.resource_library_CCCCCC;
                    } else if (style.equals("BUTTON_STYLE_WHITE")) {
                        background = R.drawable.resource_library_selecter_minor_orange_button;
                        color = R.color.resource_library_FF5F00;
                    } else if (style.equals("BUTTON_STYLE_RED")) {
                    }
                    // The background only changes when a style is present.
                    holder.setBackgroundRes(R.id.practice_recycler_item_course_test_btn, background);
                }
                if (button.getButtonText() != null) {
                    holder.setText(R.id.practice_recycler_item_course_test_btn, button.getButtonText());
                    // The text color is applied only together with the text; the color picked
                    // above is a resource id and is resolved through the context here.
                    holder.setTextColor(R.id.practice_recycler_item_course_test_btn, mContext.getResources().getColor(color));
                }
                // Whether the button is enabled decides whether the listener below can be reached
                // by a tap.
                holder.getView(R.id.practice_recycler_item_course_test_btn).setEnabled(button.isCanClick());
                // A new listener is set on every bind and captures this row's button, so a click
                // reports and opens the entry shown now.
                holder.getView(R.id.practice_recycler_item_course_test_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against rapid repeated taps, so only a passing click reports and
                        // navigates.
                        if (DoubleClickUtils.canClick(v)) {
                            HashMap<String, String> map = new HashMap<>();

                            // The event payload carries the class number and the text of the
                            // button that was clicked.
                            map.put("clazz_number", clazzNumber);
                            map.put("element_text", button.getButtonText());
                            // 用户点击《按钮的名字》
                            HubbleUtil.onClickEvent(BaseApplication.getInstance(), "6753951123990528", map);

                            // Reporting and logging both happen before the schema URL is handed on
                            // for opening.
                            HomeworkLog.log("CourseTestAdapter", "bindView->R.id.practice_recycler_item_course_test_btn.setOnClickListener", "用户点击" + button.getButtonText() + "clazzNumber=" + clazzNumber);

                            // 打开试卷
                            BJActionUtil.sendToTarget(mContext, button.getSchemaUrl());

                        }
                    }
                });
            }
        }
    }
}
