/*
 * Hosts the order list as a single OrderListFragment, placed into the layout's container when the
 * views are set up, under a nav bar with a back arrow and title.
 */
package com.valravia.student.ui.activities.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

/**
 * 我的订单页面
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Created in findViewById; setUncommentOrderNumber forwards to it, so calling that earlier
     * would hit a null field.
     */
    private OrderListFragment orderListFragment;

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        //设置返回按钮
        navBarLayout.setHomeAsUp(this);
        //设置页面标题
        navBarLayout.setTitle(R.string.my_order_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void findViewById() {
        orderListFragment = new OrderListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add leaves only this fragment in the container.
        transaction.replace(R.id.activity_order_list_container,orderListFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    public void setUncommentOrderNumber(int total) {
        orderListFragment.setUncommentOrderNumber(total);
    }
}
