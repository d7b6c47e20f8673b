/*
 * A FrameLayout that stacks a divider-free ListView under a separate header container. The
 * caller's adapter is wrapped in SectionAdapter, which puts a header view on top of every row that
 * starts a section. The scroll listener asks the same adapter for the header of the first visible
 * row and shows it in the top container. Both paths read mAdapter, and setAdapter replaces it
 * together with a new wrapper.
 */
package com.hk.brivonix.login.ui.view.coursetablestickyheaderslistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List whose rows are grouped under section headers. The first row of each section carries its
 * header, and the header of the top visible section stays pinned at the top while scrolling.
 * Positions are those of the adapter: headers take no rows of their own.
 */
public class CourseTalbeStickyListHeadersListView extends FrameLayout {

    private final ListView mList;
    private final FrameLayout mSticky;
    private CourseTableStickyListHeadersAdapter mAdapter;
    private View mStickyHeader;

    public CourseTalbeStickyListHeadersListView(Context context) {
        this(context, null);
    }

    public CourseTalbeStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        mList.setDivider(null);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the list so it is drawn over it; its wrap-content height keeps it at the top
        // edge.
        mSticky = new FrameLayout(context);
        addView(mSticky, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll step, so the pinned header follows the section of the top
                // row.
                updateStickyHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(CourseTableStickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // A new wrapper is built on every call because it captures mAdapter when it is created.
        mList.setAdapter(adapter == null ? null : new SectionAdapter());
        // Sets the pinned header at once instead of waiting for the first scroll report; with a
        // null adapter it is hidden.
        updateStickyHeader(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    private void updateStickyHeader(int firstVisible) {
        // No adapter, or a first position past the end, hides the pinned header; an empty list
        // gives 0 >= 0.
        if (mAdapter == null || firstVisible >= mAdapter.getCount()) {
            mSticky.setVisibility(GONE);
            return;
        }
        mSticky.setVisibility(VISIBLE);
        // The current pinned view is offered for reuse, and the container is rebuilt only when the
        // adapter returns a different view.
        View header = mAdapter.getHeaderView(firstVisible, mStickyHeader, mSticky);
        if (header != mStickyHeader) {
            mSticky.removeAllViews();
            mSticky.addView(header);
            mStickyHeader = header;
        }
    }

    private boolean startsSection(int position) {
        // Example: header ids 5, 5, 7 start sections at positions 0 and 2. Position 0 always
        // starts one, which also keeps position - 1 in range.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    /**
     * Wraps each row in a vertical layout that holds the section header above the row when the
     * row starts a section.
     */
    private class SectionAdapter extends BaseAdapter {

        /**
         * Captured when the wrapper is built; observers are sent to this adapter so its
         * notifyDataSetChanged reaches the ListView.
         */
        private final CourseTableStickyListHeadersAdapter mInner = mAdapter;

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View header = null;
            View item = null;
            if (convertView instanceof LinearLayout) {
                wrapper = (LinearLayout) convertView;
                // A recycled wrapper keeps its last header in the tag even when it showed none, so
                // that header view can be reused.
                header = (View) wrapper.getTag();
                // The row view is always the last child, because it is added after the optional
                // header.
                item = wrapper.getChildAt(wrapper.getChildCount() - 1);
                wrapper.removeAllViews();
            } else {
                wrapper = new LinearLayout(parent.getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
            }
            // Only rows that start a section get a header; every other row shows its row view
            // alone.
            if (startsSection(position)) {
                header = mAdapter.getHeaderView(position, header, wrapper);
                wrapper.addView(header);
                wrapper.setTag(header);
            }
            wrapper.addView(mAdapter.getView(position, item, wrapper));
            return wrapper;
        }
    }
}
