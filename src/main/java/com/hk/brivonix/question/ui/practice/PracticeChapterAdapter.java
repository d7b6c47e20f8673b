/*
 * Binds chapter-practice records into rows showing name, creation time, question total and correct
 * count. Each row keeps its record as a view tag. The shared click listener reads that tag to show
 * the host activity's progress dialog and request the record's detail paper with source 1. No
 * permission or opening check is made here.
 */
package com.hk.brivonix.question.ui.practice;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.managers.QuestionManager;
import com.hk.brivonix.question.model.PracticeRecordItemModel;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ViewUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class PracticeChapterAdapter extends StudentBaseQuickAdapter<PracticeRecordItemModel, BaseViewHolder> {
	public PracticeChapterAdapter() {
		super(R.layout.question_recycler_item_practice_chapter, "");
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		BaseViewHolder baseViewHolder = super.createBaseViewHolder(view);
		// Attached once per holder; the record is found through the tag set at bind time, so a
		// recycled row opens the record it currently shows.
		baseViewHolder.itemView.setOnClickListener(mItemClickListener);
		return baseViewHolder;
	}

	@Override
	protected void convertItem(BaseViewHolder helper, PracticeRecordItemModel item) {
		try {
			helper.itemView.setTag(R.id.adapter_item_data, item);

			helper.setText(R.id.tv_practice_chapter_info, item.getPractice_name());
			helper.setText(R.id.tv_practice_chapter_time, item.getCreate_time());
			helper.setText(R.id.tv_practice_chapter_total, "共" + item.getTopic_amount() + "道题");
			helper.setText(R.id.tv_practice_chapter_right_amount, "答对" + item.getRight_amount() + "道");

		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PracticeRecordItemModel data = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, PracticeRecordItemModel.class);
			// A tap on a row with no tagged record does nothing.
			if (data != null) {
				((StudentBaseActivity) mContext).showProgressDialog();
				QuestionManager.getInstance().getPracticeDetailPaper(mContext, String.valueOf(data.getId()), 1);
			}
		}
	};
}
