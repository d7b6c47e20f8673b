/*
 * Shows a course's downloaded lessons in a list with refresh and load-more turned off, plus a
 * "download more" area that opens the course download dialog. newInstance packs a course number
 * and a serializable list of items into the arguments. initData unpacks them, builds the adapter,
 * notifies a registered listener and attaches the adapter to the list. The download-more click
 * needs a logged-in user: without one it starts login and opens the dialog only on success.
 */
package com.hk.brivonix.study.ui.download.fragment;

import android.os.Bundle;
import android.view.View;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.download.adapter.DownloadedLessonAdapter;
import com.hk.brivonix.study.ui.download.dialog.DownloadCourseDialog;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadedLessonFragment extends StudentBaseFragment {

    /**
     * Starts empty so a getAdapter call before initData still has a non-null list; initData
     * replaces it with the argument list.
     */
    private List<MultiItemEntity> list = new ArrayList<>();

    private RefreshRecyclerView recyclerView;
    private DownloadedLessonAdapter adapter;

    private String courseNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_downloaded_lesson;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        recyclerView = (RefreshRecyclerView) viewQuery.id(R.id.student_fragment_downloaded_lesson_recycle).view();
        // Both pull-to-refresh and load-more are off because the whole list comes from the
        // arguments.
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Unchecked cast, so the stored list must hold MultiItemEntity items such as chapter
            // and lesson models.
            list = (List<MultiItemEntity>) getArguments().getSerializable("courseData");
            courseNumber = getArguments().getString("courseNumber");
        }
        initListener();

        // Always builds a new adapter, so one handed out earlier by getAdapter is not the one
        // attached here.
        adapter = new DownloadedLessonAdapter(list);
        // The listener runs before setAdapter and can already reach the adapter through
        // getAdapter.
        if (adapterCreatedListener != null) {
            adapterCreatedListener.onAdapterCreated();
        }
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        viewQuery.id(R.id.student_fragment_downloaded_lesson_download_more_layout)
                .view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user means no login; the dialog then opens only from the login success
                // callback, so a failed or abandoned login opens nothing.
                if (UserHolderUtil.getUserHolder().getUser() == null) {
                    CommonJumper.login(new ICommonLoginListener() {
                        @Override
                        public void onSuccess() {
                            goDownloadCourseDialog();
                        }
                    });
                } else {
                    goDownloadCourseDialog();
                }
            }
        });


    }

    private void goDownloadCourseDialog() {
        // Records a statistics event before showing the dialog.
        HubbleStatisticsSDK.onEventV2(getActivity(), "2", "28241329", null);
        DownloadCourseDialog.newInstance(courseNumber).showAllowingStateLoss(getFragmentManager(), "downloadCourseDialog", true);
    }

    public static DownloadedLessonFragment newInstance(String courseNumber, List<MultiItemEntity> data) {
        DownloadedLessonFragment downloadedLessonFragment = new DownloadedLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseNumber", courseNumber);
        // The list is cast to Serializable, so the implementation passed in must really be
        // serializable or this throws ClassCastException.
        bundle.putSerializable("courseData", (Serializable) data);
        downloadedLessonFragment.setArguments(bundle);
        return downloadedLessonFragment;
    }


    /**
     * Creates an adapter over the current list when called before initData.
     */
    public DownloadedLessonAdapter getAdapter() {
        if (adapter == null) {
            adapter = new DownloadedLessonAdapter(list);
        }
        return adapter;
    }

    private OnFragmentAdapterCreatedListener adapterCreatedListener;

    public void setOnFragmentAdapterCreatedListener(OnFragmentAdapterCreatedListener adapterCreatedListener) {
        this.adapterCreatedListener = adapterCreatedListener;
    }

    public interface OnFragmentAdapterCreatedListener {
        void onAdapterCreated();
    }

}
