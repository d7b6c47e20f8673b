/*
 * Draws an answer-sheet grid with one numbered cell per entry of list, each coloured by its answer
 * state. Each cell shows showNum+position+1 as its label. It uses realNum+position both to index
 * stateArray and as the activity pager page to jump to on tap, so the cells can cover a slice that
 * starts part-way into the paper.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.hk.brivonix.question.model.PracticeLocalItemModel;

import java.util.List;

public class PaperReportGridAdapter extends BaseAdapter {
	private Context context;
	private List<PracticeLocalItemModel> list;
	private int isAnalysisMode;
	/**
	 * Per-question states indexed by realNum+position, where 1 picks blue and 2 picks red. The
	 * array must be longer than realNum plus the list size minus one.
	 */
	private int[] stateArray;
	private int showNum;
	private int realNum;

	public PaperReportGridAdapter(Context context,
			List<PracticeLocalItemModel> list, int isAnalysisMode, int[] stateArray,int showNum,int realNum) {
		this.context = context;
		this.list = list;
		this.isAnalysisMode = isAnalysisMode;
		this.stateArray = stateArray;
		this.showNum = showNum;
		this.realNum = realNum;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_sheet, parent, false);
			holder = new ViewHolder();
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.ll_sheet_grid);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_sheet_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: realNum 20, showNum 10 and position 0 give jump 20 and label 11.
		final int jump=realNum+position;
		final int show=showNum+position+1;
		
		holder.tv.setText(""+(show));
		// Unanswered cells (an empty answer array) are white in every mode. Answered cells are
		// grey when isAnalysisMode is -1 and otherwise take their colour from stateArray; any
		// other state value sets no background here.
		if (list.get(position).getAnswer().length == 0) {
			holder.tv.setBackgroundResource(R.drawable.bg_white_radius3dp);
		} else {
			if(isAnalysisMode==-1){
				holder.tv.setBackgroundResource(R.drawable.bg_grey_radius3dp);
			}else{
				if (stateArray[jump] == 1) {
					holder.tv.setBackgroundResource(R.drawable.bg_blue_radius3dp);
				} else if(stateArray[jump] == 2){
					holder.tv.setBackgroundResource(R.drawable.bg_red_radius3dp);
				}
			}
		}

		// Tapping moves the QuestionExerciseActivity pager to jump, so the context must be that
		// activity.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((QuestionExerciseActivity)context).getPager().setCurrentItem(jump);
			}
		});
		
		notifyDataSetChanged();
		return convertView;
	}

	static class ViewHolder {
		LinearLayout ll;
		TextView tv;
	}

}
