/*
 * Shows a centered dialog whose single select button dismisses it and sends the user to the main
 * activity through ActivityController; nothing is bound. Margins are zero in portrait and 50dp
 * converted to pixels in landscape.
 */
package com.hk.brivonix.study.ui.course.dialog;

import android.view.View;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class CourseExpireDialogFragment extends StudentBaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_course_expire;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected void initData() {
        viewQuery.id(R.id.student_dialog_fragment_course_select).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means the click does not throw if the host
                // has already saved its state.
                CourseExpireDialogFragment.this.dismissAllowingStateLoss();
                ActivityController.goToMainActivity();
            }
        });

    }

    @Override
    protected void bindViews(ViewQuery query) {

    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return DpPx.dip2px(getContext(), 50);
    }

}
