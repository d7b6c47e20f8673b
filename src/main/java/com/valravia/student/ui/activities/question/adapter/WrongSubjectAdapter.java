/*
 * Dropdown adapter over an array of subject options, showing each option's text in a recycled row.
 * The row whose value equals the host screen's chosen id gets a visible icon and green text. The
 * choice is read from the screen each time a row is bound, so calling notifyDataSetChanged after a
 * change moves the mark.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.question.model.WrongOptionItemModel;
import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.WrongQuestionSetActivity;

/**
 * Dropdown of the subjects the wrong-question set can be filtered by; the one the screen has
 * chosen is marked.
 */
public class WrongSubjectAdapter extends BaseAdapter {

	protected Context context;
	private WrongOptionItemModel[] list;

	public WrongSubjectAdapter(Context context, WrongOptionItemModel[] list) {
		this.context = context;
		this.list = list;
	}

	/** The value of the option the screen has chosen. */
	protected String getChosenValue() {
		// The context must be a WrongQuestionSetActivity; any other context throws
		// ClassCastException here.
		return ((WrongQuestionSetActivity) context).getMinorId();
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list.
		return list == null ? 0 : list.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_question_homepage_subject, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_homepage_list_icon);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_homepage_list_name);
		tv.setText(list[position].getText());
		// An option with a null value is never marked, even when the chosen id is also null.
		if (list[position].getValue() != null && list[position].getValue().equals(getChosenValue())) {
			iv.setVisibility(View.VISIBLE);
			tv.setTextColor(context.getResources().getColor(R.color.green_600));
		} else {
			iv.setVisibility(View.GONE);
			tv.setTextColor(context.getResources().getColor(R.color.text_heavy));
		}
		return convertView;
	}
}
