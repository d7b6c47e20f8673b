/*
 * Shows a practice report: a grid of right, wrong and unanswered questions, a ratio view and the
 * correct rate, with buttons that open the analysis screen for all questions or only the wrong
 * ones. initBundleExtra reads the model and flattens its correct answers in question order,
 * splitting case questions (type 4) into sub-questions. initData pairs those answers by index with
 * the user's answers from the shared user settings to build stateArray. stateArray drives the
 * grid, the ratios and both analysis screens. ORIGIN decides whether a subject name is shown
 * before the practice name.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.ReportGridAdapter;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.model.QuestionListModel;
import com.hk.brivonix.question.ui.view.RatioIndicatorView;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表式答题报告
 */
public class PracticeReportActivity extends BaseActivity {
	private GridView gvReport;

	private RatioIndicatorView cvRatio;

	// 本次练习试卷名称
	private TextView tvCsName;

	// 正确率
	private TextView tvRightRatio;

	// 做错的题
	private TextView tvAnalysisWrong;

	// 全部题
	private TextView tvAnalysisAll;

	// 列表适配器
	private ReportGridAdapter adapter;

	// 将gridview索引与transaction索引一一对应
	private List<PracticeLocalItemModel> answeredList;

	// 将gridview索引与questionListModel一一对应
	private List<QuestionItemModel> questionItemModelList;

	private QuestionListModel model;

	// 数据是否来自网络，0表示不是来自网络
	private int origin;

	// 模式状态 0:未答 1：正确 2：错误
	private int[] stateArray;

	/**
	 * Counts indexed as [0] wrong, [1] unanswered, [2] right, filled by initRatio.
	 */
	private int[] ratioArray;

	/**
	 * Correct answer_option strings in flattened question order, index-aligned with answeredList.
	 */
	private List<String> rightAnsweredList;

	private String csName;

	private String subjectName;

	// 正确率
	private float rightRatio;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_parctice_report;
	}

	@Override
	protected void initBundleExtra() {
		Bundle bundle = this.getIntent().getExtras();

		origin = bundle.getInt("ORIGIN");
		model = (QuestionListModel) bundle.getSerializable("model");
		// The model is also stored in the user settings, from where onRestart takes it back.
		AppContext.getInstance().userSetting.setPracticeModel(model);
		csName = bundle.getString("CSNAME");
		if (origin == 0) {
			subjectName = bundle.getString("SUBJECTNAME");
		}
		// Both lists use the same flattening as the answers built in PracticeActivity, so index i
		// names the same question in each.
		rightAnsweredList = getRightAnsweredList(model);
		questionItemModelList = getQuestionItemModelList(model);
	}

	private List<QuestionItemModel> getQuestionItemModelList(QuestionListModel model) {
		List<QuestionItemModel> list = new ArrayList<QuestionItemModel>();
		for (int i = 0; i < model.getList().length; i++) {
			if (model.getList()[i].getType() == 4) {
				for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
					list.add(model.getList()[i].getTopic_list()[j]);
				}
			} else {
				list.add(model.getList()[i]);
			}
		}
		return list;
	}

	private List<String> getRightAnsweredList(QuestionListModel model) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < model.getList().length; i++) {
			if (model.getList()[i].getType() == 4) {
				for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
					list.add(model.getList()[i].getTopic_list()[j].getAnswer_option());
				}
			} else {
				list.add(model.getList()[i].getAnswer_option());
			}
		}
		return list;
	}

	@Override
	protected void findViewById() {
		gvReport = (GridView) this.findViewById(R.id.gv_report);
		cvRatio = (RatioIndicatorView) this.findViewById(R.id.cv_ratio_report);
		tvCsName = (TextView) this.findViewById(R.id.tv_csname);
		tvRightRatio = (TextView) this.findViewById(R.id.tv_right_ratio);
		tvAnalysisWrong = (TextView) this.findViewById(R.id.tv_analysis_wrong);
		tvAnalysisAll = (TextView) this.findViewById(R.id.tv_analysis_all);

	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("练习报告");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// initState reads rightAnsweredList, which initBundleExtra fills, so that must have run
		// before this.
		answeredList = AppContext.getInstance().userSetting.getUserAnswers();
		initState();
		adapter = new ReportGridAdapter(this, model, stateArray);
		gvReport.setAdapter(adapter);

		// 初始化圆饼图比例
		ratioArray = new int[3];
		// The correct rate is right over all entries; with no entries it is 0f/0, which is NaN,
		// and the int cast below turns it into 0%.
		initRatio();
		// 计算正确率
		rightRatio = (float) ratioArray[2] / (ratioArray[0] + ratioArray[1] + ratioArray[2]);
		cvRatio.setRatioArray(ratioArray);
		cvRatio.invalidate();
		if (origin == 0) {
			tvCsName.setText(subjectName + "《" + csName + "》");
		}
		if (origin == 1) {
			tvCsName.setText(csName);
		}

		// The percentage is truncated, not rounded: 2 right of 3 is 0.666..., shown as 66%.
		tvRightRatio.setText((int) (rightRatio * 100) + "%");
		// 没有做错的题
		if (ratioArray[0] == 0) {
			// With no wrong answers the button is tinted and made unclickable, so analysisWrong
			// runs only when at least one entry has state 2.
			tvAnalysisWrong.setBackgroundColor(Color.argb(200, 43, 179, 152));
			tvAnalysisWrong.setClickable(false);
		} else {
			tvAnalysisWrong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 跳转到解析，分析错题
					PracticeReportActivity.this.analysisWrong();
				}
			});
		}

		tvAnalysisAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到解析，分析所有题目
				PracticeReportActivity.this.analysisAll();
			}
		});
	}

	public void analysisAll() {

		Bundle bundle = new Bundle();
		bundle.putString("id", "");
		bundle.putString("chapterid", "");
		bundle.putString("sectionid", "");
		bundle.putInt("ISRECITEMODE", 0);
		bundle.putInt("state", 0);
		bundle.putInt("type", 0);
		bundle.putInt("total", 0);
		bundle.putString("SUBJECTNAME", subjectName);
		bundle.putInt("ISANALYSISMODE", 0);
		bundle.putSerializable("model", model);
		bundle.putInt("ORIGIN", origin);
		bundle.putString("CSNAME", csName);
		// The full state array goes along so the analysis screen can mark each question;
		// ISANALYSISMODE is 0 here and 1 for the wrong-only view.
		bundle.putIntArray("STATEARRAY", stateArray);
		Intent intent = new Intent(PracticeReportActivity.this, QuestionExerciseActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	private void analysisWrong() {
		QuestionListModel wrongModel = new QuestionListModel();
		// 答错的题目
		List<QuestionItemModel> itemList = new ArrayList<QuestionItemModel>();
		// 获取所有答错的 list
		List<String> wrongIndexList = new ArrayList<String>();
		// 解析页面显示题目总数
		AppContext.getInstance().userSetting.setWrongAnalysisTotal(model.getList().length + "");
		// The total stored just above counts top-level questions, so a case question counts once
		// however many sub-questions it has. Wrong positions are recorded 1-based in flattened
		// order: states [1,2,0,2] give WRONGINDEX {"2","4"}.
		for (int i = 0; i < stateArray.length; i++) {
			if (stateArray[i] == 2) {
				// 记录答错的索引
				wrongIndexList.add((i + 1) + "");
			}
		}
		String[] wrongIndex = new String[wrongIndexList.size()];
		for (int i = 0; i < wrongIndexList.size(); i++) {
			wrongIndex[i] = wrongIndexList.get(i);
		}
		// Every entry of the wrong-only model is wrong, so its state array is all 2.
		int[] wrongStateArray = new int[wrongIndex.length];
		for (int i = 0; i < wrongIndex.length; i++) {
			wrongStateArray[i] = 2;
		}

		// index walks stateArray in the flattened order it was built in, advancing once per
		// sub-question or plain question.
		int index = 0;
		List<QuestionItemModel> caseItemList = new ArrayList<QuestionItemModel>();
		for (int i = 0; i < model.getList().length; i++) {
			// 是案例题
			if (model.getList()[i].getType() == 4) {
				for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
					if (stateArray[index] == 2) {
						caseItemList.add(model.getList()[i].getTopic_list()[j]);
					}
					index++;
				}
				// A case question is kept only when at least one of its sub-questions is wrong;
				// caseItemList is cleared for the next case question.
				if (caseItemList.size() > 0) {
					QuestionItemModel[] caseItems = new QuestionItemModel[caseItemList.size()];
					itemList.add(model.getList()[i]);
					for (int k = 0; k < caseItemList.size(); k++) {
						caseItems[k] = caseItemList.get(k);
					}
					caseItemList.clear();
					// The parent case object from model is reused, so setTopic_list replaces the
					// sub-questions of that item in model itself with only the wrong ones.
					itemList.get(itemList.size() - 1).setTopic_list(caseItems);
				}
			}
			// 不是案例题
			else {
				if (stateArray[index] == 2) {
					itemList.add(model.getList()[i]);
				}
				index++;

			}
		}
		if (itemList.size() > 0) {
			QuestionItemModel[] wrongItems = new QuestionItemModel[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				wrongItems[i] = itemList.get(i);
			}
			wrongModel.setList(wrongItems);
		}
		Bundle bundle = new Bundle();
		bundle.putString("id", "");
		bundle.putString("chapterid", "");
		bundle.putString("sectionid", "");
		bundle.putInt("ISRECITEMODE", 0);
		bundle.putInt("state", 0);
		bundle.putInt("type", 0);
		bundle.putInt("total", 0);
		bundle.putString("CSNAME", csName);
		bundle.putString("SUBJECTNAME", subjectName);
		bundle.putInt("ORIGIN", origin);
		bundle.putInt("ISANALYSISMODE", 1);
		bundle.putSerializable("model", wrongModel);

		bundle.putIntArray("STATEARRAY", wrongStateArray);
		bundle.putStringArray("WRONGINDEX", wrongIndex);

		Intent intent = new Intent(PracticeReportActivity.this, QuestionExerciseActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * States are 0 when the stored answer array is empty, 1 when isRightAnswer accepts it and 2
	 * otherwise; index i of answeredList is matched against index i of rightAnsweredList.
	 */
	private void initState() {
		stateArray = new int[answeredList.size()];
		for (int i = 0; i < answeredList.size(); i++) {
			// 未答
			if (answeredList.get(i).getAnswer().length == 0) {
				stateArray[i] = 0;
			} else {
				String right = rightAnsweredList.get(i);
				// 答对了
				if (this.isRightAnswer(right, answeredList.get(i).getAnswer())) {
					stateArray[i] = 1;
				} else {
					// 错了
					stateArray[i] = 2;
				}
			}

		}
	}

	/**
	 * Order-insensitive check: the number of chosen options must equal the number of options in
	 * the comma-separated key, and each choice must occur in the key. Key "A,C" has length 3, so 3
	 * - 1 = 2 choices are needed; ["C","A"] passes, while ["A"] and ["A","B"] fail.
	 */
	private boolean isRightAnswer(String right, String[] yours) {
		boolean b = false;
		// 去逗号
		if (yours.length == (right.length() - right.length() / 2)) {
			for (int i = 0; i < yours.length; i++) {
				if (!right.contains(yours[i])) {
					return b;
				}
			}
			b = true;
		}
		return b;
	}

	private void initRatio() {
		for (int i = 0; i < stateArray.length; i++) {
			// Wrong goes to slot 0, unanswered to 1 and right to 2; other state values are not
			// counted.
			switch (stateArray[i]) {
				case 0 :
					ratioArray[1]++;
					continue;
				case 1 :
					ratioArray[2]++;
					break;
				case 2 :
					ratioArray[0]++;
					break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen, the model is taken back from the user settings where
		// initBundleExtra stored it.
		model = AppContext.getInstance().userSetting.getPracticeMode();
	}

}
