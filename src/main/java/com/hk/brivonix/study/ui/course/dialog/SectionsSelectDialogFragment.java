/*
 * Shows a full-height side panel listing a class's sections in a five-column grid, and opens a
 * section's detail page on tap. A presenter built in initData fetches the sections and calls back
 * upDataView, showLoading, hideLoading or onFail. When the panel was opened from the section page,
 * a tap records the host activity. A later SectionDetailUpDoneEvent then finishes that activity
 * and unregisters from EventBus; otherwise onDestroy unregisters.
 */
package com.hk.brivonix.study.ui.course.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.SectionDetailUpDoneEvent;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.SectionSelectModel;
import com.hk.brivonix.study.ui.course.adapter.SectionSelectItemGroupAdapter;
import com.hk.brivonix.study.ui.course.mvp.SectionSelectDialogFragmentContract;
import com.hk.brivonix.study.ui.course.mvp.SectionSelectDialogFragmentPresenter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 章节筛选
 */
public class SectionsSelectDialogFragment extends StudentBaseDialogFragment implements SectionSelectDialogFragmentContract.View {

    private SectionSelectDialogFragmentPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLoadingView;
    /**
     * Argument keys written by newInstance and read back in bindViews.
     */
    private static final String CELL_CLAZZ_NUMBER_KEY = "cellClazzNumber";
    private static final String PAGE_COME_FROM_KEY = "pageComeFrom";

    /**
     * 章节筛选的来源页标识
     */
    public static final String PAGE_FROM_COURSE_CENTER_KEY = "pageFromCourseCenter";
    /**
     * Passed as comeFrom. Only this value lets the update event finish the host activity.
     */
    public static final String PAGE_FROM_COURSE_SECTION_KEY = "pageFromCourseSection";
    private String mCellClazzNumber;
    private String mPageComeFrom;
    /**
     * Set only when a section is tapped. It is captured before dismissal, since a removed fragment
     * no longer returns its activity.
     */
    private Activity mActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_section_select;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected void onSetup() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public static SectionsSelectDialogFragment newInstance(String cellClazzNumber, String comeFrom) {
        SectionsSelectDialogFragment dialogFragment = new SectionsSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CELL_CLAZZ_NUMBER_KEY, cellClazzNumber);
        bundle.putString(PAGE_COME_FROM_KEY, comeFrom);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void initData() {
        // mCellClazzNumber comes from the arguments read in bindViews, so bindViews has to run
        // first. The presenter is created once and reused, while requestData runs on every call.
        if (null == mPresenter) {
            mPresenter = new SectionSelectDialogFragmentPresenter(this, mCellClazzNumber);
        }
        mPresenter.requestData();
    }

    @Override
    protected void bindViews(ViewQuery query) {
        // Registered here and unregistered when the event handler finishes the activity, or in
        // onDestroy when no finish is pending.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(true);
        mRecyclerView = query.id(R.id.student_dialog_fragment_course_select_recyclerview).view(RecyclerView.class);
        mLoadingView = query.id(R.id.student_dialog_fragment_section_select_progress).view(RelativeLayout.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCellClazzNumber = bundle.getString(CELL_CLAZZ_NUMBER_KEY);
            mPageComeFrom = bundle.getString(PAGE_COME_FROM_KEY);
        }
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return ScreenUtil.getScreenWidth(getContext()) / 375 * 50;
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BJBaseDialogFragmentAnimRightToLeft;
    }

    @Override
    public void upDataView(final String clazzNumber, List<SectionSelectModel.SectionItem> list) {
        // A null or empty list returns early, leaving the empty view and any earlier adapter as
        // they were.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        viewQuery.id(R.id.student_dialog_fragment_section_select_empty_view).gone();
        final SectionSelectItemGroupAdapter adapter = new SectionSelectItemGroupAdapter(sectionNumber -> {
            //点击回调
            mActivity = getActivity();
            BJRemoteLog.w("SectionLog SectionsSelectDialogFragment_click c = " + clazzNumber + " s = " + sectionNumber, 2);
            StudyJumper.sectionDetail(clazzNumber, sectionNumber, 15);
            dismissAllowingStateLoss();
        }, list);
        // Items of view type 0 take all five spans and sit alone on a row. Every other item takes
        // one span, so up to five sit side by side.
        GridLayoutManager adapterManager = new GridLayoutManager(getContext(), 5);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(adapterManager);

        adapterManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 0) {
                    return 5;    //占满一行
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onFail(String error) {
        // A null or empty error skips the toast but still shows the empty view.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        viewQuery.id(R.id.student_dialog_fragment_section_select_empty_view).visible();
    }

    /**
     * 章节详情页更新完成后，若来自章节页，则关闭点击时所在的页面
     */
    public void onEventMainThread(SectionDetailUpDoneEvent event) {
        // Only a section-page panel with a recorded tap finishes anything, and it unregisters
        // right after, so a second event does nothing. For other sources the event is ignored and
        // unregistering waits for onDestroy.
        if (PAGE_FROM_COURSE_SECTION_KEY.equals(mPageComeFrom)) {
            if (null != mActivity) {
                mActivity.finish();
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stays registered only while a section-page click still waits for the update event.
        if (!(PAGE_FROM_COURSE_SECTION_KEY.equals(mPageComeFrom) && null != mActivity)
                && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shows the overlay on the calling thread. dismissProgressDialog instead posts to the UI
     * thread and does nothing once the fragment has no activity.
     */
    public synchronized void showProgressDialog() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressDialog() {
        if(mLoadingView != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> mLoadingView.setVisibility(View.GONE));
        }
    }

}
