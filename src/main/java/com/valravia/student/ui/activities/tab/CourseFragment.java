/*
 * Builds the study tab as a two-page pager of live and recorded course lists under a tab strip.
 * createView binds the tab strip and the pager from the layout. init then attaches a pager
 * adapter, links the strip to it and logs each page selection as an analytics event, so init needs
 * createView to have run first. initTitle sets the title and hooks the shared main menu listener
 * into the nav bar.
 */
package com.valravia.student.ui.activities.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.course.LiveCourseFragment;
import com.valravia.student.ui.activities.course.VideoCourseFragment;
import com.common.lib.navigation.NavBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;

/**
 * Function：学习tab，包含直播课、录播课
 */
public class CourseFragment extends TabBaseFragment{

    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        //我的课程
        smartTabLayout = (SmartTabLayout) parentView.findViewById(R.id.fragment_course_viewpagertab);
        viewPager = (ViewPager) parentView.findViewById(R.id.fragment_course_viewpager);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The adapter uses the child fragment manager, so the two page fragments are owned by this
        // fragment. Tab titles come from the strings given to add, in page order.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                .add("直播课", LiveCourseFragment.class)
                .add("录播课", VideoCourseFragment.class)
                .create());
        viewPager.setAdapter(adapter);
        // Linked after setAdapter because the strip builds its tabs from the pager's adapter.
        smartTabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the live page. Any other position, which here can only be 1, logs
                // the recorded-course event instead.
                if (position == 0){
                    MobclickAgent.onEvent(getActivity(),"LessonTab_MyLiveLessonTabClick");
                }else{
                    MobclickAgent.onEvent(getActivity(),"LessonTab_MyVideoLessonTabClick");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        navBarLayout.setTitle("学习");
        navBarLayout.setNavBarMenuListener(new MainMenuListener(getActivity()));
    }

    @Override
    public boolean needInitTitle() {
        return false;
    }

}
