/*
 * Shows pre-built RecommendCourseView pages in a ViewPager. instantiateItem attaches the view at a
 * position and returns the view itself as the page key, so isViewFromObject compares by identity,
 * and destroyItem detaches it again.
 */
package com.hk.brivonix.live.recommendcourse.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.hk.brivonix.live.recommendcourse.view.RecommendCourseView;

import java.util.List;

/**
 * One page for each recommended course; the list is the caller's and may change before
 * notifyDataSetChanged.
 */
public class RecommendCoursePagerAdapter extends PagerAdapter {

    private final List<RecommendCourseView> views;

    public RecommendCoursePagerAdapter(List<RecommendCourseView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, and addView throws if it still has one, for example
        // from an earlier pager.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as gone makes notifyDataSetChanged rebuild all pages from the list's
        // current contents.
        return POSITION_NONE;
    }
}
