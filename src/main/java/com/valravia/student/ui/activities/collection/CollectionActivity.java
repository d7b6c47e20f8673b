/*
 * Shows the user's favourites as two swipeable tabs, one holding the favourite-course list
 * fragment and one holding the favourite-article list fragment. The pager gets its adapter before
 * the tab strip is attached, so the strip can build its tabs from the adapter's pages.
 */
package com.valravia.student.ui.activities.collection;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class CollectionActivity extends BaseActivity {
	private SmartTabLayout smartTabLayout;
	private ViewPager viewPager;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_collection;
	}
	
	@Override
	protected void initBundleExtra() {
	}
	
	@Override
	protected void findViewById() {
		smartTabLayout = (SmartTabLayout) findViewById(R.id.activity_collection_viewpagertab);
		viewPager = (ViewPager) findViewById(R.id.activity_collection_viewpager);
	}
	
	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("我的收藏");
	}
	
	@Override
	protected void initData(Bundle arg0) {
		FragmentPagerItemAdapter rAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
				FragmentPagerItems.with(CollectionActivity.this)
				.add("课程", CollectionCourseFragment.class)
				.add("资讯", CollectionArticleFragment.class)
				.create());
		viewPager.setAdapter(rAdapter);
		smartTabLayout.setViewPager(viewPager);
	}
}
