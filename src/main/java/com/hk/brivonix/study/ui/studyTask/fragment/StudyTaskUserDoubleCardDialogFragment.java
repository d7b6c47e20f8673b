/*
 * Displays a bottom dialog listing credit tasks with the TASK_FILTER_STATUS_TO_BE_RECEIVED status,
 * using the shared StudyTaskAdapter. bindViews finds the list and hides the empty view. initData
 * attaches a vertical layout manager and an adapter whose credit and dialog callbacks are
 * forwarded to listeners supplied by the host, then requests the tasks. The response decides
 * whether the list or the empty view is shown. Both host listeners are optional because every
 * forward is null-checked.
 */
package com.hk.brivonix.study.ui.studyTask.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.adapter.StudyTaskAdapter;
import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskModel;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskCreditGet;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskViewCallBack;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

public class StudyTaskUserDoubleCardDialogFragment extends StudentBaseDialogFragment {

    private StudyTaskAdapter mStudyTaskAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Host listener that receives credit events forwarded from the adapter; it is set with
     * setmIStudyTaskCreditGet.
     */
    private IStudyTaskCreditGet mIStudyTaskCreditGet;
    private IStudyTaskViewCallBack mIStudyTaskViewCallBack;

    public static StudyTaskUserDoubleCardDialogFragment getInstance() {
        StudyTaskUserDoubleCardDialogFragment mStudyTaskCardDialogFragment = new StudyTaskUserDoubleCardDialogFragment();
        return mStudyTaskCardDialogFragment;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        // Integer division truncates first: a screen height of 1920 gives 1920 / 375 = 5, then 5 *
        // 65 = 325 px.
        return ScreenUtil.getScreenHeight(getActivity()) / 375 * 65;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected void onSetup() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected int getDialogHeight() {
        // The dialog takes the full screen height in pixels.
        return ScreenUtil.getScreenHeight(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_task_dialog_double_card_view;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {

        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(true);
        mRecyclerView = viewQuery.id(R.id.study_dialog_double_card_recycle_view)
                .view(RecyclerView.class);
        // The empty view starts hidden, so neither the list state nor the empty state shows until
        // setStudyTaskModel chooses one.
        viewQuery.id(R.id.study_dialog_double_card_no_view).gone();

        viewQuery.id(R.id.study_dialog_double_card_close_img).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) getDialog().dismiss();
            }
        });

    }

    @Override
    protected void initData() {
        // mRecyclerView is assigned in bindViews, so this code depends on bindViews having run
        // before initData.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mStudyTaskAdapter = new StudyTaskAdapter(true, getContext());
        mStudyTaskAdapter.setmIStudyTaskCreditGet(new IStudyTaskCreditGet() {
            @Override
            public void getTaskCredit(String taskId, int taskCredit, boolean isSecond, Rect rect) {
                if (mIStudyTaskCreditGet != null)
                    mIStudyTaskCreditGet.getTaskCredit(taskId, taskCredit, true, rect);
            }

            @Override
            public void resultTaskCredit(String taskId, StudyReceiveTaskCredit creditResult, Rect rect) {
                if (mIStudyTaskCreditGet != null)
                    mIStudyTaskCreditGet.resultTaskCredit(taskId, creditResult, rect);
            }
        });

        // Forwards the adapter's requests to show or dismiss a dialog to the host, and does
        // nothing when no host listener is set.
        mStudyTaskAdapter.setmIStudyTaskViewCallBack(new IStudyTaskViewCallBack() {
            @Override
            public void showDialog() {
                if (mIStudyTaskViewCallBack != null) mIStudyTaskViewCallBack.showDialog();
            }

            @Override
            public void dismissDialog() {
                if (mIStudyTaskViewCallBack != null) mIStudyTaskViewCallBack.dismissDialog();
            }
        });
        mRecyclerView.setAdapter(mStudyTaskAdapter);

        requestStudyTask();
    }

    private void requestStudyTask() {
        // Requests tasks with the to-be-received status key and the all-types key; both success
        // and failure end in setStudyTaskModel.
        StudyTaskApi.getStudyTaskList(getContext(), "TASK_FILTER_STATUS_TO_BE_RECEIVED", "TASK_FILTER_TYPE_ALL", 0, new ApiListener<StudyTaskModel>() {
            @Override
            public void onSuccess(StudyTaskModel object, String request, String result) {
                setStudyTaskModel(object);
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed request is handled like an empty result, so the empty view appears.
                setStudyTaskModel(null);
            }
        });
    }

    private void setStudyTaskModel(StudyTaskModel studyTaskModel) {
        // The list is shown only for a non-null model that has at least one credit task item; a
        // null model, a null list or an empty list shows the empty view. addData appends, so items
        // would accumulate if this ran more than once on the same adapter.
        if ((studyTaskModel != null && studyTaskModel.creditTaskItems != null && studyTaskModel.creditTaskItems.size() > 0)) {
            mStudyTaskAdapter.addData(studyTaskModel.creditTaskItems);
            mStudyTaskAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            viewQuery.id(R.id.study_dialog_double_card_no_view).gone();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            viewQuery.id(R.id.study_dialog_double_card_no_view).visible();
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
    }

    /**
     * Replaces the credit listener. The adapter's forwarder reads this field on each event, so a
     * listener set after initData is still reached.
     */
    public void setmIStudyTaskCreditGet(IStudyTaskCreditGet mIStudyTaskCreditGet) {
        this.mIStudyTaskCreditGet = mIStudyTaskCreditGet;
    }

    public void setmIStudyTaskViewCallBack(IStudyTaskViewCallBack mIStudyTaskViewCallBack) {
        this.mIStudyTaskViewCallBack = mIStudyTaskViewCallBack;
    }
}
