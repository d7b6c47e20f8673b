/*
 * Pages a caller-supplied list of fragments in a ViewPager, but keeps them in the FragmentManager.
 * destroyItem hides a page's fragment instead of removing it, and instantiateItem shows whatever
 * the superclass returns. Both commit with commitAllowingStateLoss so they can still run after
 * state has been saved. getItemPosition returning POSITION_NONE makes notifyDataSetChanged rebuild
 * every page.
 */
package com.hk.brivonix.question.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;

import java.util.List;

public class QuestionFragmentAdapter extends FragmentStatePagerAdapter {

    FragmentManager fragmentManager;
    List<StudentBaseFragment> fragments;

    public QuestionFragmentAdapter(FragmentManager fm, List<StudentBaseFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // A null list gives no items here and a count of 0 in getCount.
        if (fragments == null) {
            return null;
        }
        Fragment fragment = fragments.get(position);
        return fragment;
    }

    // Hides the fragment instead of removing it
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The superclass destroyItem is not called, so the fragment stays in the manager and is
        // only hidden.
        if (fragments.size() == 0)
            return;
        Fragment fragement = (fragments.get(position));
        fragmentManager.beginTransaction().hide(fragement).commitAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Showing undoes any earlier hide from destroyItem, so a page that was scrolled away
        // becomes visible again.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
