/*
 * Shows the courseware of one section in a list. initData reads "number" and "type" (15 when
 * absent), creates the presenter and calls request at once. The presenter fills the list through
 * getAdapter and getRefreshRecyclerView and toggles the loading dialog. setupContent switches off
 * pull-to-refresh and load-more, so the list has no gesture-driven reloads. On destroy, the
 * contents of the download image cache directory are removed before the presenter is destroyed.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyConstant;
import com.hk.brivonix.study.ui.course.adapter.MaskDetailAdapter;
import com.hk.brivonix.study.ui.course.mvp.SectionWareContract;
import com.hk.brivonix.study.ui.course.mvp.SectionWarePresenter;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.File;

@Route(path = "/student/section/ware")
@HubbleEvent(eventId = "4612297590597632")
public class SectionWareActivity extends StudentBaseActivity implements SectionWareContract.View {

    private MaskDetailAdapter mAdapter;

    private SectionWarePresenter mPresenter;
    private int dp10;

    /**
     * Deletes everything under root depth-first, emptying each directory before deleting it
     * because a non-empty directory cannot be removed; root itself stays. Example: for
     * root/a/b.png, b.png is removed first, then a. listFiles returns null for a plain file or an
     * unreadable directory, so such a call does nothing, and failures on single entries are
     * skipped so the rest is still removed.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }

    /**
     * Created on the first call and reused afterwards, so the presenter and this view always share
     * one adapter.
     */
    @Override
    public MaskDetailAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new MaskDetailAdapter();
        }
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.study_activity_section_ware;
    }

    @Override
    public RefreshRecyclerView getRefreshRecyclerView() {
        // Casts the generic view, so the layout must hold a RefreshRecyclerView under this id.
        return (RefreshRecyclerView) viewQuery.id(R.id.student_activity_section_ware_recycler).view();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        String number = getIntent().getStringExtra("number");
        int entityType = getIntent().getIntExtra("type", 15);

        mPresenter = new SectionWarePresenter(this, number, entityType);
        mPresenter.request();

        // dp10 is computed before the decoration is added. The decoration reads it at layout time
        // and gives every item, the first one included, a 10dp top gap.
        dp10 = DpPx.dip2px(getContext(), 10);
        viewQuery.id(R.id.student_activity_section_ware_recycler).view(RefreshRecyclerView.class).getRecycler().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = dp10;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions during cleanup are swallowed, so the presenter is still destroyed below.
            File file = new File(StudyConstant.Download.DOWNLOAD_IMAGE_CACHE_PATH);
            if (file.exists()) {
                deleteAllFiles(file);
            }
        } catch (Exception e) {
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.activity_title_course_ware);
        viewQuery.id(R.id.student_activity_section_ware_recycler).view(RefreshRecyclerView.class).setEnableRefresh(false);
        viewQuery.id(R.id.student_activity_section_ware_recycler).view(RefreshRecyclerView.class).setEnableLoadMore(false);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
