/*
 * Feeds a RecyclerView with an optional title row followed by the caller's items, all inflated
 * from one layout. Every row gets the shared click listener when its view is created. bind then
 * removes that listener from title rows and stores the bound item in the view's tag. The click
 * handler reads the tag back to learn which item was tapped.
 */
package com.hk.brivonix.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;

import java.util.ArrayList;
import java.util.List;

class AlertDialogAdapter extends RecyclerView.Adapter<AlertDialogAdapter.AlertHolder> {

	/**
	 * When a title is given it always sits at position 0, and the items follow in the caller's
	 * order.
	 */
	private List<IAlertItem> mData = new ArrayList<>();
	private View.OnClickListener mItemClickListener;

	AlertDialogAdapter(IAlertItem title, List<IAlertItem> items, View.OnClickListener listener) {
		if (title != null) {
			mData.add(title);
		}
		if (items != null && items.size() > 0) {
			mData.addAll(items);
		}
		mItemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Title rows get their own view type so their views are never recycled for ordinary items.
		return mData.get(position).getType() == AlertItemEnum.Title ? 1 : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull AlertHolder holder, int position) {
		holder.bind(mData.get(position));
		// Only the last row hides its separator. For example, with a title and two items, position
		// 2 shows no divider.
		holder.divider.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
	}

	@NonNull
	@Override
	public AlertHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View itemView = LayoutInflater.from(context)
				.inflate(R.layout.dialog_library_item_alert, parent, false);

		// With no listener the rows get no click handler, and clearing it for the title in bind
		// changes nothing.
		if (mItemClickListener != null) {
			itemView.setOnClickListener(mItemClickListener);
		}

		return new AlertHolder(itemView);
	}

	static class AlertHolder extends RecyclerView.ViewHolder {

		TextView content;
		View divider;

		AlertHolder(@NonNull View itemView) {
			super(itemView);
			divider = itemView.findViewById(R.id.dialog_library_item_alert_line);
			content = itemView.findViewById(R.id.dialog_library_item_alert_content);
		}

		void bind(IAlertItem item) {
			// A title row drops the click listener so tapping the title fires nothing. Title rows
			// use their own view type, so this view is never rebound to an ordinary item.
			if (item.getType() == AlertItemEnum.Title) {
				itemView.setOnClickListener(null);
			}
			// The fragment's click listener reads this tag to find the tapped item.
			itemView.setTag(R.id.adapter_item_data, item);
			content.setText(item.getContent());
			// A style of 0 keeps the layout's own text appearance. API 23 and up use the overload
			// without a Context, and older versions the one that takes a Context.
			if (item.getStyle() != 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					content.setTextAppearance(item.getStyle());
				} else {
					content.setTextAppearance(content.getContext(), item.getStyle());
				}
			}
		}
	}
}
