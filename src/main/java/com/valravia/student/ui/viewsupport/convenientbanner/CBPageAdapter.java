/*
 * Maps each pager position onto an item index by remainder, so the same list is offered
 * LOOP_REPEAT times over. Every instantiateItem makes a new Holder and view and fills it;
 * destroyItem only removes the view, which also serves as the page's key.
 */
package com.valravia.student.ui.viewsupport.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ConvenientBanner: one Holder per page, made by the CBViewHolderCreator, shows the
 * item. With more than one item the pages repeat, so the banner can turn on without end.
 */
public class CBPageAdapter<T> extends PagerAdapter {

    /** Repeats of the item list a looping banner offers. */
    static final int LOOP_REPEAT = 300;

    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    private final CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private final List<T> mDatas;

    public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** The item index shown at pager position position. */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // The zero guard avoids dividing by zero on an empty list; example: position 601 with 4
        // items shows item 1.
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // One item gives one page and no loop; an empty or null list gives none.
        return realCount > 1 ? realCount * LOOP_REPEAT : realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        int realPosition = toRealPosition(position);
        // Holders are never reused, so UpdateUI always fills a freshly made view.
        holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
