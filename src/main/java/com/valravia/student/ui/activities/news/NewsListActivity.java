/*
 * Hosts a NewsListFragment on a screen with an up button and the news title. The fragment is added
 * with replace inside the findViewById hook, so the container holds a single list fragment. The
 * activity reads no extras or data.
 */
package com.valravia.student.ui.activities.news;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

public class NewsListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initBundleExtra() {
        
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void findViewById() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.activity_news_list_container, new NewsListFragment());
        transaction.commit();
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.pubmed_news);
    }
}
