/*
 * Shows the paged sprint-paper records for the current minor category and keeps the adapter's
 * permission state in step with each response. initData sets the category and source 2, and builds
 * a PracticePaperAdapter kept in a field. It wires that adapter into a ListManager with a sleeping
 * empty view and starts loading. After each successful response, the list-level permission state
 * is copied into the adapter, which uses it to gate every row tap.
 */
package com.hk.brivonix.question.ui.practice;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.PracticeRecordListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

public class PracticePaperFragment extends StudentBaseFragment {

	private ListManager mListManager;
	/**
	 * Held so onSuccess can update the permission state on the same adapter the list uses.
	 */
	private PracticePaperAdapter mAdapter;

	public static PracticePaperFragment newInstance() {
		return new PracticePaperFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.question_view_refresh_recycler;
	}

	@Override
	protected void bindViews(ViewQuery viewQuery) {

	}

	@Override
	protected void initData() {

		HttpParams params = new HttpParams();
		params.addV1("minor_category_id", QuestionHodler.getQuestionCurMinorId());
		//冲刺试卷
		params.addV1("source", 2);

		mAdapter = new PracticePaperAdapter();

		mListManager = ListManager.with(viewQuery.id(R.id.question_view_refresh_recycler_view).view(RefreshRecyclerView.class))
				.url(QuestionUrlConstant.getPracticeRecordListUrl())
				.adapter(mAdapter)
				.dataClass(PracticeRecordListModel.class)
				.emptyTip(R.string.question_no_practice_record)
				.emptyView(new EmptyViewSleeping(getContext()))
				.requestListener(mRequestListener)
				.usePage(true)
				.params(params);

		mListManager.loadRefresh();

	}

	private OnRequestListener mRequestListener = new OnRequestListener() {
		@Override
		public void onLoadBefore(HttpParams httpParams, int i) {
			// Adds page 1 only while no pager exists.
			if (mListManager.getPager() == null) {
				httpParams.addV1("page", 1);
			}
		}

		@Override
		public void onSuccess(ListData listData, String hrefNext, String hrefPre) {
			// The cast relies on dataClass being set to PracticeRecordListModel in initData.
			PracticeRecordListModel data = (PracticeRecordListModel) listData;
			mAdapter.setPermissionState(data.getPermission_state());
		}

		@Override
		public void onFailed(int responseCode, String message) {

		}
	};
}
