/*
 * Shows the exchange-code rules as a static page. The layout holds all the content, the title bar
 * gets a back arrow and the rules title, and no views are looked up or data loaded.
 */
package com.valravia.student.ui.activities.my;

import android.os.Bundle;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

/**
 * 兑换码规则
 */
public class ExchangeRuleActivity extends BaseActivity
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_exchange_rule;
    }

    @Override
    protected void initBundleExtra()
    {

    }

    @Override
    protected void findViewById()
    {

    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout)
    {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.exchange_code_rule);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }
}
