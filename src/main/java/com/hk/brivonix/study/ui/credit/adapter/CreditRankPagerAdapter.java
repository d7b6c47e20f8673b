/*
 * Provides two pages of credit rankings, personal at position 0 and class at position 1. Each page
 * is a CreditRankFragment built from the margin height, class name and class number passed to the
 * constructor.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hk.brivonix.study.ui.credit.fragment.CreditRankFragment;

public class CreditRankPagerAdapter extends FragmentPagerAdapter {

    private int marginHeight;
    private String cellClazzNumber;
    private String className;

    /**
     * Each fragment is built on its first request and then reused, so both pages keep one instance
     * each for this adapter's lifetime.
     */
    private CreditRankFragment personalRank;
    private CreditRankFragment clazzRank;

    public static final int PAGER_POSITION_PERSONAL = 0;
    public static final int PAGER_POSITION_CLAZZ = 1;

    public CreditRankPagerAdapter(FragmentManager fm, int marginHeight, String cellClazzNumber, String className) {
        super(fm);
        this.marginHeight = marginHeight;
        this.cellClazzNumber = cellClazzNumber;
        this.className = className;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGER_POSITION_PERSONAL:
                if (personalRank == null) {
                    // The first argument is true for the personal page and false for the class
                    // page; all other arguments are the same for both.
                    personalRank = CreditRankFragment.newInstance(true, marginHeight, className, cellClazzNumber);
                }
                return personalRank;
            case PAGER_POSITION_CLAZZ:
                if (clazzRank == null) {
                    clazzRank = CreditRankFragment.newInstance(false, marginHeight, className, cellClazzNumber);
                }
                return clazzRank;
            default:
                // getCount is fixed at 2, so the pager only asks for positions 0 and 1 and this
                // branch is reached only by a direct call.
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
