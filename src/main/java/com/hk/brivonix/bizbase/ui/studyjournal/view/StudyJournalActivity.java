/*
 * Shows the study journal screen as a refreshable card list. setupContent sets up the title bar
 * and the recycler, and adds a 12dp gap above every card except the first. initData hands that
 * recycler, the adapter, the response class and the list URL to ListManager, then starts a
 * refresh. On refresh requests the listener pins the page size and cursor. The progress dialog is
 * dismissed whether the request succeeds or fails.
 */
package com.hk.brivonix.bizbase.ui.studyjournal.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.studyjournal.StudyJournalAdapter;
import com.hk.brivonix.bizbase.ui.studyjournal.model.StudyJournalModel;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 学习日刊界面
 */
@Route(path = "/bizbase/studyJournal")
public class StudyJournalActivity extends StudentBaseActivity {

    private RefreshRecyclerView recyclerView;
    private StudyJournalAdapter adapter;

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        setTitleString("学习日刊");
        setAppBarNoElevation();
        setTitleSize(17);
        // initData passes this field to ListManager, so the recycler has to be found here before
        // the list is wired up.
        recyclerView = this.viewQuery.id(R.id.bizbase_activity_study_journal_recycler).view(RefreshRecyclerView.class);
        recyclerView.setEnableRefresh(true);
        recyclerView.setEnableLoadMore(true);
        adapter = new StudyJournalAdapter();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no extra top offset, so the first card sits at the top. Every
                // later card is pushed down by 12dp, converted to pixels for this screen's
                // density.
                if(parent.getChildAdapterPosition(view)!=0){
                    outRect.top= DpPx.dip2px(StudyJournalActivity.this,12);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_study_journal;
    }

    @Override
    protected void initData(Bundle mInstanceState) {
        ListManager.with(recyclerView)
                .dataClass(StudyJournalModel.class)
                .emptyImage(R.drawable.common_ic_network_error)
                .emptyTip("哎呀~暂时无法打开，请稍后再试~")
                .adapter(adapter)
                .url(BizBaseUrlConstant.getStudyJournalList())
                .requestListener(new OnRequestListener() {
                    @Override
                    public void onFailed(int reqType, String error) {
                        // The dialog is dismissed on failure as well as in onSuccess, so it does
                        // not stay on screen however the request ends.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onLoadBefore(HttpParams params, int type) {
                        // 0: refresh request
                        if (type == 0) {
                            params.add("size", "10");
                            params.add("cursor", "1");
                        }
                    }

                    @Override
                    public void onSuccess(ListData responseData, String tips, String jsonData) {
                        dismissProgressDialog();
                    }
                })
                .loadRefresh();
    }
}
