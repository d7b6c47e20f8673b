/*
 * Builds the tab pager for a scan result from the intent's type extra. Type 1 shows a video tab
 * and a question tab; type 0 shows only the video page, with the tab strip hidden. createView
 * binds the views and reads the extras, and init, which depends on both, builds the adapter.
 */
package com.valravia.student.ui.activities.qrcode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 扫码结果界面
 * 
 */
public class ScanResultFragment extends BaseFragment {
    private String id;
    /**
     * true for type 1. Any type other than 0 or 1 leaves it false, which gives the video-only
     * layout.
     */
    private boolean isnew;
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    public void init(Bundle savedInstanceState) {

        smartTabLayout.setCustomTabView(R.layout.layout_tab_item, R.id.layout_tab_item_text_view);
        if (isnew) {
            // Pages are created from their classes with no arguments; both pages read the id from
            // the activity intent.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(),
                    FragmentPagerItems.with(getActivity()).add("视频", ScanVideoFragment.class)
                            .add("题目", ScanQuestionFragment.class).create());
            viewPager.setAdapter(adapter);
            smartTabLayout.setViewPager(viewPager);
        }
        else {//旧版只有视频，隐藏标签栏
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(),
                    FragmentPagerItems.with(getActivity()).add("视频", ScanVideoFragment.class).create());
            viewPager.setAdapter(adapter);
            smartTabLayout.setViewPager(viewPager);
            smartTabLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        smartTabLayout = (SmartTabLayout) parentView.findViewById(R.id.fragment_scan_result_viewpagertab);
        viewPager = (ViewPager) parentView.findViewById(R.id.fragment_scan_result_viewpager);
        // Kept from the intent; the child pages read the same extra themselves.
        id = getActivity().getIntent().getStringExtra("id");
        // The type extra is parsed as a decimal integer, so it must be present and numeric.
        if (Integer.valueOf(getActivity().getIntent().getStringExtra("type")) == 0) {
            isnew = false;
        }
        else if (Integer.valueOf(getActivity().getIntent().getStringExtra("type")) == 1) {
            isnew = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // In landscape the video player fills its parent, so the tabs are hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            smartTabLayout.setVisibility(View.GONE);
        }
        else {
            smartTabLayout.setVisibility(View.VISIBLE);
        }
    }

}
