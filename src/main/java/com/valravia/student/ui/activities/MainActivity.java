/*
 * Main screen that hosts five tab fragments in a ViewPager under a custom bottom tab bar. The same
 * index i selects the tab view in tabViewList, the fragment in list, the label in tagArray and the
 * icons in both icon arrays, so the order in findViewById and initData must match. Selecting a
 * page recolors the tabs and has the current fragment redraw the shared navBarLayout. Both a new
 * launch and onNewIntent pass any "url" extra to ActionUtil. A logoff broadcast restarts the task
 * at logon, and an unread-message broadcast redraws the current title.
 */
package com.valravia.student.ui.activities;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.manager.PushManager;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.valravia.student.ui.activities.tab.CourseFragment;
import com.valravia.student.ui.activities.tab.MainFragment;
import com.valravia.student.ui.activities.tab.MyFragment;
import com.valravia.student.ui.activities.tab.PubMedNewsTabFragment;
import com.valravia.student.ui.activities.tab.QuestionTabFragment;
import com.valravia.student.ui.activities.tab.TabBaseFragment;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.utils.DipPixUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so getPager returns the pager of the most recently set-up instance, or null before
	 * any findViewById has run.
	 */
	private static ViewPager pager;
	private MyFragmentPagerAdapter adapter;
	private View tabView1;
	private View tabView2;
	private View tabView3;
	private View tabView4;
	private View tabView5;
	private ArrayList<View> tabViewList;
	private ArrayList<TabBaseFragment> list;
	// 是否正在显示悬浮按钮的指导图
	private boolean isInstructionShowing = false;
	// 该视图作用:显示悬浮按钮的指导图
	private FrameLayout flInstructionContainer;

	// 默认图标
	private int[] defaultResId = new int[] { R.drawable.ic_tab_home,
			R.drawable.ic_tab_class, R.drawable.ic_tab_course,
			R.drawable.ic_tab_information, R.drawable.ic_tab_my };
	// 点击选中时图标
	private int[] pressedResId = new int[] { R.drawable.ic_tab_home_blue,
			R.drawable.ic_tab_class_blue, R.drawable.ic_tab_course_green,
			R.drawable.ic_tab_ic_tab_information_green, R.drawable.ic_tab_my_blue };

	/**
	 * Labels by tab index, read by refreshTab for each of the five tab views.
	 */
	private String[] tagArray = new String[] { "首页", "题库", "学习", "资讯", "我的" };

	@Override
	protected int getLayoutId() {
		// The update check starts here, each time getLayoutId is called, with delta updates off
		// and checks not restricted to Wi-Fi.
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		return R.layout.activity_main;
	}

	@Override
	protected void initBundleExtra() {

	}

	@Override
	protected void findViewById() {
		// The add order fixes each tab's index: tabView1 is 0 through tabView5 at 4, which onClick
		// and refreshTab rely on.
		tabViewList = new ArrayList<View>();
		tabView1 = findViewById(R.id.layout_tab1);
		tabView2 = findViewById(R.id.layout_tab2);
		tabView3 = findViewById(R.id.layout_tab3);
		tabView4 = findViewById(R.id.layout_tab4);
		tabView5 = findViewById(R.id.layout_tab5);
		tabViewList.add(tabView1);
		tabViewList.add(tabView2);
		tabViewList.add(tabView3);
		tabViewList.add(tabView4);
		tabViewList.add(tabView5);
		pager = (ViewPager) findViewById(R.id.layout_main_viewpager);
		tabView1.setOnClickListener(this);
		tabView2.setOnClickListener(this);
		tabView3.setOnClickListener(this);
		tabView4.setOnClickListener(this);
		tabView5.setOnClickListener(this);
		// 设置同时加载几个页面
		pager.setOffscreenPageLimit(4);

	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Added in pager order: index 0 MainFragment, 1 QuestionTabFragment, 2 CourseFragment, 3
		// PubMedNewsTabFragment, 4 MyFragment, matching the tab views.
		list = new ArrayList<TabBaseFragment>();
		MainFragment fragment = new MainFragment();
		PubMedNewsTabFragment pubMedNewsTabFragment = new PubMedNewsTabFragment();
		CourseFragment courseFragment = new CourseFragment();
		QuestionTabFragment questionTabFragment = new QuestionTabFragment();
		MyFragment myFragment = new MyFragment();

		list.add(fragment);
		list.add(questionTabFragment);
		list.add(courseFragment);
		list.add(pubMedNewsTabFragment);
		list.add(myFragment);

		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		// onPageSelected fires for both swipes and the setCurrentItem calls in onClick, so both
		// paths update the tab bar and title.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				refreshTab(position);
				TabBaseFragment fragment = list.get(position);
				// 重绘标题,防止与初始绘制混淆
				navBarLayout.resetLayout();
				fragment.initTitle(navBarLayout);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 渲染默认的tab 红点等
		pager.post(new Runnable() {

			@Override
			public void run() {
				// The listener was added after setCurrentItem(0), so the first page never gets
				// onPageSelected and draws its title here once the pager has run.
				TabBaseFragment f = list.get(pager.getCurrentItem());
				// 重绘标题,防止与初始绘制混淆
				navBarLayout.resetLayout();
				f.initTitle(navBarLayout);

			}
		});
		// Highlights the initial tab directly, for the same reason onPageSelected does not cover
		// page 0.
		refreshTab(pager.getCurrentItem());
		// 初始化webview cookie
		AppContext.getInstance().setupCookies();
		// pager缓存的Fragment在没有显示时方法执行先于该Activity
		navBarLayout.resetLayout();
		// 获取推送消息未读数量
		PushManager.getInstance().requestUnReadMsgNum();
		// 友盟自定义事件
		MobclickAgent.onEvent(this, "HomePageTab_Enter");
		// 处理跳转链接
		urlHandler(getIntent());
	}

	/**
	 * When an existing instance is handed a new intent, its "url" extra is handled the same way as
	 * at creation.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 处理跳转链接
		urlHandler(intent);
	}

	public static ViewPager getPager() {
		return pager;
	}

	/**
	 * 处理 url
	 * @param intent
	 */
	private void urlHandler(Intent intent) {
		// A missing extra gives null. Both null and "" skip dispatch, though the log line still
		// prints.
		String url = intent.getStringExtra("url");
		Log.e("s_tag","MainActivity url="+url);
		if (!TextUtils.isEmpty(url)) {
			//发送指令
			ActionUtil.sendToTarget(this, url);
		}
	}

	private void refreshTab(int index) {
		// Each tab view must be a LinearLayout with its icon ImageView at child 0 and its label
		// TextView at child 1, or the casts throw. For example, refreshTab(2) gives tab 2
		// pressedResId[2] and green_600, and every other tab its default icon and gray_400_n.
		for (int i = 0; i < tabViewList.size(); i++) {
			View v = tabViewList.get(i);
			ImageView iv = (ImageView) ((LinearLayout) v).getChildAt(0);
			TextView tv = (TextView) ((LinearLayout) v).getChildAt(1);
			String tag = tagArray[i];
			tv.setText(tag);

			if (i == index) {
				iv.setImageResource(pressedResId[i]);
				tv.setTextColor(getResources().getColor(R.color.green_600));
			} else {
				iv.setImageResource(defaultResId[i]);
				tv.setTextColor(getResources().getColor(R.color.gray_400_n));
			}

			// 友盟自定义事件
			if (("我的").equals(tag)) {
				MobclickAgent.onEvent(this, "PageMineTab_PageMineTabCilck");
			} else if (("课程").equals(tag)) {
				MobclickAgent.onEvent(this, "LessonTab_LessonTabClick");
			}
		}
	}

	/**
	 * Serves the prebuilt fragments from the list it is given, and initData passes the activity's
	 * own list.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<TabBaseFragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<TabBaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public android.support.v4.app.Fragment getItem(int index) {
			return list.get(index);
		}

	}

	/**
	 * This can run before initData has built the list, so it returns early while list is null.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (list == null) {
			return;
		}
		// pager缓存的Fragment在没有显示时方法执行先于该Activity
		navBarLayout.resetLayout();
		// After any fragment attaches, the navigation bar is reset and redrawn by the currently
		// selected tab's fragment.
		list.get(pager.getCurrentItem()).initTitle(navBarLayout);
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		filter.addAction(Const.NOTIFY_ACTION.ACTION_LOGOFF);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_UNREAD_MSG);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// super.onReceive runs before this screen's own handling.
		super.onReceive(action, type, bundle);
		if (action.equals(Const.NOTIFY_ACTION.ACTION_LOGOFF)) {
			Intent intent = new Intent(this, LogonActivity.class);
			// NEW_TASK with CLEAR_TASK clears the whole task, so logon becomes its only activity
			// and back cannot return to the tabs.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else if (action.equals(Const.NOTIFY_ACTION.ACTION_UNREAD_MSG)) {
			// 获取数量,刷新
			navBarLayout.resetLayout();
			// 重绘标题,防止与初始绘制混淆
			list.get(pager.getCurrentItem()).initTitle(navBarLayout);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab view maps to its pager index. setCurrentItem is called only when that page is
		// not already shown, and the page-change listener then refreshes the tab bar and title.
		if (v.equals(tabView1)) {
			if (pager.getCurrentItem() != 0) {
				pager.setCurrentItem(0);
			}

		} else if (v.equals(tabView2)) {
			if (pager.getCurrentItem() != 1) {
				pager.setCurrentItem(1);
			}

		} else if (v.equals(tabView3)) {
			if (pager.getCurrentItem() != 2) {
				pager.setCurrentItem(2);
			}
		} else if (v.equals(tabView4)) {
			if (pager.getCurrentItem() != 3) {
				pager.setCurrentItem(3);
			}
		} else if (v.equals(tabView5)) {
			if (pager.getCurrentItem() != 4) {
				pager.setCurrentItem(4);
			}
		}
	}

	/**
	 * Draws a tap-to-dismiss guide overlay over the whole content. It works only when rootView
	 * exists and its parent is a FrameLayout, and it does nothing otherwise. The dimmed container
	 * holds a vertically centered image with bottom and right margins given in dp.
	 */
	public void addInstruction() {
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent instanceof FrameLayout) {
				final FrameLayout frameLayout=(FrameLayout) parent;

				flInstructionContainer = new FrameLayout(this);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				flInstructionContainer.setLayoutParams(lp);
				flInstructionContainer.setBackgroundColor(getResources()
						.getColor(R.color.transparent_30));

				ImageView iv = new ImageView(this);
				FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				lpImg.gravity=Gravity.CENTER_VERTICAL;
				lpImg.bottomMargin=DipPixUtil.dip2px(this, 22);
				lpImg.rightMargin=DipPixUtil.dip2px(this, 1);
				iv.setLayoutParams(lpImg);
				iv.setImageResource(R.drawable.img_question_float);
				flInstructionContainer.addView(iv);
				flInstructionContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the overlay from the FrameLayout captured when it was added.
						frameLayout.removeView(flInstructionContainer);
					}
				});
				frameLayout.addView(flInstructionContainer);
			}
		}
	}
}
