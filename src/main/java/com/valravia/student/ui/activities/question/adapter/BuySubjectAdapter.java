/*
 * Lists purchasable subjects with price, purchase and expiry state, for a host that must be a
 * BuySubjectActivity. Its click handler casts the context to that type. Tapping a purchased
 * subject opens ChoosePaperActivity with that subject's id and closes the host. Tapping an
 * unpurchased one marks it as the single selection and passes its price and pay URL to the host.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.BuySubjectActivity;
import com.valravia.student.ui.activities.question.ChoosePaperActivity;
import com.valravia.student.ui.activities.question.model.BuySubjectResultItemModel;

public class BuySubjectAdapter extends BaseAdapter {

	private Context context;
	private BuySubjectResultItemModel[] list;
	/**
	 * Id of the selected unpurchased subject, with -1 meaning none. The row whose id equals it
	 * shows the tick drawable.
	 */
	private int minorId = -1;
	
	public BuySubjectAdapter(Context context, BuySubjectResultItemModel[] list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_subject, parent, false);
			holder = new ViewHolder();
			holder.tvToggle = (TextView) convertView.findViewById(R.id.tv_whether_buy_toggle);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_subject_price);
			holder.llSubject = (LinearLayout) convertView.findViewById(R.id.ll_buy_subject);
			holder.tvIsExpired = (TextView) convertView.findViewById(R.id.tv_paper_is_expired);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.length > 0) {
			// A purchased subject shows a purchased label instead of its yuan price.
			if (list[position].isHas_purchased()) {
				holder.tvPrice.setText("已购买");
				holder.tvPrice.setTextColor(context.getResources().getColor(R.color.green_600_light));
			}
			else {
				holder.tvPrice.setText("\u00a5" + String.valueOf(list[position].getCourse_info().getPrice()));
				holder.tvPrice.setTextColor(context.getResources().getColor(R.color.text_wrong));
			}
			if (list[position].is_expired()) {
				holder.tvIsExpired.setText("已过期");
			}
			else {
				holder.tvIsExpired.setText("");
			}
			holder.tvName.setText(list[position].getName());
			// Only the row with the selected id gets the tick, so after notifyDataSetChanged the
			// previous selection redraws with an empty circle.
			if (minorId == list[position].getId()) {
				holder.tvToggle.setBackgroundResource(R.drawable.ic_certificatdone);
			}
			else {
				holder.tvToggle.setBackgroundResource(R.drawable.bg_empty_circle);
			}
			holder.llSubject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A purchased subject needs no payment, so it goes straight to paper
					// selection. The id is passed as a string under MINORID, and the host is
					// finished so going back skips the purchase screen.
					if (list[position].isHas_purchased()) {

						String minorId = String.valueOf(list[position].getId());
						Bundle bundle = new Bundle();
						bundle.putString("MINORID", minorId);
						Intent intent = new Intent(context, ChoosePaperActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
						((BuySubjectActivity)context).finish();
					}
					else {
						// Records the selection here for the tick, and in the host together with a
						// one-subject total and the pay URL, then redraws all rows.
						minorId = list[position].getId();
						((BuySubjectActivity)context).setChoseMinorId(String.valueOf(minorId));
						((BuySubjectActivity)context).getTvPrice().setText("共1科: \u00a5" + list[position].getCourse_info().getPrice());
						((BuySubjectActivity)context).setPayUrl(list[position].getCourse_info().getPay_url());
						notifyDataSetChanged();
					}
				}
				
			});
		}

		return convertView;
	}

	static class ViewHolder {
		LinearLayout llSubject;
		TextView tvName;
		TextView tvPrice;
		TextView tvToggle;
		TextView tvIsExpired;
	}
}
