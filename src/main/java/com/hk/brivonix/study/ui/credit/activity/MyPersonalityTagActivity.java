/*
 * Shows the student's personality tags in a three-column grid. initData creates the presenter and
 * the adapter, sets up the grid spacing, and then calls requestData. createListManager binds the
 * list to the tags URL with empty request params and an empty-state tip. onDestroy hands cleanup
 * to the presenter.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.MyPersonalityTagModel;
import com.hk.brivonix.study.ui.credit.adapter.MyPersonalityTagAdapter;
import com.hk.brivonix.study.ui.credit.mvp.MyPersonalityContract;
import com.hk.brivonix.study.ui.credit.mvp.MyPersonalityTagPresenter;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/student/gift/myPersonalityTag")
public class MyPersonalityTagActivity extends StudentBaseActivity implements MyPersonalityContract.View {
    private MyPersonalityTagPresenter mPresenter;
    /**
     * Set in initData; createListManager passes this field on, so it has to be set before the list
     * manager is built.
     */
    private MyPersonalityTagAdapter   adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_my_personality_tag;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.text_personality_my_tag);
    }

    @Override
    public ListManager createListManager() {
        HttpParams httpParams = new HttpParams();
        // The HttpParams object is empty, so the request carries no extra parameters.
        return ListManager.with(viewQuery.id(R.id.student_personality_tag_rv_my_tags).view(RefreshRecyclerView.class))
                .emptyTip(R.string.text_my_personality_tag_empty)
                .dataClass(MyPersonalityTagModel.class)
                .adapter(adapter)
                .url(StudyUrlConstant.getTagsUrl())
                .params(httpParams);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new MyPersonalityTagPresenter(this);
        adapter = new MyPersonalityTagAdapter(this);
        // The same 15 dp is used for both gaps between grid cells.
        int margin = DpPx.dip2px(this, 15);

        viewQuery.id(R.id.student_personality_tag_rv_my_tags)
                .view(RefreshRecyclerView.class)
                .addItemDecoration(new GridItemDecoration(margin, margin, 3, true));
        //去除动画
        viewQuery.id(R.id.student_personality_tag_rv_my_tags).view(RefreshRecyclerView.class).getRecycler().setItemAnimator(null);
        mPresenter.requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base activity's own onDestroy.
        mPresenter.destroy();
    }
}
