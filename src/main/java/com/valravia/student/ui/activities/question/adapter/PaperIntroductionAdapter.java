/*
 * List adapter that shows each paper part's name and description in a recycled row, indexed by its
 * position in the given list.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.brivonix.question.model.PaperIntroductionModel;
import com.valravia.jinyou.R;

import java.util.List;

/**
 * The parts of a paper, each with its name and description.
 */
public class PaperIntroductionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept by reference, so changes to it show after notifyDataSetChanged.
	 */
	private List<PaperIntroductionModel> list;

	public PaperIntroductionAdapter(Context context, List<PaperIntroductionModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list view has none to reuse; both texts are set
			// every time, so a reused row keeps no old values.
			convertView = LayoutInflater.from(context).inflate(R.layout.question_list_item_paper_introduction, parent, false);
		}
		((TextView) convertView.findViewById(R.id.question_list_item_paper_introduction_type)).setText(list.get(position).getName());
		((TextView) convertView.findViewById(R.id.question_list_item_paper_introduction_desc)).setText(list.get(position).getDesc());
		return convertView;
	}
}
