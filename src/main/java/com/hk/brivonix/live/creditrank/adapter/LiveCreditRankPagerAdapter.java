/*
 * Supplies the two pages of the credit-ranking pager: a personal ranking at position 0 and a class
 * ranking at position 1. Both pages are built for the same class and lesson numbers and carry
 * fixed titles. Each page fragment is created on its first request and then reused from a field.
 */
package com.hk.brivonix.live.creditrank.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hk.brivonix.live.creditrank.view.LiveCreditRankFragment;

public class LiveCreditRankPagerAdapter extends FragmentPagerAdapter {
    private static final int POSITION_PERSONAL = 0;
    private static final int POSITION_CLASS = 1;
    /**
     * Cached pages, null until getItem first asks for that position.
     */
    private LiveCreditRankFragment personalRankFragment;
    private LiveCreditRankFragment classRankFragment;
    private String cellClazzNumber;
    private String cellLessonNumber;

    public LiveCreditRankPagerAdapter(FragmentManager fm, String cellClazzNumber, String cellLessonNumber) {
        super(fm);
        this.cellClazzNumber = cellClazzNumber;
        this.cellLessonNumber = cellLessonNumber;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 returns null, and getCount keeps the pager to those two.
        switch (position) {
            case POSITION_PERSONAL:
                if (personalRankFragment == null) {
                    personalRankFragment = LiveCreditRankFragment.newInstance(cellClazzNumber, cellLessonNumber, true);
                }
                fragment = personalRankFragment;
                break;
            case POSITION_CLASS:
                if (classRankFragment == null) {
                    classRankFragment = LiveCreditRankFragment.newInstance(cellClazzNumber, cellLessonNumber, false);
                }
                fragment = classRankFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = "";
        switch (position) {
            case POSITION_PERSONAL:
                title = "个人";
                break;
            case POSITION_CLASS:
                title = "班级";
                break;
            // Reached only for positions outside the two pages, and it defers to the base class.
            default:
                title = super.getPageTitle(position);
        }
        return title;
    }

    @Override
    public int getCount() {
        // Must stay in step with the two cases handled in getItem and getPageTitle.
        return 2;
    }
}
