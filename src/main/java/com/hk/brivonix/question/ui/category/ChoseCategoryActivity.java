/*
 * A full-screen category picker reached through the route "/question/choseCategory" that lists
 * ChoseCategoryPresenter's categories in an expandable list. The presenter drives it through the
 * contract View: loading maps to the progress dialog, refreshCategoryList rebuilds the adapter,
 * and categorySelected or selfFinish close the screen. CategoryListAdapter calls choseCategory
 * when a child is tapped, which passes the selection to the presenter to submit. The presenter is
 * destroyed and cleared in onDestroy.
 */
package com.hk.brivonix.question.ui.category;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

@Route(path = "/question/choseCategory")
public class ChoseCategoryActivity extends StudentBaseActivity implements ChoseCategoryContract.View {

    private ChoseCategoryPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_chose_category;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new ChoseCategoryPresenter(this);
        mPresenter.requestData();
    }

    @Override
    protected void setupContent(ViewQuery v) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_category_manager);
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
    public void refreshCategoryList(int position) {
        List<CategoryItemModel> mList = mPresenter.getCategoryList();
        List<CategoryUserItemModel> mUserList = mPresenter.getUseCategoryList();
        // A new adapter is built on every refresh; it changes mUserList in place when a child is
        // tapped.
        CategoryListAdapter mAdapter = new CategoryListAdapter(this, mList, mUserList);
        ExpandableListView mListView = (ExpandableListView) viewQuery.id(R.id.question_activity_chose_category_list).view();
        mListView.setAdapter(mAdapter);
        // A negative position means no group to open; otherwise, e.g. 2 expands the third group
        // and selects it in the list.
        if (position >= 0) {
            mListView.expandGroup(position);
            mListView.setSelectedGroup(position);
        }
    }

    public void choseCategory(CategoryUserItemModel mModel) {
        mPresenter.submitCategory(mModel);
    }

    @Override
    public void categorySelected() {
        finish();
    }

    @Override
    public void selfFinish() {
        finish();
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running again or before initData, and clearing the field
        // drops the reference after destroy.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }
}
