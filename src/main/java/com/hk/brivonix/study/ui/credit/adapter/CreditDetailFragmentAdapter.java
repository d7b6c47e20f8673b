/*
 * Supplies a fragment view pager from a list handed in by the caller: each page is the fragment at
 * its index, and the page count is the list size.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreditDetailFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList;

    public CreditDetailFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentList().get(position);
    }

    @Override
    public int getCount() {
        return getFragmentList().size();
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }

    public List<Fragment> getFragmentList() {
        // A null list reads as a new empty list, so getCount returns 0 until setFragmentList is
        // called; changes made to that empty list are not kept.
        return mFragmentList == null ? new ArrayList<>() : mFragmentList;
    }

}
