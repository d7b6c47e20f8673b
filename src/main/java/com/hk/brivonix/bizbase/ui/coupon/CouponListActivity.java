/*
 * Shows a three-tab coupon list. initData creates the adapter and presenter and asks the presenter
 * for per-tab counts, and the count callback builds the tabs. Selecting a tab sets the presenter's
 * status. The presenter then calls back into createListManager to rebuild a ListManager over the
 * recycler, reusing the shared adapter and empty view, and loads the first page. After each
 * selection the adapter gets the presenter's status, so rows render for the chosen tab. The title
 * bar's right text opens a help page through BJActionUtil.
 */
package com.hk.brivonix.bizbase.ui.coupon;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.EmptyViewWall;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 优惠券列表页
 */
@Route(path = "/bizbase/coupon/list")
public class CouponListActivity extends StudentBaseActivity implements CouponListContract.View {
    private static final String HELP_SCHEMA = "bjhlstudent://o.c?a=couponListHelp";
    private CouponListAdapter mAdapter;
    private CouponListPresenter mPresenter;
    private ListManager mListManager;
    private TabLayout mTabLayout;
    private EmptyViewWall mEmptyViewWall;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_coupon_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new CouponListAdapter();
        mPresenter = new CouponListPresenter(this);
        mPresenter.requestTabCount();
        // The presenter starts at status 0, so the adapter begins in unused-coupon mode before any
        // tab is chosen.
        mAdapter.setTabStatus(mPresenter.getCurrentStatus());
    }

    @Override
    public void refreshTabCount(JSONObject json, String extra) {
        // When the callback passes null, the tabs are still built, and each is labelled with a
        // count of 0.
        if (json == null) {
            json = new JSONObject();
            json.put("unuseTotal", "0");
            json.put("usedTotal", "0");
            json.put("pastTotal", "0");
        }
        // Tab order here must match positions 0, 1 and 2 in onTabSelected and the presenter's
        // status constants. getIntValue reads the string counts, so "12" gives the tab text
        // followed by (12).
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.bizbase_coupon_list_tab_no_use)
                + "(" + json.getIntValue("unuseTotal") + ")"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.bizbase_coupon_list_tab_already_use)
                + "(" + json.getIntValue("usedTotal") + ")"), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.bizbase_coupon_list_tab_expired)
                + "(" + json.getIntValue("pastTotal") + ")"), false);
        // Explicitly selects the first tab. Through the listener set in setupContent, this sets
        // status 0 and loads the unused list.
        mTabLayout.getTabAt(0).select();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        hideTitleBottomLine();
        setTitleString("优惠券");
        setRightText("帮助");
        setTitleRightClickListener(mRightClickListener);
        mTabLayout = (TabLayout) viewQuery.id(R.id.bizbase_activity_coupon_list_tab).view();
        mEmptyViewWall = new EmptyViewWall(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position maps to one presenter status. The presenter rebuilds and loads the
                // list, and the empty-view text is switched to match the tab.
                switch (tab.getPosition()) {
                    case 0:
                        mPresenter.tabNoUseClick();
                        mEmptyViewWall.emptyText("没有未使用的优惠券哦~");
                        break;
                    case 1:
                        mPresenter.tabAlreadyUseClick();
                        mEmptyViewWall.emptyText("没有已使用的优惠券哦~");
                        break;
                    case 2:
                        mPresenter.tabExpiredClick();
                        mEmptyViewWall.emptyText("没有已过期的优惠券哦~");
                        break;
                }
                // Done after the switch so the adapter reads the status the presenter just set.
                mAdapter.setTabStatus(mPresenter.getCurrentStatus());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewQuery.id(R.id.bizbase_activity_coupon_list_recycler)
                .view(RefreshRecyclerView.class)
                .addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Every row except the first gets a 13dp gap above it, so the list starts
                        // flush at the top while the cards stay spaced.
                        if (parent.getChildAdapterPosition(view) != 0) {
                            outRect.top = DpPx.dip2px(getContext(), 13);
                        }
                    }
                });
    }

    @Override
    public ListManager createListManager() {
        // Called by the presenter on every tab change. Each call wraps the same recycler, adapter
        // and empty view in a new ListManager; the presenter then adds the status parameter and
        // starts loading.
        mListManager = ListManager.with((RefreshRecyclerView) viewQuery.id(R.id.bizbase_activity_coupon_list_recycler).view());
        mListManager.url(BizBaseUrlConstant.getCouponListUrl())
                .adapter(mAdapter)
                .emptyView(mEmptyViewWall)
                .dataClass(CouponListResult.class);
        return mListManager;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private final View.OnClickListener mRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BJActionUtil.sendToTarget(CouponListActivity.this, HELP_SCHEMA);
        }
    };

}
