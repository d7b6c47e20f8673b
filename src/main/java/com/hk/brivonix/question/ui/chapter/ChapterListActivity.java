/*
 * Shows the chapter practice screen, reached through the router path declared on the class.
 * initData creates the presenter, starts the chapter request and fills in the subject label. When
 * the data arrives, refresh binds a new expandable adapter built from it. onDestroy releases the
 * presenter so that late responses are dropped.
 */
package com.hk.brivonix.question.ui.chapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/question/chapterList")
public class ChapterListActivity extends StudentBaseActivity implements ChapterListContract.View{

    private ChapterListPresenter mPresenter;

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_chapter_exercise);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_chapter_list;
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new ChapterListPresenter(this);
        mPresenter.requestData();

        // The presenter reads the subject name in its constructor, so it is ready before any
        // response arrives.
        viewQuery.id(R.id.question_activity_chapter_list_label).text(mPresenter.getSubjectName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed before the reference is dropped, so its pending callbacks see
        // a cleared view and return.
        if(mPresenter != null){
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(ChapterListModel model) {
       // Each response builds a new adapter that carries the presenter's minor id and subject name
       // into every practice jump.
       ChapterListAdapter adapter = new ChapterListAdapter(this,model,mPresenter.getMinorId(),mPresenter.getSubjectName());
       viewQuery.id(R.id.question_activity_chapter_list_expandable).view(ExpandableListView.class).setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
