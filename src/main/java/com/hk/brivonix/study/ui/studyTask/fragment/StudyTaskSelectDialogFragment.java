/*
 * Presents a full-height filter panel, pinned to the top right, where the user picks a task status
 * and a task type and the choice is reported through IStudyTaskFilterCallback. newInstance stores
 * the current status and type. initData reads them, fetches the available options with
 * StudyTaskApi.getTaskFilter and fills the two TaskSelectItemView grids bound in bindViews,
 * preselecting the stored values. Reset restores fixed default keys, and confirm passes both
 * grids' current filter text to the callback before dismissing. The callback is optional and must
 * be set through its setter before confirm is pressed to receive anything.
 */
package com.hk.brivonix.study.ui.studyTask.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskFilter;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskFilterCallback;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.brivonix.study.ui.studyTask.view.TaskSelectItemView;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

public class StudyTaskSelectDialogFragment extends StudentBaseDialogFragment {
    private static final String FILTER_STATUS = "filter_status";
    private static final String FILTER_TYPE = "filter_type";
    private TaskSelectItemView taskSelectItemViewType;
    private TaskSelectItemView taskSelectItemViewStatus;
    private IStudyTaskFilterCallback mIStudyTaskFilterCallback;
    /**
     * Stays null until initData copies the argument in; it is then passed to the status grid as
     * the value to preselect.
     */
    private String mTaskFilterStatus = null;
    private String mTaskfilterType = null;


    public static StudyTaskSelectDialogFragment newInstance(String filterStatus, String filterType) {
        StudyTaskSelectDialogFragment dialogFragment = new StudyTaskSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_STATUS, filterStatus);
        bundle.putString(FILTER_TYPE, filterType);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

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
        // Integer division truncates before the multiply: a 1080-pixel width gives 1080 / 375 = 2,
        // then 2 * 50 = 100 px.
        return ScreenUtil.getScreenWidth(getContext()) / 375 * 50;
    }

    @Override
    protected void onSetup() {
        // Uses the platform's translucent, title-less fullscreen theme as the dialog style.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_study_task_select;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BJBaseDialogFragmentAnimRightToLeft;
    }


    @Override
    protected void initData() {
        Bundle b = getArguments();
        if (b != null) {
            mTaskFilterStatus = getArguments().getString(FILTER_STATUS);
            mTaskfilterType = getArguments().getString(FILTER_TYPE);
        }
        requestTaskFilter();
        // Reset sends each grid back to a hard-coded default key, not to the values this dialog
        // was opened with.
        viewQuery.id(R.id.student_dialog_fragment_task_reset).clicked(v -> {
            taskSelectItemViewStatus.resetData("TASK_FILTER_STATUS_TODO");
            taskSelectItemViewType.resetData("TASK_FILTER_TYPE_ALL");
        });

        // Confirm dismisses whether or not a callback is set; without one the selection is
        // dropped.
        viewQuery.id(R.id.student_dialog_fragment_task_confirm).clicked(v -> {
            if (mIStudyTaskFilterCallback != null) {
                mIStudyTaskFilterCallback.getTaskFilterData(taskSelectItemViewStatus.getmFilterText(),
                        taskSelectItemViewType.getmFilterText());
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // Combined with the MATCH_PARENT height and the right-to-left animation style, the panel
        // is anchored to the top right corner.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
    }

    public void setmIStudyTaskFilterCallback(IStudyTaskFilterCallback mIStudyTaskFilterCallback) {
        this.mIStudyTaskFilterCallback = mIStudyTaskFilterCallback;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        getDialog().setCanceledOnTouchOutside(true);
        taskSelectItemViewStatus = viewQuery.id(R.id.student_dialog_fragment_task_select_grid_task_status)
                .view(TaskSelectItemView.class);
        taskSelectItemViewType = viewQuery.id(R.id.student_dialog_fragment_task_select_grid_task_type)
                .view(TaskSelectItemView.class);
    }


    private void requestTaskFilter() {
        StudyTaskApi.getTaskFilter(getContext(), new ApiListener<StudyTaskFilter>() {
            @Override
            public void onSuccess(StudyTaskFilter taskFilter, String request, String result) {
                // Each grid is filled only when its option list is non-empty, so an empty list
                // leaves that grid as laid out. The stored argument value marks which option
                // starts selected.
                if (!ListUtils.isEmpty(taskFilter.taskFilterStatus)) {
                    taskSelectItemViewStatus.setData("任务状态", taskFilter.taskFilterStatus, mTaskFilterStatus);
                }
                if (!ListUtils.isEmpty(taskFilter.taskFilterTypes)) {
                    taskSelectItemViewType.setData("任务类型", taskFilter.taskFilterTypes, mTaskfilterType);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
