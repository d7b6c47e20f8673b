/*
 * Pages the home screen's channel fragments in a tab pager and takes each tab title from the
 * fragment's channel name. It also gives its sorting base class index lookup and identity
 * comparison over the current fragment list.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hk.brivonix.bizbase.ui.index.fragment.IndexBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class IndexFragmentAdapter extends SortFragmentStatePagerAdapter<Fragment> {

    private List<IndexBaseFragment> mBaseFragments = new ArrayList<>();

    /**
     * Copies the given fragments; a null or empty list leaves zero pages.
     */
    public IndexFragmentAdapter(FragmentManager fm, List<IndexBaseFragment> list) {
        super(fm);
        if (list != null && !list.isEmpty()) {
            mBaseFragments.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mBaseFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IndexBaseFragment baseFragment = mBaseFragments.get(position);
        return baseFragment.mChannel.name;
    }

    /**
     * Replaces all pages and tells the pager to rebuild.
     */
    public void setData(List<IndexBaseFragment> list) {
        mBaseFragments.clear();
        mBaseFragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    Fragment getItemData(int position) {
        return mBaseFragments.get(position);
    }

    @Override
    int indexOf(Fragment item) {
        return mBaseFragments.indexOf(item);
    }

    @Override
    boolean isSameItem(Fragment item1, Fragment item2) {
        // Identity, not equality: only the same fragment instance counts as the same page.
        return item1 == item2;
    }
}
