/*
 * Hosts the wrong-question screen as two tabs in a ViewPager: chapter exercises and sprint papers.
 * createFragmentList gives each fragment a "source_type" argument, 1 for the chapter tab and 2 for
 * the paper tab. The fragments use that value to pick their list request and their click
 * behaviour. setupContent sets up the title bar, links the TabLayout to the pager and then
 * installs the adapter. Tab captions come from the tab names assigned to the fragments.
 */
package com.hk.brivonix.question.ui.wrong;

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

/**
 * The screen is opened through this router path string, so callers never reference the class
 * directly.
 */
@Route(path = "/question/wrongSet")
public class WrongQuestionSetActivity extends StudentBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_practice_record;
    }

    /**
     * Nothing is prepared here; setupContent builds the whole screen.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Builds the tabs in display order, so index 0 is the chapter tab and index 1 is the paper
     * tab. A new Bundle is created for the second fragment. Reusing the first one would overwrite
     * the chapter fragment's source_type of 1 with 2, because that fragment already holds the same
     * Bundle object as its arguments.
     */
    private List<StudentBaseFragment> createFragmentList() {
        Bundle bundle = new Bundle();
        bundle.putInt("source_type", 1);
        WrongSetChapterFragment chapterFragment = WrongSetChapterFragment.newInstance();
        chapterFragment.setTabName(getString(R.string.question_chapter_exercise));
        chapterFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("source_type", 2);
        WrongSetPaperFragment paperFragment = WrongSetPaperFragment.newInstance();
        paperFragment.setTabName(getString(R.string.question_sprint_paper));
        paperFragment.setArguments(bundle);

        List<StudentBaseFragment> fragments = new ArrayList<>();
        fragments.add(chapterFragment);
        fragments.add(paperFragment);

        return fragments;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_wrong_set);
        hideTitleBottomLine();

        ViewPager pager = viewQuery.id(R.id.question_activity_practice_record_pager).view(ViewPager.class);
        TabLayout tabLayout = viewQuery.id(R.id.question_activity_practice_record_tab).view(TabLayout.class);
        tabLayout.setupWithViewPager(pager);

        // The pager's page order, and therefore the tab order, follows the list order from
        // createFragmentList.
        WrongSetFragmentAdapter adapter = new WrongSetFragmentAdapter(getSupportFragmentManager(), createFragmentList());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(3);
    }

    /**
     * Serves a fixed, pre-built list of fragment instances to the pager, and each page title is
     * the fragment's own tab name.
     */
    private static class WrongSetFragmentAdapter extends FragmentPagerAdapter {

        private List<StudentBaseFragment> fragments;

        public WrongSetFragmentAdapter(FragmentManager fm, List<StudentBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the already-built instance for the position. FragmentPagerAdapter asks for
            // it only when the FragmentManager has no fragment stored for that page yet.
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // A missing list or a null entry gives an empty caption instead of a crash.
            return fragments == null || fragments.get(position) == null ? "" : fragments.get(position).getTabName();
        }
    }
}
