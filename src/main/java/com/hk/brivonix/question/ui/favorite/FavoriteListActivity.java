/*
 * Hosts a two-tab favourites screen: a ViewPager whose pages are two FavoriteListFragment
 * instances, one created with source type 1 and one with source type 2, each labelled with its own
 * string resource. setupContent configures the title bar, finds the pager and TabLayout in the
 * inflated layout, links them and installs the adapter. The tab labels come from each fragment's
 * tab name through getPageTitle. Each fragment loads its own list from its arguments, so the
 * activity holds no data and initData is left empty.
 */
package com.hk.brivonix.question.ui.favorite;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/question/favoriteList")
public class FavoriteListActivity extends StudentBaseActivity {

    /**
     * Serves a fixed list of fragments to the pager in list order; a null list yields a count of
     * zero, so there is no position for getItem to be asked about.
     */
    private static class FavoriteListFragmentAdapter extends FragmentPagerAdapter {

        private List<StudentBaseFragment> fragments;

        public FavoriteListFragmentAdapter(FragmentManager fm, List<StudentBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing fragment at that position gives an empty tab title rather than a null
            // dereference.
            return fragments != null && fragments.get(position) != null ? fragments.get(position).getTabName() : "";
        }
    }

    private List<StudentBaseFragment> createFragmentList() {
        Bundle bundle = new Bundle();
        // The values 1 and 2 equal SOURCE_TYPE_ZHEN_TI and SOURCE_TYPE_SPRINT in
        // FavoriteListFragment, which reads this key in initData and falls back to 2 when it is
        // absent.
        bundle.putInt(FavoriteListFragment.SOURCE_TYPE, 1);
        FavoriteListFragment fragmentZhenTi = FavoriteListFragment.newInstance();
        fragmentZhenTi.setTabName(getString(R.string.question_chapter_exercise));
        fragmentZhenTi.setArguments(bundle);

        Bundle bundleSprint = new Bundle();
        bundleSprint.putInt(FavoriteListFragment.SOURCE_TYPE, 2);
        FavoriteListFragment fragmentSprint = FavoriteListFragment.newInstance();
        fragmentSprint.setTabName(getString(R.string.question_sprint_paper));
        fragmentSprint.setArguments(bundleSprint);

        // List order fixes tab order: position 0 is the chapter-exercise tab and position 1 the
        // sprint-paper tab.
        List<StudentBaseFragment> fragments = new ArrayList<StudentBaseFragment>();
        fragments.add(fragmentZhenTi);
        fragments.add(fragmentSprint);
        return fragments;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_favorite_list);
        hideTitleBottomLine();

        ViewPager viewPager = viewQuery.id(R.id.question_activity_practice_record_pager).view(ViewPager.class);
        TabLayout tabLayout = viewQuery.id(R.id.question_activity_practice_record_tab).view(TabLayout.class);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new FavoriteListFragmentAdapter(getSupportFragmentManager(), createFragmentList()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_practice_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
