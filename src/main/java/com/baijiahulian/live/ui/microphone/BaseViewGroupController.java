/*
 * Keeps a ViewGroup's children in step with data items, one child per item, each tagged with the
 * key the subclass derives from that item. Adding asks the subclass to build or rebind a view,
 * passing a view popped from a small linked-list pool of removed children when one exists.
 * Removing by key or by position detaches the child and pushes it onto that pool. Updates find
 * children by position or by tag and rebind them in place. addView and removeView(int) use the
 * parent directly, while the other methods treat a null parent, as left by recycle(), as having no
 * children.
 */
package com.baijiahulian.live.ui.microphone;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.live.ui.R;

import java.util.List;

public abstract class BaseViewGroupController<T> {

    /**
     * At most ten removed views are pooled; any view recycled beyond that is dropped.
     */
    private static final int MAX_CACHE = 10;
    /**
     * Keyed tag slot for the item key, so the plain tag stays free for a subclass's view holder.
     */
    private static final int KEY_VIEW_TAG = R.id.item_tag_key_id;

    private ViewGroup mView;
    private ViewCache mViewPools;
    private int mCacheCount;
    /**
     * Guards the pool head and mCacheCount together so the count matches the list length.
     */
    private final Object sPoolSync = new Object();

    public BaseViewGroupController(ViewGroup view) {
        this.mView = view;
    }

    private int getChildCount() {
        if (mView == null) {
            return 0;
        }
        return mView.getChildCount();
    }

    /**
     * Pops the pool head, or returns null when the pool is empty, which tells getItemView to
     * create a fresh view; clearing next keeps the popped node from holding the rest of the list.
     */
    private View obtainCacheView() {
        synchronized (sPoolSync) {
            View view = null;
            if (mViewPools != null) {
                ViewCache cache = mViewPools;
                view = cache.view;
                mViewPools = cache.next;
                cache.next = null;
                mCacheCount--;
            }
            return view;
        }
    }

    /**
     * Pushes onto the front, so the most recently removed view is reused first.
     */
    private void recycleView(View view) {
        synchronized (sPoolSync) {
            if (mCacheCount < MAX_CACHE) {// 如果回收池没满
                ViewCache viewCache = new ViewCache(view);
                if (mViewPools == null) {
                    mViewPools = viewCache;
                } else {
                    viewCache.next = mViewPools;
                    mViewPools = viewCache;
                }
                mCacheCount++;
            }
        }
    }

    private void setViewTag(String key, View view) {
        view.setTag(KEY_VIEW_TAG, key);
    }

    /**
     * A null item adds nothing; the tag is set after binding so a reused view carries the new
     * item's key.
     */
    public void addView(T data) {
        if (data == null) {
            return;
        }
        View view = getItemView(obtainCacheView(), mView, data);
        setViewTag(getItemKey(data), view);
        mView.addView(view);
    }

    public void recycle() {
        mView = null;
        mViewPools = null;
    }

    /**
     * Walks from the last child down so removing one child never shifts the indices still to
     * visit.
     */
    public void removeAllChildViews() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = childCount - 1; i >= 0; i--) {
            View childAt = mView.getChildAt(i);
            mView.removeView(childAt);
            recycleView(childAt);
        }
    }

    /**
     * Removes only the first child whose tag matches the item's key, so a duplicate key leaves
     * later children in place.
     */
    public void removeView(T data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // 移除Item View
            View childAt = mView.getChildAt(i);
            // Children with a missing or empty tag are skipped, and a null item key never equals a
            // stored tag.
            if (childAt != null && !TextUtils.isEmpty((String) childAt.getTag(KEY_VIEW_TAG))
                    && childAt.getTag(KEY_VIEW_TAG).equals(getItemKey(data))) {
                mView.removeView(childAt);
                recycleView(childAt);
                return;
            }
        }
    }

    public void removeViews(List<T> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (T item : data) {
            removeView(item);
        }
    }

    /**
     * An out-of-range position changes nothing, because ViewGroup.getChildAt returns null for it.
     */
    public void updateView(int position, T data) {
        if (position < getChildCount()) {
            View childAt = mView.getChildAt(position);
            if (childAt != null) {
                getItemView(childAt, mView, data);
            }
        }
    }

    /**
     * Unlike removeView, this rebinds every child whose tag matches, not just the first.
     */
    public void updateViewView(T data) {
        if (getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = mView.getChildAt(i);
            if (childAt != null && !TextUtils.isEmpty((String) childAt.getTag(KEY_VIEW_TAG)) && childAt.getTag(KEY_VIEW_TAG).equals(getItemKey(data))) {
                getItemView(childAt, mView, data);
            }
        }
    }

    /**
     * Each item takes its own pooled view, if any, so pooled views are used up before new ones are
     * inflated.
     */
    public void addView(List<T> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (T item : data) {
            View view = getItemView(obtainCacheView(), mView, item);
            setViewTag(getItemKey(item), view);
            mView.addView(view);
        }
    }

    /**
     * A position at or past the child count is ignored.
     */
    public void removeView(int position) {
        if (position < mView.getChildCount()) {
            View childAt = mView.getChildAt(position);
            mView.removeView(childAt);
            recycleView(childAt);
        }
    }

    public abstract void updateAllViews(List<T> data);

    /**
     * convertView is null when the pool is empty; the returned view is what gets tagged and added.
     */
    protected abstract View getItemView(View convertView, ViewGroup parent, T data);

    /**
     * The returned key is stored on the child and compared by equals when removing or updating.
     */
    protected abstract String getItemKey(T data);

    /**
     * Singly linked pool node; next points to the view recycled before this one.
     */
    private static class ViewCache {
        ViewCache next;
        View view;

        ViewCache(View view) {
            this.view = view;
        }
    }
}
