/*
 * Inflates a header layout that holds a select button and a title, and hides the button when a
 * shared config flag says so. The host registers one callback, which runs when the button's
 * container is tapped. The host also sets the selected look through setSelectBtnSelected, which
 * records the state that selectedStatus returns and swaps the text colour and icon.
 * getSelectBtnRect reports where the button sits on screen.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.DiffConfigHolder;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.ViewQuery;

public class MyCourseHeaderAllCourseView extends RelativeLayout {

    /**
     * Created in initView from the inflated layout; every other method reaches its child views
     * through it.
     */
    private ViewQuery viewQuery;
    private boolean mSelected;
    private onSelectClickListener listener;

    public MyCourseHeaderAllCourseView(Context context) {
        this(context, null);
    }

    public MyCourseHeaderAllCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCourseHeaderAllCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run first, because initListener looks up the button through viewQuery,
        // which is still null before initView.
        initView(context);
        initListener();
    }

    private void initListener() {
        viewQuery.id(R.id.course_select_rect_container).clicked(new BaseClickListener("4087164672239616", view -> {
            // No listener may be registered yet, and a tap then does nothing.
            if (listener != null) {
                listener.onSelectClick();
            }
            return null;
        }));
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.study_view_my_course_today_tomorrow_header, this);
        viewQuery = ViewQuery.with(view);

        // The flag is read only here at construction, so later config changes don't show or hide
        // the button.
        viewQuery.id(R.id.course_select_rect_container).visibility(
                DiffConfigHolder.getInstance().getIsHideCourseSelect() ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取选择按钮的矩形区域
     */
    public Rect getSelectBtnRect() {
        Rect rect = new Rect();
        View selectView = viewQuery.id(R.id.course_select_rect_container).view();
        // Fills rect with the container's visible bounds in global coordinates; the boolean result
        // of the call is dropped, so callers get only the rect.
        selectView.getGlobalVisibleRect(rect);
        return rect;
    }

    public boolean selectedStatus() {
        return mSelected;
    }

    public void setSelectBtnSelected(boolean selected) {
        // Without a context the resources can't be read, so the stored state is left unchanged as
        // well.
        if (getContext() == null) {
            return;
        }
        // Stored before the colours change so that selectedStatus matches what is drawn.
        mSelected = selected;

        int color = selected
                ? getContext().getResources().getColor(R.color.resource_library_FF6C00)
                : getContext().getResources().getColor(R.color.resource_library_5D5D5D);
        viewQuery.id(R.id.student_view_my_course_today_tomorrow_header_course_select).textColor(color);
        viewQuery.id(R.id.student_view_my_course_today_tomorrow_header_course_select_icon)
                .image(selected ? R.drawable.study_course_select_icon_selected
                        : R.drawable.study_course_select_icon_normal);
    }

    public interface onSelectClickListener {
        void onSelectClick();
    }

    /**
     * 设置 选择按钮 点击监听
     *
     * @param listener listener
     */
    public void setSelectClickListener(onSelectClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        viewQuery.id(R.id.student_view_my_course_select_title).text(title);
    }

}
