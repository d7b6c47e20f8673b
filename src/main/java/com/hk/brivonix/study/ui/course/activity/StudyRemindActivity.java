/*
 * Shows the study-reminder notifications in a refreshable list, with a notification tip banner
 * above it. A ListManager loads the rows from the reminder URL and parses them as
 * StudyRemindNotifyModel, and the presenter is asked for the reminder data as well. Tapping a row
 * logs an event and hands the row's extUrl to BJActionUtil. The banner's close button records a
 * force-closed flag on the shared CommonStartManager instance. Each onResume reads that flag,
 * together with the banner's own state, to decide whether to show or dismiss the banner.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.manager.CommonStartManager;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.StudyRemindNotifyModel;
import com.hk.brivonix.study.ui.course.adapter.StudyRemindAdapter;
import com.hk.brivonix.study.ui.course.mvp.StudyRemindContract;
import com.hk.brivonix.study.ui.course.mvp.StudyRemindPresenter;
import com.hk.brivonix.study.view.NotificationTipView;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/student/studyremind")
public class StudyRemindActivity extends StudentBaseActivity implements StudyRemindContract.View {

    /**
     * Created once in init and set on the recycler view; createListManager also hands this field
     * to the ListManager.
     */
    private StudyRemindAdapter adapter;
    private StudyRemindPresenter presenter;
    private ListManager listManager;

    private NotificationTipView mTipView;

    @Override
    public ListManager createListManager() {
        // Binds the ListManager to the same RefreshRecyclerView that init attaches the adapter to.
        listManager = ListManager.with(viewQuery.id(R.id.student_activity_course_remind_recycler_view).view(RefreshRecyclerView.class));
        // Rows come from the reminder URL and are read as StudyRemindNotifyModel; data_no_has is
        // the text shown when the list is empty.
        listManager.url(StudyUrlConstant.getStudyRemindUrl()).adapter(adapter)
                .emptyTip(R.string.data_no_has).dataClass(StudyRemindNotifyModel.class);
        return listManager;
    }

    //获取数据
    private void getData() {
        // Created lazily so that repeated getData calls reuse one presenter.
        if (presenter == null) {
            presenter = new StudyRemindPresenter(this);
        }
        presenter.getStudyRemindNotify();
    }

    private void init() {
        // The null check makes init idempotent, so the adapter and its click listener are set up
        // only once.
        if (adapter == null) {
            adapter = new StudyRemindAdapter();
            viewQuery.id(R.id.student_activity_course_remind_recycler_view).view(RefreshRecyclerView.class).setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Uses the outer typed adapter field, not the raw BaseQuickAdapter parameter,
                    // so getItem returns the model and getLoggerId is available; the row position
                    // is logged as a string.
                    HubbleStatisticsSDK.onEventV2(StudyRemindActivity.this, "2",
                            "40426868", StudyRemindActivity.this.adapter.getItem(position).getLoggerId(),
                            String.valueOf(position));
                    BJActionUtil.sendToTarget(StudyRemindActivity.this,
                            StudyRemindActivity.this.adapter.getData().get(position).extUrl);
                }
            });
        }

    }



    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_study_remind;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.study_remind);
        hideTitleBottomLine();
        // onResume dereferences mTipView, so it must be assigned here before the screen resumes.
        mTipView = viewQuery.id(R.id.tip_view).view();
        mTipView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipView.dismiss();
                // The flag lives on the shared CommonStartManager instance, so every later
                // onResume keeps the banner hidden.
                CommonStartManager.getInstance().setTipForceClosed(true);
                HubbleUtil.onClickEventV2(StudyRemindActivity.this, "4439922440759296", "");
            }
        });
        mTipView.setVisibleChangeListener(new NotificationTipView.OnVisibleChangeListener() {
            @Override
            public void onVisibleChange(boolean visibility) {
                // Only the change to visible logs a show event; hiding logs nothing.
                if (visibility) {
                    HubbleUtil.onShowEventV2(StudyRemindActivity.this, "4439920084281344", "");
                }
            }
        });
        mTipView.setOnOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the user returns from the system notification settings, onResume re-checks
                // showEnable and may hide the banner.
                PermissionsUtil.goToNotificationSetting(StudyRemindActivity.this);
                HubbleUtil.onClickEventV2(StudyRemindActivity.this, "4439924188407808", "");
            }
        });
        init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is shown only if it was not force-closed, showEnable allows it, and it is not
        // already showing, so it is never shown twice; e.g. force-closed false, showEnable true,
        // not showing, gives show.
        if (!CommonStartManager.getInstance().isTipForceClosed() && mTipView.showEnable() && !mTipView.isShowing()) {
            mTipView.show();
        } else if (CommonStartManager.getInstance().isTipForceClosed() || (!mTipView.showEnable() && mTipView.isShowing())) {
            mTipView.dismiss();
        }
    }
}
