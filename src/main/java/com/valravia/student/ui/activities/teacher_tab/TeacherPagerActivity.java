/*
 * Shows a subject's teachers split into tabs. The subject id and title come from the intent's
 * "flag" and "title". initData shows a progress layout and asks TeacherManager for the simple
 * teacher list; the answer arrives later as an ACTION_GET_SIMPLE_TEACHER_LIST broadcast. On a
 * matching success, the list is saved in user settings and becomes one TeacherListFragment tab per
 * entry, each passing its entry id as "flag". An empty list falls back to a single untabbed page
 * for the whole subject. The pending call is kept in mCall so it can be cancelled before a new
 * request and in onDestroy.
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

import java.util.List;

public class TeacherPagerActivity extends BaseActivity {

    /**
     * Stays null until a successful broadcast arrives. While it is null, a finished request shows
     * the retry empty view.
     */
    private List<TabModel> mTeacherList;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerItemAdapter mFragmentAdapter;
    private String mSubjectId;
    private String mTitle;
    private BJNetCall mCall;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_tab_list;
    }

    @Override
    protected void initBundleExtra() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The activity finishes when the "flag" extra is missing or empty, because the request and
        // the broadcast matching both depend on the subject id.
        if (bundle != null && bundle.containsKey("flag")) {
            mSubjectId = bundle.getString("flag");
            mTitle = bundle.getString("title");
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
    protected void initTitle(NavBarLayout titleLayout) {
        titleLayout.setTitle(mTitle);
        titleLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showProgressLayout();
        // Any call already held in mCall is cancelled before the reference is overwritten by the
        // new request.
        CommonUtils.cancelRequest(mCall);
        mCall = TeacherManager.getInstance().getSimpleTeacherList(mSubjectId, true);
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        super.onReceive(action, resultCode, data);

        if (Const.NOTIFY_ACTION.ACTION_GET_SIMPLE_TEACHER_LIST.equals(action)) {
            String subjectId = data.getString("flag");
            // Results for other subject ids are ignored, so a list requested for a different
            // subject never fills this screen.
            if (mSubjectId.equals(subjectId)) {
                hideProgressLayout();
                if (Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode) {
                    mTeacherList = (List<TabModel>) data.getSerializable("list");
                    // The key joins a fixed prefix with the subject id, so subject "7" is stored
                    // under "teackher_list_tab_7". Anything that reads it back must use the same
                    // string exactly as spelled.
                    AppContext.getInstance().userSetting.setSubjectTabList("teackher_list_tab_" + subjectId, mTeacherList);
                    initTabLayout();
                } else if (data != null) {
                    String message = "获取数据错误";
                    if (data.containsKey("message")) {
                        message = data.getString("message");
                    }
                    ToastUtils.showLongToast(this, message);
                }

                // This check runs after both success and failure. The empty view appears only when
                // no list has ever been received, and tapping it repeats the same request so a
                // later broadcast can still build the tabs.
                if (mTeacherList == null) {
                    showEmptyView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCall = TeacherManager.getInstance().getSimpleTeacherList(mSubjectId, true);
                        }
                    });
                }
            }
        }
    }

    private void initTabLayout() {
        // A size of zero covers both a null list and an empty one.
        int size = mTeacherList == null ? 0 : mTeacherList.size();
        int currentItemIndex = 0;
        mSmartTabLayout.setCustomTabView(R.layout.layout_tab_item, R.id.layout_tab_item_text_view);

        FragmentPagerItems.Creator mCreator = FragmentPagerItems.with(this);

        // The tab strip is hidden, and one page for the whole subject is added, labelled with the
        // activity title and given the subject id as its flag.
        if (size == 0) {//代表拿老师列表数据失败或者老师列表数据为空 o(╯□╰)o
            mSmartTabLayout.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("flag", mSubjectId);
            mCreator.add(mTitle, TeacherListFragment.class, bundle);
        } else {
            mSmartTabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                TabModel item = mTeacherList.get(i);
                Bundle bundle = new Bundle();
                // Each tab's fragment receives that tab's own id as its subject id. For example, a
                // TabModel with id 15 named "Math" yields a "Math" tab whose fragment requests
                // subject_id "15".
                bundle.putString("flag", String.valueOf(item.id));
                mCreator.add(item.name, TeacherListFragment.class, bundle);
            }
        }

        // The adapter is set on the pager before setViewPager, because the tab layout builds its
        // tabs from the pager's adapter.
        mFragmentAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), mCreator.create());
        mViewPager.setAdapter(mFragmentAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mFragmentAdapter.getPage(position);
                TabModel item = mTeacherList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // currentItemIndex is always 0 here, so the first tab starts selected.
        mViewPager.setCurrentItem(currentItemIndex);
        mFragmentAdapter.getPage(mViewPager.getCurrentItem());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.cancelRequest(mCall);
    }
}
