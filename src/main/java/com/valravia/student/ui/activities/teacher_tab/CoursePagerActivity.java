/*
 * Shows the courses of one subject as swipeable tabs, one CourseListFragment per tab. The subject
 * id and options come from the launching intent, and initData requests a simple tab list through
 * TeacherManager; the answer arrives as the ACTION_GET_SIMPLE_TEACHER_LIST broadcast handled in
 * onReceive. On success the list is cached in the user settings and turned into tabs. With the
 * "tag" extra set, each tab is a subject and passes its own id; otherwise each tab is a teacher
 * within the current subject and passes its number. mCall holds the pending request so it can be
 * cancelled.
 */
package com.valravia.student.ui.activities.teacher_tab;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.CommonUtils;
import com.valravia.student.common.Const;
import com.valravia.student.manager.TeacherManager;
import com.valravia.student.model.TabModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CoursePagerActivity extends BaseActivity {
	
	private SmartTabLayout mSmartTabLayout;
	private ViewPager mViewPager;
	private FragmentPagerItemAdapter mFragmentAdapter;
	private String mSubjectId;
	private List<TabModel> mTeacherList;
	/**
	 * Parsed from the "flag" extra; stays 0 when that value is missing or not a number, and
	 * follows the selected tab afterwards.
	 */
	private long mTagetTeacherNumber;
	private boolean isProfession;
	private String mTitle;
	private BJNetCall mCall;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_tab_list;
	}

	@Override
	protected void initBundleExtra() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Without an "id" extra, or with an empty one, the activity finishes; the title is set
		// only in the accepted branch.
		if (b != null && b.containsKey("id")) {
			mSubjectId = b.getString("id");
			String teacherId = b.getString("flag");
			mTitle = "课程列表";
			isProfession = b.getBoolean("tag");
			try {
				mTagetTeacherNumber = Long.parseLong(teacherId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(mSubjectId)) {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void findViewById() {
		mSmartTabLayout = (SmartTabLayout) findViewById(R.id.activity_more_tab_list_viewpager_tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.activity_more_tab_list_viewpager);
	}

	@Override
	protected void initTitle(NavBarLayout actionBar) {
		actionBar.setTitle(mTitle);
		actionBar.setHomeAsUp(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
    	MobclickAgent.onEvent(this, "LessonListClick"); 
		showProgressLayout();
		// Cancels any earlier call before issuing a new one.
		CommonUtils.cancelRequest(mCall);
		mCall = TeacherManager.getInstance().getSimpleTeacherList(mSubjectId, isProfession);
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		super.setBroadcastFilter(intentFilter);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST);
	}

	@Override
	public void onReceive(String action, int code, Bundle b) {
		super.onReceive(action, code, b);
		if (Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST.equals(action)) {
			String subjectId = b.getString("flag");
			// Broadcasts for other subjects are ignored; the subject travels in the "flag" extra.
			if (mSubjectId.equals(subjectId)) {
				hideProgressLayout();
				if (Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == code) {
					mTeacherList = (List<TabModel>) b.getSerializable("list");
					// The tab list is cached under "course_list_tab_" plus the subject id.
					AppContext.getInstance().userSetting.setSubjectTabList("course_list_tab_" + subjectId, mTeacherList);
					initTabLayout();
				} else {
					if (b != null) {
						String msg;
						// On failure, the toast shows the bundle's message when there is one, else
						// a generic error text.
						if (b.containsKey("message")) {
							msg = b.getString("message");
						} else {
							msg = "获取数据错误";
						}
						ToastUtils.showLongToast(this, msg);
					}
				}
				// Runs after both outcomes: an empty or missing list shows the empty view, and
				// tapping it sends the request again.
				if(mTeacherList == null || mTeacherList.size() == 0){
					showEmptyView(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							mCall = TeacherManager.getInstance().getSimpleTeacherList(mSubjectId, isProfession);
						}
					});
				}
			}
		}
	}
	
	private void initTabLayout(){
		// A null list gives zero tabs.
		final int size = (mTeacherList == null ? 0 : mTeacherList.size()); 
		mSmartTabLayout.setCustomTabView(R.layout.layout_tab_item, R.id.layout_tab_item_text_view);
		int index = 0;
		com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
		for (int i = 0; i < size; i++) {
			TabModel tab = mTeacherList.get(i);
			//默认选中id与当前科目相同的tab
			if (mSubjectId.equals(String.valueOf(tab.id))) {
				index = i;
			}
			Bundle b = new Bundle();
			if(isProfession){
				b.putString("sub_id", String.valueOf(tab.id));
				creator.add(tab.name, CourseListFragment.class , b);
			}else{
				b.putLong("id", tab.number);
				b.putString("sub_id", mSubjectId);
				creator.add(tab.name, CourseListFragment.class , b);
			}
		}
		mFragmentAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
		mViewPager.setAdapter(mFragmentAdapter);
		mSmartTabLayout.setViewPager(mViewPager);
		mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mFragmentAdapter.getPage(position);
				TabModel tab = mTeacherList.get(position);
				// Selecting a page records that tab's number as the target teacher.
				mTagetTeacherNumber = tab.number;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Opens on the matching tab computed in the loop.
		mViewPager.setCurrentItem(index);
		mFragmentAdapter.getPage(mViewPager.getCurrentItem());
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the outstanding list request when the activity is destroyed.
		CommonUtils.cancelRequest(mCall);
	}
}
