/*
 * Shows a bottom-anchored dialog with three options: comment on the course, share it, and open the
 * course details. Each option's click closes the dialog and forwards to the registered
 * OnOptionsClickListener. The listener's returned string goes back to a BaseClickListener that
 * also carries a fixed code. setCommentEnable changes how the comment option looks and whether it
 * can be clicked. It reaches the views through the inherited viewQuery.
 */
package com.hk.brivonix.study.ui.course.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * Description 课程中心的选项弹窗页面
 */
public class OptionsDialogFragment extends StudentBaseDialogFragment {

    /**
     * Set through setOnOptionsClickListener. While it is null, a click neither dismisses the
     * dialog nor calls anything, and the click handler returns null.
     */
    private OnOptionsClickListener listener;

    public static OptionsDialogFragment newInstance() {
        return new OptionsDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_course_center_options;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews(ViewQuery $) {
        // Each option uses the same pattern with its own fixed code string. The inner onClick
        // returns the listener's string, or null when no listener is set.
        $.id(R.id.student_dialog_fragment_course_center_options_comment_course)
                .clicked(new BaseClickListener("7777699", new OnClickListener() {
                    @Override
                    public String onClick(View v) {
                        if (listener != null) {
                            // The dialog is dismissed before the listener runs, so it is already
                            // closing whatever the listener does or returns.
                            dismiss();
                            return listener.onCommentCourseClick();
                        }
                        return null;
                    }
                }));
        $.id(R.id.student_dialog_fragment_course_center_options_share_course)
                .clicked(new BaseClickListener("7777717", new OnClickListener() {
                    @Override
                    public String onClick(View v) {
                        if (listener != null) {
                            dismiss();
                            return listener.onShareCourseClick();
                        }
                        return null;
                    }
                }));
        $.id(R.id.student_dialog_fragment_course_center_options_course_detail)
                .clicked(new BaseClickListener("30213657", new OnClickListener() {
                    @Override
                    public String onClick(View v) {
                        if (listener != null) {
                            dismiss();
                            return listener.onCourseDetailClick();
                        }
                        return null;
                    }
                }));
    }

    /**
     * With false, disables the comment option, switches its label to the "uncomment" string, grays
     * its top icon and sets a light gray text colour. With true, it only re-enables the option and
     * restores the label. An icon or colour set by an earlier false call stays in place.
     */
    public void setCommentEnable(boolean isEnable) {
        viewQuery.id(R.id.student_dialog_fragment_course_center_options_comment_course).enable(isEnable);
        viewQuery.id(R.id.student_dialog_fragment_course_center_options_comment_course)
                .text(getString(isEnable ? R.string.course_center_options_comment_course : R.string.course_center_options_uncomment_course));
        if (!isEnable) {
            Drawable drawableTop = getResources().getDrawable(R.drawable.study_ic_course_comment_gary);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // the minimum size first. Without them the icon would have zero size.
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            ((TextView) viewQuery.id(R.id.student_dialog_fragment_course_center_options_comment_course).view())
                    .setCompoundDrawables(null, drawableTop, null, null);
            viewQuery.id(R.id.student_dialog_fragment_course_center_options_comment_course)
                    .textColor(getResources().getColor(R.color.resource_library_CCCCCC));
        }

    }

    public void setOnOptionsClickListener(OnOptionsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each method returns a string that becomes the click handler's return value.
     */
    public interface OnOptionsClickListener {
        String onCommentCourseClick();

        String onShareCourseClick();

        String onCourseDetailClick();
    }

    /**
     * The dialog sits at the bottom with zero side margin in both orientations.
     */
    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

}
