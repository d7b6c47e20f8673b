/*
 * Generic list adapter that keeps its own copy of the rows, inflates the subclass's row layout
 * only when no recycled view is given, then lets initView fill the row from its item.
 */
package com.valravia.player.widget.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the player's menus: each row is the subclass's layout, filled by initView.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mData = new ArrayList<T>();

    public AbsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen, and null just empties
     * the adapter. Nothing here calls notifyDataSetChanged, so the caller must do it.
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(int position, View view, T data);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        }
        initView(position, convertView, getItem(position));
        return convertView;
    }
}
