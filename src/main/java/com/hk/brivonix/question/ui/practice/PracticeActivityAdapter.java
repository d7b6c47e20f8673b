/*
 * Binds practice-activity records into list rows and decides what a tap does. Each row stores its
 * record as a view tag in convertItem. A single click listener, attached when the holder is
 * created, reads that tag back. A record with permission state 1 that is opened shows the progress
 * dialog and requests its detail paper with source 6. An unopened record shows its opening time,
 * and any other state shows the expired dialog. Binding errors go to Bugly instead of being
 * thrown.
 */
package com.hk.brivonix.question.ui.practice;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.managers.QuestionManager;
import com.hk.brivonix.question.model.PracticeRecordItemModel;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ViewUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class PracticeActivityAdapter extends StudentBaseQuickAdapter<PracticeRecordItemModel, BaseViewHolder> {

	PracticeActivityAdapter() {
		super(R.layout.question_recycler_item_practice_activity, "");
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		BaseViewHolder baseViewHolder = super.createBaseViewHolder(view);
		// The listener is attached once per holder, not on each bind, so it cannot capture an
		// item; it finds the current record through the tag set in convertItem.
		baseViewHolder.itemView.setOnClickListener(mItemClickListener);
		return baseViewHolder;
	}

	@Override
	protected void convertItem(BaseViewHolder helper, PracticeRecordItemModel item) {
		try {
			helper.itemView.setTag(R.id.adapter_item_data, item);

			helper.setText(R.id.question_recycler_item_practice_activity_info, item.getPractice_name());
			helper.setText(R.id.question_recycler_item_practice_activity_time, item.getCreate_time());

			int answerTime = item.getAnswer_time();
			// A zero or negative answer time clears the text, so a recycled row does not
			// show the previous item's time.
			if (answerTime > 0) {
				// Splits the seconds into whole minutes and a remainder, e.g. 125 gives 2 minutes
				// and 5 seconds.
				int minute = answerTime / 60;
				int second = answerTime % 60;
				helper.setText(R.id.question_recycler_item_practice_activity_answer_time, "    用时" + minute + "分" + second + "秒");
			} else {
				helper.setText(R.id.question_recycler_item_practice_activity_answer_time, "");
			}

		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PracticeRecordItemModel data = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, PracticeRecordItemModel.class);
			// Permission is checked on each record here, while the paper list uses one list-wide
			// state.
			if (data.getPermission_state() == 1) {
				if (data.isHas_opened()) {
					((StudentBaseActivity) mContext).showProgressDialog();
					// The cast just above requires the adapter's context to be a
					// StudentBaseActivity.
					QuestionManager.getInstance().getPracticeDetailPaper(mContext, String.valueOf(data.getId()), 6);
				} else {
					showOpenTimeDlg(data.getOpen_time());
				}
			} else {
				showExpiredDlg();
			}
		}
	};

	/**
	 * Joins two string resources in order and shows them in a self-closing one-button tip dialog;
	 * the context must be a FragmentActivity.
	 */
	private void showExpiredDlg() {
		String tip = mContext.getString(R.string.question_paper_is_expired_need_repay);
		tip = tip + mContext.getString(R.string.question_course_has_expired_staff_contact_information);

		DialogFactory.newTipBuilder()
				.content(tip)
				.middle(mContext.getString(R.string.question_ok))
				.autoClose(true)
				.show(((FragmentActivity) mContext).getSupportFragmentManager());
	}

	private void showOpenTimeDlg(String time) {
		String tip = mContext.getString(R.string.question_paper_will_be_open, time);

		DialogFactory.newTipBuilder()
				.content(tip)
				.middle(mContext.getString(R.string.question_ok))
				.autoClose(true)
				.show(((FragmentActivity) mContext).getSupportFragmentManager());
	}
}
