/*
 * Remembers the position each fragment was created for, so that getItemPosition can tell the pager
 * whether a page survives a data change. instantiateItem records the position and destroyItem
 * forgets it. getItemPosition compares the recorded position with the subclass's indexOf and
 * isSameItem.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * FragmentStatePagerAdapter whose pages may be replaced or re-ordered by a data change: a page
 * keeps its fragment only when the same item still stands at the position it was created for;
 * any other page is destroyed and made again from getItem.
 */
public abstract class SortFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * Position each shown item was created for.
     */
    private final Map<Object, Integer> mPositions = new HashMap<>();

    public SortFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    abstract T getItemData(int position);

    abstract int indexOf(T item);

    abstract boolean isSameItem(T item1, T item2);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
        // Overwritten on every call, so the map always holds the last position the pager asked for
        // this object.
        Object item = super.instantiateItem(container, position);
        mPositions.put(item, position);
        return item;
    }

    @Override
    public void destroyItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
        // Removed before super, so that a destroyed fragment can never later be reported as
        // unchanged.
        mPositions.remove(object);
        super.destroyItem(container, position, object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemPosition(@NonNull Object object) {
        Integer oldPosition = mPositions.get(object);
        int newPosition = indexOf((T) object);
        // Example: a fragment created at 2 that indexOf still places at 2, and that matches
        // getItemData(2), is kept. If an earlier item was removed and indexOf now gives 1, the
        // result is POSITION_NONE and the page is rebuilt. An object missing from the map is
        // always POSITION_NONE.
        if (oldPosition != null && newPosition == oldPosition && isSameItem(getItemData(newPosition), (T) object)) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }
}
