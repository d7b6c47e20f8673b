/*
 * Pages over a caller-owned list of fragments and reuses the same instances instead of recreating
 * them. instantiateItem lets the state adapter attach the fragment and then shows it. destroyItem
 * only hides the fragment and skips the parent's removal and state saving.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valravia.student.ui.activities.BaseFragment;

import java.util.List;

/**
 * Pager adapter over a fixed list of question pages; a page that scrolls out of range is hidden,
 * not removed, so its answers survive.
 */
public class QuestionFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;

    public QuestionFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With no list, the adapter reports no pages and returns no fragment.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With no list nothing was shown, so there is nothing to hide.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the show run even after the activity has saved its state.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
