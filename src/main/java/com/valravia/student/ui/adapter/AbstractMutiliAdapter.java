/*
 * Wraps each row of a list adapter in a shared multi-select layout and shows a check icon only
 * while check mode is on. getView inflates the frame and the subclass layout into its content
 * slot, then hands the row to initView. Each row's item is stored as the view's tag, so the one
 * shared click listener can toggle that item in checkList. setCheck empties checkList on every
 * mode change.
 */
package com.valravia.student.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valravia.jinyou.R;
import com.common.lib.appcompat.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * summary: 多选列表公共类
 */
public abstract class AbstractMutiliAdapter<T> extends AbstractAdapter {

	private boolean isCheck = false;
	/**
	 * Items are matched with contains and remove, which use equals, so checked marks survive a
	 * reload only if reloaded items compare equal.
	 */
	public List<T> checkList = new ArrayList<T>();

	public AbstractMutiliAdapter(Context context) {
		super(context);
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		checkList.clear();
		notifyDataSetChanged();
	}

	public List<T> getCheckedList() {
		return checkList;
	}

	public void setCheckList(List<T> list) {
		checkList.clear();
		// No notifyDataSetChanged here, so icons already on screen keep their old state until the
		// list next redraws.
		checkList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only for a fresh view; a recycled view already holds the subclass layout,
			// and inflating again would add a second copy.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_mutili_check, null);
			LinearLayout frameLayout = (LinearLayout) convertView.findViewById(R.id.layout_mutili_content);
			LayoutInflater.from(mContext).inflate(getLayoutId(), frameLayout);
		}
		T t = (T) getItem(position);
		// The tag is set on every bind because recycled views move between positions; the click
		// listener reads it to find the tapped item.
		convertView.setTag(t);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.layout_mutili_check);
		if (isCheck) {
			convertView.setOnClickListener(listener);
			convertView.setClickable(true);
			imageView.setVisibility(View.VISIBLE);
			if (checkList.contains(t)) {
				imageView.setImageResource(R.drawable.grzx_wdsc_bj_xz);
			} else {
				imageView.setImageResource(R.drawable.grzx_wdsc_bj_wxz);
			}
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			imageView.setVisibility(View.GONE);
		}

		initView(position, convertView, t);

		return convertView;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			T t = (T) v.getTag();
			ImageView imageView = (ImageView) v.findViewById(R.id.layout_mutili_check);
			// Toggles the item and updates only this row's icon, without refreshing the whole
			// list.
			if (checkList.contains(t)) {
				checkList.remove(t);
				imageView.setImageResource(R.drawable.grzx_wdsc_bj_wxz);
			} else {
				checkList.add(t);
				imageView.setImageResource(R.drawable.grzx_wdsc_bj_xz);
			}
		}
	};

}
