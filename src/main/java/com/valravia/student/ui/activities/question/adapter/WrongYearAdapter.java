/*
 * Fills the year filter's dropdown by reusing WrongSubjectAdapter over the same option items,
 * changing only where the marked value comes from.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;

import com.hk.brivonix.question.model.WrongOptionItemModel;
import com.valravia.student.ui.activities.question.WrongQuestionSetActivity;

/**
 * Dropdown of the years the wrong-question set can be filtered by; the chosen year is marked.
 */
public class WrongYearAdapter extends WrongSubjectAdapter {

	public WrongYearAdapter(Context context, WrongOptionItemModel[] list) {
		super(context, list);
	}

	@Override
	protected String getChosenValue() {
		// The context must be a WrongQuestionSetActivity, or this cast throws ClassCastException;
		// the activity's current year decides which item is marked.
		return ((WrongQuestionSetActivity) context).getYear();
	}
}
