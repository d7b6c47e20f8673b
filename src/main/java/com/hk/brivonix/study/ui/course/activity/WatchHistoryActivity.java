/*
 * Shows the user's video watch history in a refreshable list and offers a title-bar action that
 * clears it after confirmation. initData reads the optional "flag" extra, creates the adapter and
 * presenter, and asks the presenter for data. createListManager then wires that adapter to the
 * watch-history URL and supplies an empty view whose button picks a target screen based on the
 * flag. Through the contract, the presenter toggles the clear text in the title bar with
 * isShowRightText and reports errors with showErrorToast.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.WatchHistoryModel;
import com.hk.brivonix.study.ui.course.adapter.WatchHistoryAdapter;
import com.hk.brivonix.study.ui.course.mvp.WatchHistoryContract;
import com.hk.brivonix.study.ui.course.mvp.WatchHistoryPresenter;
import com.hk.brivonix.study.view.VerticalItemDecoration;
import com.hk.brivonix.study.view.dialog.SingleCheckDialog;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.EmptyViewWall;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/student/mycourse/watchHistory")
public class WatchHistoryActivity extends StudentBaseActivity implements WatchHistoryContract.View {

    private WatchHistoryAdapter adapter;
    /**
     * Package-private and created in initData; the title-bar click handler checks it for null
     * before use.
     */
    WatchHistoryPresenter presenter;
    /**
     * Built and configured on the first clear click, then reused on later clicks.
     */
    SingleCheckDialog dialog;
    private ListManager mListManager;
    /**
     * Defaults to false when the intent has no "flag" extra.
     */
    private boolean courseSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_watch_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both checks are needed: missing extras or a missing key leave courseSelected false
        // rather than reading a default.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("flag")) {
                courseSelected = getIntent().getExtras().getBoolean("flag");
            }
        }
        // This adapter must exist before createListManager runs, because that method passes it to
        // the ListManager.
        adapter = new WatchHistoryAdapter();
        presenter = new WatchHistoryPresenter(this);
        presenter.getData();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        hideTitleBottomLine();
        setDefaultLeftIcon();
        setTitleRightClickListener(new BaseClickListener("4566505216567296", view -> {
            if (presenter != null) {
                // Only the first click builds the dialog and attaches its listener; later clicks
                // skip straight to the show call below.
                if (dialog == null) {
                    dialog = new SingleCheckDialog(this);
                    dialog.show();
                    dialog.setTitleGone();
                    dialog.setMessage("确定删除观看视频？");
                    dialog.setCheckMessageGone();
                    dialog.setCancelMessage("取消");
                    dialog.setConfirmMessage("确定");
                    dialog.setSingleCheckDialogListener(new SingleCheckDialog.SingleCheckDialogListener() {
                        @Override
                        public void onConfirmSelect() {
                            dialog.dismiss();
                            // The dialog is dismissed first; clearWatchHistory runs with the
                            // presenter's clear id while the event arguments are evaluated, and
                            // its return value becomes the logged event value.
                            HubbleStatisticsSDK.onEventV2(WatchHistoryActivity.this, "2",
                                    "26507594", presenter.clearWatchHistory(WatchHistoryActivity.this, presenter.getClearId()));
                        }

                        @Override
                        public void onCancelSelect() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCheckBoxSelect(boolean isSelected) {

                        }
                    });
                }
                dialog.show();
            }
            return null;
        }));
        setTitleResource(R.string.watch_history_title);
        setTitleColor(getResources().getColor(R.color.resource_library_333333));
        ARouter.getInstance().inject(this);
    }

    @Override
    public ListManager createListManager() {
        mListManager = ListManager.with(viewQuery.id(R.id.student_activity_watch_history_recycler)
                .view(RefreshRecyclerView.class));
        // Adds 6dp spacing, converted to pixels, around each history row.
        viewQuery.id(R.id.student_activity_watch_history_recycler).view(RefreshRecyclerView.class).addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(this, 6), DpPx.dip2px(this, 6), 0));

        EmptyViewWall emptyViewWall = new EmptyViewWall(this);
        // The negative 36dp top padding pulls the empty message and button upward.
        emptyViewWall.setPadding(0, DpPx.dip2px(this, -36), 0, 0);
        emptyViewWall.emptyText("暂无观看记录，快去选课吧");
        emptyViewWall.emptyButton("选择课程", view -> {
                    // Chooses the target from the "flag" extra: true opens the study-center tab of
                    // the main activity, false opens the main activity as is.
                    if (courseSelected) {
                        ActivityController.goToMainActivityStudyCenterTab();
                    } else {
                        ActivityController.goToMainActivity();
                    }
                });

        // History rows are parsed as WatchHistoryModel, and emptyViewWall replaces the list when
        // no rows come back.
        mListManager.url(StudyUrlConstant.getWatchHistoryUrl())
                .adapter(adapter).dataClass(WatchHistoryModel.class).emptyView(emptyViewWall);
        return mListManager;
    }

    @Override
    public void isShowRightText(boolean isShow) {
        // If the right text view already exists it is only made visible; otherwise setRightText
        // creates it with the clear label.
        if (isShow) {
            if (titleBar.getTvRight() != null) {
                titleBar.getTvRight().setVisibility(View.VISIBLE);
            } else {
                setRightText(WatchHistoryActivity.this.getResources().getString(R.string.watch_history_clear));
            }
        } else {
            titleBar.getTvRight().setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorToast(String error) {
        showToast(error);
    }
}
