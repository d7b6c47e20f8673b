/*
 * Manages the child views of one ViewGroup as a list of entities. Each entity is turned into a
 * view by the subclass's bindView, tagged with the entity's key from getItemKey, and appended.
 * Updates and removals then find children either by position or by matching that key tag. Removed
 * views are pushed onto a small linked pool, and addView pops from that pool, so bindView receives
 * either a previously removed view or null. recycle drops both the parent and the pool.
 */
package com.valravia.android.zenberix_basesdk.viewsupport;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.android.zenberix_basesdk.R;

import java.util.List;

public abstract class BaseViewGroupController<T> {
    /**
     * Singly linked node holding one pooled view; the pool is a stack built from these nodes,
     * newest first.
     */
    private static class ViewCache {
        View view;
        ViewCache next;

        ViewCache(View view) {
            this.view = view;
        }
    }

    /**
     * Upper bound on retained views: once mCacheCount reaches 10, recycleView keeps no further
     * views.
     */
    private static final int MAX_CACHE = 10;
    /**
     * Resource id under which each child's item key is stored with View.setTag(int, Object), so
     * children can be matched to entities without a separate map.
     */
    private static final int KEY_VIEW_TAG = R.id.item_tag_key_id;

    /**
     * Per-instance lock guarding both mViewPools and mCacheCount, which must change together.
     */
    private final Object sPoolSync = new Object();

    private int mCacheCount;
    private ViewCache mViewPools;

    private ViewGroup mView;

    /**
     * Returns 0 once recycle has cleared mView, so loops bounded by it stop instead of touching a
     * null parent.
     */
    private int getChildCount() {
        if (mView == null) {
            return 0;
        }
        return mView.getChildCount();
    }

    public BaseViewGroupController(ViewGroup view) {
        mView = view;
    }

    /**
     * Pops the head of the pool, which is the most recently recycled view, and unlinks the node.
     * On an empty pool it returns null, which is what bindView then gets as convertView.
     */
    private View obtainCacheView() {
        synchronized (sPoolSync) {
            View view = null;

            if (mViewPools != null) {
                final ViewCache cache = mViewPools;
                view = cache.view;
                mViewPools = cache.next;
                cache.next = null;
                mCacheCount--;
            }
            return view;
        }
    }

    /**
     * Pushes onto the head of the pool, so this view is the next one obtainCacheView hands out.
     */
    private void recycleView(View view) {
        synchronized (sPoolSync) {
            if (mCacheCount < MAX_CACHE) {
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

    /**
     * Receives a pooled view or null and must return the view to use. The returned view, not
     * convertView, is the one tagged and added.
     */
    protected abstract View bindView(View convertView, ViewGroup parent, T entity);

    /**
     * Must be stable per entity: updateViewView and removeView compare it against each child's
     * stored tag.
     */
    protected abstract String getItemKey(T entity);

    private void setViewTag(String tag, View view) {
        view.setTag(KEY_VIEW_TAG, tag);
    }

    public void addView(T entity) {
        if (entity == null) {
            return;
        }
        View view = obtainCacheView();
        view = bindView(view, mView, entity);
        // The tag is set before the view is attached, so a key lookup never sees this child
        // untagged.
        setViewTag(getItemKey(entity), view);
        mView.addView(view);
    }

    public void addView(List<T> models) {
        if (models == null || models.size() <= 0) {
            return;
        }
        for (T entity : models) {
            View view = obtainCacheView();
            view = bindView(view, mView, entity);
            setViewTag(getItemKey(entity), view);

            mView.addView(view);
        }
    }


    public abstract void updateAllViews(List<T> models);

    public void updateView(int position, T entity) {
        // Positions at or past the child count are ignored; the existing tag is left unchanged.
        if (position < getChildCount()) {
            final View childView = mView.getChildAt(position);
            if (childView != null) {
                bindView(childView, mView, entity);
            }
        }
    }

    /**
     * Every child whose tag equals the entity's key is rebound, so duplicate keys all update.
     * Children with a missing or empty tag are skipped.
     */
    public void updateViewView(T entity) {
        if (getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View childView = mView.getChildAt(i);
            if (childView != null && !TextUtils.isEmpty((String) childView.getTag(KEY_VIEW_TAG))) {
                if (childView.getTag(KEY_VIEW_TAG).equals(getItemKey(entity))) {
                    bindView(childView, mView, entity);
                }
            }
        }
    }

    public void removeViews(List<T> models) {
        if (models != null && models.size() > 0) {
            for (T entity : models) {
                removeView(entity);
            }
        }
    }

    public void removeAllChildViews() {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Walks from the last child to the first so each removal does not shift the indices still
        // to be visited.
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = mView.getChildAt(i);
            mView.removeView(childView);
            recycleView(childView);
        }
    }

    public void removeView(int index) {
        // Reads mView directly, so this needs a controller that has not been recycled.
        if (index < mView.getChildCount()) {
            View view = mView.getChildAt(index);
            mView.removeView(view);
            recycleView(view);
        }
    }

    public void removeView(T entity) {
        if (entity == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = mView.getChildAt(i);
            if (childView != null && !TextUtils.isEmpty((String) childView.getTag(KEY_VIEW_TAG))) {
                if (childView.getTag(KEY_VIEW_TAG).equals(getItemKey(entity))) {
                    mView.removeView(childView);
                    recycleView(childView);
                    // Only the first matching child is removed; breaking here also avoids
                    // continuing over indices that shifted.
                    break;
                }
            }
        }
    }

    public void recycle() {
        // After this, getChildCount reports 0 and pooled views are no longer referenced.
        mView = null;
        mViewPools = null;
    }
}
