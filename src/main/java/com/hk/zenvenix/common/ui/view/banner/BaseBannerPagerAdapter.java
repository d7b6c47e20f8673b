/*
 * Pads the data for a looping banner and recycles item holders. setData stores a copy with the
 * last item prepended and the first appended, so [A, B, C] becomes [C, A, B, C, A]. getCount
 * reports this padded size, so setData must run before the pager asks for it. Destroyed holders
 * are queued, and instantiateItem reuses the oldest one before creating a new one. It then binds
 * the holder with the padded position.
 */
package com.hk.zenvenix.common.ui.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseBannerPagerAdapter<VH extends BaseBannerPagerAdapter.ViewHolder, E> extends PagerAdapter {

    private List<E> mData;
    private LinkedList<VH> mCacheVH = new LinkedList<>();

    public List<E> getData() {
        return mData;
    }

    public void setData(List<E> data) {
        mData = new ArrayList<>();
        // Lists of zero or one item are copied unpadded, so the banner treats them as non-looping.
        if (data.size() > 1) {
            mData.add(data.get(data.size() - 1));
            mData.addAll(data);
            mData.add(data.get(0));
        }else {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        VH vh = (VH) object;
        container.removeView(vh.getItemView());
        // The object handed back is the holder returned by instantiateItem, so it can be queued
        // for reuse.
        mCacheVH.addLast(vh);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        VH vh = null;
        if (mCacheVH.size() > 0) {
            vh = mCacheVH.getFirst();
            mCacheVH.removeFirst();
        }
        if (vh == null) {
            vh = onCreateViewHolder(container);
        }
        onBindViewHolder(vh, mData.get(position), position);
        // The view is tagged with its holder, and isViewFromObject matches the holder through its
        // item view.
        vh.getItemView().setTag(vh);
        container.addView(vh.getItemView());
        return vh;
    }


    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == ((VH) o).getItemView();
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, E entity, int position);

    public static abstract class ViewHolder {
        protected View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
