/*
 * Attaches item click and long-click handling to a RecyclerView by putting shared View listeners
 * on each child as it is attached. When a child is tapped, the listener maps it back to its
 * ViewHolder's adapter position and then calls the caller's listener. One instance is kept per
 * RecyclerView in a view tag, so addTo returns the existing instance when there is one, and
 * removeFrom clears it. Listeners are checked only when a child attaches, so a child attached
 * before a listener was set gets no handler for it until it is attached again.
 */
package com.zenberix.playback.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberix.playback.ui.R;

public class PBRecyclerItemClickSupport {

    /**
     * Shared by every child view; it resolves the tapped child to its holder so the callback gets
     * the child's current adapter position.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, vh.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(v);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, vh.getAdapterPosition(), v);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The listener is set only when a callback exists, so setOnClickListener does not make
            // children clickable when nothing listens.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private final RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private PBRecyclerItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag lets addTo and removeFrom find this instance from the RecyclerView alone.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static PBRecyclerItemClickSupport addTo(RecyclerView view) {
        PBRecyclerItemClickSupport support = (PBRecyclerItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new PBRecyclerItemClickSupport(view);
        }
        return support;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        // Clearing the tag makes the next addTo create a new instance; handlers already set on
        // attached children stay on them.
        view.setTag(R.id.item_click_support, null);
    }

    /**
     * Returns the detached instance, or null if none was attached.
     */
    public static PBRecyclerItemClickSupport removeFrom(RecyclerView view) {
        PBRecyclerItemClickSupport support = (PBRecyclerItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    /**
     * Returns this so calls can be chained after addTo, as in
     * addTo(list).setOnItemClickListener(...).
     */
    public PBRecyclerItemClickSupport setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
        return this;
    }

    public PBRecyclerItemClickSupport setOnItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.mOnItemLongClickListener = mItemLongClickListener;
        return this;
    }

    public interface OnItemClickListener {
        /**
         * 点击了Item
         */
        void onItemClicked(RecyclerView parent, int position, View view);
    }

    public interface OnItemLongClickListener {
        /**
         * 长按了Item
         */
        boolean onItemLongClicked(RecyclerView parent, int position, View view);
    }
}
