/*
 * Shows the details of one mock test paper and opens it in one of three answering modes. initData
 * asks QuestionManager for the paper by its id. onReceive stores the TestPaperModel inside the
 * returned TestModel, and refreshView fills the labels and the section list from it. The three
 * mode buttons all start QuestionExerciseActivity with that model, and they do nothing until a
 * model has been received.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.PaperIntroductionAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.PaperIntroductionModel;
import com.hk.brivonix.question.model.TestModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟试卷详情
 */
public class PaperDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvPaperName;
	private TextView tvYear;
	private TextView tvTestTime;
	private TextView tvTotalNum;
	private TextView tvTestType;
	private TextView tvExeciseMode;
	private TextView tvReciteMode;
	private TextView tvTestMode;
	private LinearLayout llTime;
	private ListView lvIntroduction;

	private String paperId;
	private String minorId;

	/**
	 * Null until the detail broadcast succeeds; the click handlers rely on it being non-null.
	 */
	private TestPaperModel model;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_paper_detail;
	}

	@Override
	protected void initBundleExtra() {
		Bundle bundle = getIntent().getExtras();
		paperId = bundle.getString("id");
		// The "number" extra is the subject's minor id, which is passed on to the exercise screen
		// as "id".
		minorId = bundle.getString("number");
	}

	@Override
	protected void findViewById() {
		tvPaperName = (TextView) findViewById(R.id.tv_paper_detail_name);
		tvYear = (TextView) findViewById(R.id.tv_paper_year);
		tvTestTime = (TextView) findViewById(R.id.tv_test_time);
		tvTotalNum = (TextView) findViewById(R.id.tv_question_total_num);
		tvTestType = (TextView) findViewById(R.id.tv_test_type);
		tvExeciseMode = (TextView) findViewById(R.id.tv_exercise_mode);
		tvReciteMode = (TextView) findViewById(R.id.tv_recite_mode);
		tvTestMode = (TextView) findViewById(R.id.tv_test_mode);
		lvIntroduction = (ListView) findViewById(R.id.lv_introduction);
		llTime = (LinearLayout) findViewById(R.id.ll_test_time);

		tvExeciseMode.setOnClickListener(this);
		tvReciteMode.setOnClickListener(this);
		tvTestMode.setOnClickListener(this);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("试卷详情");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		showLoading();
		QuestionManager.getInstance().getPaperDetail(paperId);
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PAPER_DETAIL);
	}

	@Override
	public void onReceive(String action, int status, Bundle data) {
		super.onReceive(action, status, data);
		hideLoading();
		if (Const.NOTIFY_ACTION.ACTION_GET_PAPER_DETAIL.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {
			TestModel tModel = (TestModel) data.getSerializable("model");
			if (tModel != null) {
				model = tModel.getPaper();
				refreshView();
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_PAPER_DETAIL.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {

			ToastUtils.showShortToast(this, data.getString("message"));
		}
	}

	private void refreshView() {
		tvPaperName.setText(model.getName());
		// Appending "" turns the numeric year into text.
		tvYear.setText(model.getYear() + "");
		int time = model.getAnswer_time();
		// A positive answer time shows the time row, e.g. 90 becomes "90分钟" (minutes). Zero or a
		// negative value hides the whole row.
		if (time > 0) {
			llTime.setVisibility(View.VISIBLE);
			tvTestTime.setText(model.getAnswer_time() + "分钟");
		} else {
			llTime.setVisibility(View.GONE);
		}
		tvTotalNum.setText(model.getTopic_amount() + "道");
		// Only paper type 1 sets the label, to "mock exam". For other types the label keeps
		// whatever text the layout gave it.
		if (model.getPaper_type() == 1) {
			tvTestType.setText("模拟考试");
		}

		List<PaperIntroductionModel> list = new ArrayList<PaperIntroductionModel>();
		// Each group in the paper becomes one introduction row holding only that group's name and
		// description.
		for (int i = 0; i < model.getGroup_list().length; i++) {
			PaperIntroductionModel m = new PaperIntroductionModel();
			m.setName(model.getGroup_list()[i].getName());
			m.setDesc(model.getGroup_list()[i].getDesc());
			list.add(m);
		}

		PaperIntroductionAdapter adapter = new PaperIntroductionAdapter(this,
				list);
		lvIntroduction.setDividerHeight(0);
		lvIntroduction.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exercise_mode:
			if (model != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				// TESTMODE selects the mode: 1 for exercise, 2 for recite and 3 for test. It is
				// stored as a boxed Integer through putSerializable, and ISANALYSISMODE -1 is sent
				// with all three modes.
				bundle.putSerializable("TESTMODE", 1);
				bundle.putInt("ISANALYSISMODE", -1);
				bundle.putString("id", minorId);
				Intent intent = new Intent(this, QuestionExerciseActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.tv_recite_mode:
			if (model != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				bundle.putSerializable("TESTMODE", 2);
				bundle.putInt("ISANALYSISMODE", -1);
				bundle.putString("id", minorId);
				// Only recite mode also sets ISRECITEMODE to 1.
				bundle.putInt("ISRECITEMODE", 1);
				Intent intent = new Intent(this, QuestionExerciseActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.tv_test_mode:
			if (model != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				bundle.putSerializable("TESTMODE", 3);
				bundle.putInt("ISANALYSISMODE", -1);
				// Only test mode passes the paper's answer time, in the same units shown in the
				// time row.
				bundle.putInt("ANSWER_TIME", model.getAnswer_time());
				bundle.putString("id", minorId);
				Intent intent = new Intent(this, QuestionExerciseActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		}
	}
}
