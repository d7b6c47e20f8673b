/*
 * Shows the class header card with a subject label, class name, arrangement, an expiry line and a
 * contact-teacher button. The constructor inflates the layout, pads it by 16dp, builds the
 * ViewQuery and wires the button click to the listener. setData fills the text fields and uses
 * deadline versus beginTime to decide the expiry line and to tell the listener whether downloads
 * should show. Callers can toggle the button and read its visibility and on-screen rectangle.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class CourseCenterHeaderView extends RelativeLayout {

    private ViewQuery $;

    private HeaderViewListener listener;

    public CourseCenterHeaderView(Context context) {
        this(context, null);
    }

    public CourseCenterHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCenterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initListener(Context context) {
        // The listener is read when a click happens, so one set after construction still works.
        // Its returned string is the handler's result, or null without a listener.
        $.id(R.id.student_view_course_center_header_class_group).clicked(new BaseClickListener("4495473353517056", new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View view) {
                if (listener != null){
                    return listener.onClassGroupClick();
                }
                return null;
            }
        }));
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.study_view_course_center_header, this);
        view.setBackground(context.getResources().getDrawable(R.drawable.resource_library_selector_card_v5));
        // 16dp is converted to pixels for the device density and applied equally on all four
        // sides.
        int padding = DpPx.dip2px(context, 16);
        view.setPadding(padding, padding, padding, padding);
        this.$ = ViewQuery.with(view);
        initListener(context);
    }

    /**
     * 是否显示"联系老师"按钮
     */
    public boolean contactTeacherBtnVisible() {
        return $.id(R.id.student_view_course_center_header_class_group).isVisibility();
    }

    /**
     * Gives the button's visible area in screen coordinates, which is only meaningful after layout
     * and while the button is showing.
     */
    public Rect getContactTeacherRect() {
        Rect rect = new Rect();
        $.id(R.id.student_view_course_center_header_class_group).view().getGlobalVisibleRect(rect);
        return rect;
    }

    public void setClassGroupVisible(boolean visible) {
        if (visible){
            $.id(R.id.student_view_course_center_header_class_group).visible();
        }else {
            $.id(R.id.student_view_course_center_header_class_group).gone();
        }
    }

    /**
     * The label and title keep their old text when the new value is empty, but the detail line is
     * cleared to empty.
     */
    public void setData(CourseCenterModelV1.BeanInfo beanInfo) {

        if (!TextUtils.isEmpty(beanInfo.masterSubjectName)) {
            $.id(R.id.student_view_course_center_header_label).text(beanInfo.masterSubjectName);
        }

        if (!TextUtils.isEmpty(beanInfo.cellClazzName)) {
            $.id(R.id.student_view_course_center_header_title).text(beanInfo.cellClazzName);
        }

        if (!TextUtils.isEmpty(beanInfo.arrangement)) {
            $.id(R.id.student_view_course_center_header_detail).text(beanInfo.arrangement);
        }else {
            $.id(R.id.student_view_course_center_header_detail).text("");
        }

        // When deadline and beginTime are the same non-empty string, the expiry line is hidden and
        // downloads are reported as hidden. The listener must be set before setData to hear this.
        if (!TextUtils.isEmpty(beanInfo.deadline) && !TextUtils.isEmpty(beanInfo.beginTime) && beanInfo.deadline.equals(beanInfo.beginTime)){
            $.id(R.id.student_view_course_center_header_expire_time).gone();
            $.id(R.id.student_view_course_center_header_expire_time).text("");
            if (listener != null){
                listener.isDownloadVisible(false);
            }
        }else {
            // When the times differ, only a non-empty deadline shows 有效期至 with the formatted date
            // and reports downloads as visible. An empty deadline changes neither the line nor the
            // listener, so the earlier state remains.
            if (!TextUtils.isEmpty(beanInfo.deadline)) {
                $.id(R.id.student_view_course_center_header_expire_time).visible();
                $.id(R.id.student_view_course_center_header_expire_time).text("有效期至 " + DateFormatUtil.getYearDate(beanInfo.deadline));
                if (listener != null) {
                    listener.isDownloadVisible(true);
                }
            }
        }
    }

    /**
     * 设置点击监听器
     */
    public void setHeaderViewClickListener(HeaderViewListener listener) {
        this.listener = listener;
    }

    /**
     * 点击监听器
     */
    public interface HeaderViewListener {

        String onClassGroupClick();

        void isDownloadVisible(boolean v);
    }
}
