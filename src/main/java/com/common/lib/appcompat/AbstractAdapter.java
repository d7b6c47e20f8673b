/*
 * Base for ListView-style adapters over a list of items. Subclasses give the row layout and fill
 * each row in initView. getView reuses a recycled row when one is passed, so initView must set
 * every view it touches rather than assume a fresh layout.
 */
package com.common.lib.appcompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List adapter base: holds the items given to setData, inflates getLayoutId() for each row, tags
 * the row with its item and lets initView fill it.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> list = new ArrayList<T>();

	public AbstractAdapter(Context context) {
		mContext = context;
	}

	/** Shows the given items; null shows none. The caller calls notifyDataSetChanged. */
	public void setData(List<T> data) {
		// The given list is kept, not copied, so later changes to it show after
		// notifyDataSetChanged.
		list = data == null ? new ArrayList<T>() : data;
	}

	/** Like setData(List), from an array. */
	public void setData(T[] data) {
		setData(data == null ? null : new ArrayList<T>(Arrays.asList(data)));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
		}
		T item = getItem(position);
		// Tagging the item lets a click handler on the row get the item back through getTag.
		convertView.setTag(item);
		initView(position, convertView, item);
		return convertView;
	}

	public abstract int getLayoutId();

	public abstract void initView(int position, View convertView, T item);
}
