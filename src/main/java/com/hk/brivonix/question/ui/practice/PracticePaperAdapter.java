/*
 * Binds sprint-paper records into rows and decides what a tap does. Permission here is one
 * list-wide value that PracticePaperFragment pushes in after each successful load, not a
 * per-record field. With state 1, an opened paper shows the progress dialog and requests its
 * detail paper with source 2, and an unopened paper shows its opening time. Any other state shows
 * the expired dialog.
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

public class PracticePaperAdapter extends StudentBaseQuickAdapter<PracticeRecordItemModel, BaseViewHolder> {
	/**
	 * Defaults to 0 until setPermissionState is called, so taps before the first successful load
	 * show the expired dialog.
	 */
	private int mPermissionState;

	PracticePaperAdapter() {
		super(R.layout.question_recycler_item_practice_paper, "");
	}

	void setPermissionState(int state) {
		mPermissionState = state;
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		BaseViewHolder baseViewHolder = super.createBaseViewHolder(view);
		baseViewHolder.itemView.setOnClickListener(mItemClickListener);
		return baseViewHolder;
	}

	@Override
	protected void convertItem(BaseViewHolder helper, PracticeRecordItemModel item) {
		try {
			// The tag lets the shared click listener recover the record bound to this row.
			helper.itemView.setTag(R.id.adapter_item_data, item);

			helper.setText(R.id.question_recycler_item_practice_paper_info, item.getPractice_name());
			helper.setText(R.id.question_recycler_item_practice_paper_time, item.getCreate_time());

			int answerTime = item.getAnswer_time();
			if (answerTime > 0) {
				// For example, 75 seconds becomes 1 minute and 15 seconds.
				int minute = answerTime / 60;
				int second = answerTime % 60;
				helper.setText(R.id.question_recycler_item_practice_paper_answer_time, "    用时" + minute + "分" + second + "秒");
			}

		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPermissionState == 1) {
				// The record is read only after the permission check passes.
				PracticeRecordItemModel data = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, PracticeRecordItemModel.class);
				if (data.isHas_opened()) {
					((StudentBaseActivity) mContext).showProgressDialog();
					QuestionManager.getInstance().getPracticeDetailPaper(mContext, String.valueOf(data.getId()), 2);
				} else {
					showOpenTimeDlg(data.getOpen_time());
				}
			} else {
				showExpiredDlg();
			}
		}
	};

	/**
	 * Concatenates two messages and shows them in a self-closing one-button dialog.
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
		// The open time is substituted into the formatted string resource.
		String tip = mContext.getString(R.string.question_paper_will_be_open, time);

		DialogFactory.newTipBuilder()
				.content(tip)
				.middle(mContext.getString(R.string.question_ok))
				.autoClose(true)
				.show(((FragmentActivity) mContext).getSupportFragmentManager());
	}
}
