/*
 * Lists the papers of one subject so the user can pick one. The subject's minor id comes from the
 * "MINORID" extra. initData asks QuestionManager for the paper list, and onReceive shows it
 * through a PaperListAdapter. BuySubjectActivity opens this screen after a successful purchase of
 * the same subject.
 */
package com.valravia.student.ui.activities.question;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.PaperListAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.valravia.student.ui.activities.question.model.PaperResultModel;
import com.hk.brivonix.question.ui.view.AutoFitListView;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

/**
 * 选择试卷
 */
public class ChoosePaperActivity extends BaseActivity {

	private ListView lvPaper;
	private String minorId;

	/**
	 * Holds the last paper-list result received. It is replaced on each successful broadcast, even
	 * when that result is not shown.
	 */
	private PaperResultModel model;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_paper;
	}

	@Override
	protected void initBundleExtra() {
		Bundle bundle = this.getIntent().getExtras();
		minorId = bundle.getString("MINORID");
	}

	@Override
	protected void findViewById() {
		// The view is cast to AutoFitListView but kept as a plain ListView.
		lvPaper = (AutoFitListView) findViewById(R.id.lv_paper_list);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("选择试卷");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		showLoading();
		QuestionManager.getInstance().getPaperList(minorId);
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST);
	}

	@Override
	public void onReceive(String action, int status, Bundle data) {
		super.onReceive(action, status, data);
		// Hidden for any received broadcast, so a failure also removes the spinner.
		hideLoading();
		if (Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {
			model = (PaperResultModel) data.getSerializable("model");
			
			// The list is filled only when the result says the subject has been purchased. A null
			// or unpurchased result leaves the list empty and shows no message.
			if(model != null && model.isHas_purchased()){
				PaperListAdapter adapter = new PaperListAdapter(this,
						model.getList(), minorId);
				lvPaper.setAdapter(adapter);
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {

			ToastUtils.showShortToast(this, data.getString("message"));
		}
	}
}
