/*
 * Shows the full list of teachers matching a nickname on a screen reached through its router path.
 * It reads the nickname from the "key" extra and a trace id from the "trace_id" extra. It then
 * lets ListManager fetch TeacherListResult pages from the teacher-list URL into a
 * TeacherListAdapter that carries the trace id.
 */
package com.hk.brivonix.bizbase.ui.search;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.search.model.TeacherListResult;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/bizbase/teacherList")
public class TeacherListActivity extends StudentBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_teacher_list;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setTitleString("相关老师");
        setDefaultLeftIcon();
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        // Pull-to-refresh is turned off, so the list is loaded by the single loadRefresh call in
        // initData.
        viewQuery.id(R.id.bizbase_activity_teacher_list_recycler).view(RefreshRecyclerView.class).setEnableRefresh(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String nick = getIntent().getStringExtra("key");
        String traceId = getIntent().getStringExtra("trace_id");
        HttpParams params = new HttpParams();
        params.addV1("teacherNickname", nick);
        StudentBaseQuickAdapter<TeacherListResult.Teacher, BaseViewHolder> adapter = new TeacherListAdapter(traceId);
        // Same show event id that SearchPresenter uses for its first three teacher results, so
        // both screens log teacher impressions under one event.
        adapter.setShowEventId("4007644566218752");
        ListManager.with((RefreshRecyclerView) viewQuery.id(R.id.bizbase_activity_teacher_list_recycler).view())
                .url(BizBaseUrlConstant.getTeacherListUrl()).dataClass(TeacherListResult.class)
                .params(params).adapter(adapter).loadRefresh();
    }
}
