/*
 * Shows a pull-to-refresh, load-more list of credit details, filtered by a credit type picked from
 * the header menu. The presenter owns the list and the pager, and the adapter is built on that
 * same list object. Requests report back through refreshUi, showEmpty and failedHandler. Load-more
 * sets mode 1 and pull-to-refresh sets mode 0, and refreshUi replaces the adapter data only in
 * mode 0. initData uses the views found in setupContent, so setupContent has to run first.
 */
package com.hk.brivonix.study.ui.credit.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.credit.adapter.CreditDetailedNewAdapter;
import com.hk.brivonix.study.ui.credit.mvp.CreditBallDetailedContract;
import com.hk.brivonix.study.ui.credit.mvp.CreditBallDetailedPresenter;
import com.hk.brivonix.study.ui.credit.view.DetailedHeaderView;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.PlaceholderView;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

@HubbleEvent(eventId = "4986120903092224")
@Route(path = "/student/credit/detailed")
public class CreditDetailedActivity extends StudentBaseActivity implements CreditBallDetailedContract.View {
    private RefreshRecyclerView refreshRecyclerView;
    private RequestExceptionView exceptionView;
    private PlaceholderView headerEmpty;
    private CreditDetailedNewAdapter mAdapter;
    private CreditBallDetailedPresenter mPresenter;
    private DetailedHeaderView headerView;
    /**
     * Starts empty until the header menu reports a menu id; every request sends the current value.
     */
    private String mCreditType = "";


    /**
     * The placeholder is rebuilt on each call, so the type picks what is shown: showEmpty passes 0
     * and failures pass 1 or 2.
     */
    private void addEmpty(int emptyType) {
        headerEmpty = exceptionView.createPlaceholderView(emptyType);//空视图和异常视图
        refreshRecyclerView.setEmptyView(headerEmpty);
        refreshRecyclerView.showEmpty();//显示空视图
    }

    @Override
    public void failedHandler(int errorCode, String message, int mode, boolean needDeleteItem) {
        ToastUtils.showShortToast(BaseApplication.getInstance(), message);
        // When mode is 0 or needDeleteItem is set, the whole list is replaced by the placeholder
        // and load-more is turned off. On a failed load-more the rows already shown stay, and the
        // placeholder appears only if the presenter's list is empty. An errorCode of 200 picks
        // type 1; any other code picks type 2.
        if (mode == 0 || needDeleteItem) {
            addEmpty(errorCode == 200 ? 1 : 2);
            if (refreshRecyclerView != null) {
                refreshRecyclerView.setEnableLoadMore(false);//失败时不允许加载更多
            }
        } else if (mPresenter.list.size() <= 0) {
            addEmpty(errorCode == 200 ? 1 : 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_layout_credit_rv;
    }

    @Override
    protected void initData(Bundle bundle) {
        mPresenter = new CreditBallDetailedPresenter(this);
        // The adapter created next wraps the presenter's list object, so rows the presenter puts
        // into that list reach the adapter without being passed in.
        mPresenter.requestData(mCreditType, false);//页面初始化 不展示加载框
        mAdapter = new CreditDetailedNewAdapter(mPresenter.list);
        refreshRecyclerView.setAdapter(mAdapter);
        // The menu id is stored so that later refresh and load-more requests also use the new
        // type.
        headerView.setOnWinMenuItemClickListener(menuId -> {
            mCreditType = menuId;
            if (mPresenter != null) {
                mPresenter.requestData(mCreditType, true);//切换类型 页面初始化 展示加载框
            }
        });
    }


    @Override
    public void refreshUi(int mode) {
        dismissProgressDialog();
        refreshRecyclerView.showList();
        switch (mode) {
            case 0:
                refreshRecyclerView.finishRefresh();
                // Only a first-page result swaps the adapter data. Other modes just finish the
                // load-more footer and rely on notifyDataSetChanged below to show the shared list.
                mAdapter.replaceData(mPresenter.list);
                break;
            default:
                refreshRecyclerView.finishLoadMore(true);
                break;
        }
        // Success turns load-more back on in case failedHandler had disabled it.
        refreshRecyclerView.setEnableLoadMore(true);//成功时默认允许加载更多
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        if (refreshRecyclerView != null) {
            refreshRecyclerView.finishRefresh();//列表刷新完成
            refreshRecyclerView.finishLoadMore(true);
        }
        addEmpty(0);
    }


    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        hideTitleBottomLine();
        setDefaultLeftIcon();
        setTitleResource(R.string.credit_detailed);//修改标题栏标题
        setTitleColor(getResources().getColor(R.color.resource_library_333333));
        ARouter.getInstance().inject(this);
        headerView = findViewById(R.id.student_activity_credit_detailed_head_view);
        refreshRecyclerView = viewQuery.id(R.id.student_activity_credit_detailed_recycler).view(RefreshRecyclerView.class);
        refreshRecyclerView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.setLoadDataMode(1);//加载更多
                    // If the pager is missing or reports no more pages, the footer is finished
                    // without sending a request.
                    if (mPresenter.pager != null && mPresenter.pager.hasMore) {
                        mPresenter.getCreditList(mPresenter.pager.cursor, mCreditType, false);
                    } else {
                        refreshRecyclerView.finishLoadMore(true);
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.setLoadDataMode(0);//下拉刷新 不展示加载框
                    mPresenter.requestData(mCreditType, false);
                }
            }
        });
        exceptionView = new RequestExceptionView(this);
        // Retry repeats the first-page request for the current type with the loading dialog shown.
        exceptionView.setRetryClickListener(v -> {
            mPresenter.requestData(mCreditType, true);
        });
    }
}
