/*
 * Shows the report for a finished test paper. Each flattened question is marked unanswered, right
 * or wrong by comparing the user's stored answers with the paper's answer options, and the ratio
 * of those three states is drawn next to the score and pass result. The base class hooks run the
 * setup: initData needs model, csName and rightAnsweredList from initBundleExtra and the views
 * from findViewById. Every per-question list and array here shares one order, where a type 4 topic
 * is replaced in place by its sub-topics. The two analysis buttons open QuestionExerciseActivity
 * with either the whole paper or a copy cut down to the wrong answers.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.PaperSheetAdapter;
import com.hk.brivonix.question.model.ItemInfo;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.model.TestPaperGroupModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.ui.view.AutoFitListView;
import com.hk.brivonix.question.ui.view.RatioIndicatorView;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

public class PaperReportActivity extends BaseActivity {
	private TestPaperModel model;
	/**
	 * Picks where initData reads the score and pass result: 0 means the PRACTICE_SCORE and IS_PASS
	 * extras, any other value means the model's own fields.
	 */
	private int origin = 0;
	private int reportOrigin = 0;
	private int isAnalysisMode = 0;
	private RatioIndicatorView cvRatio;
	/**
	 * Counts per state, filled by initRatio: index 0 wrong, index 1 unanswered, index 2 right.
	 */
	private int[] ratioArray;
	private float rightRatio;
	private TextView tvCsName;
	private TextView tvRightRatio;
	private TextView tvAnalysisWrong;
	private TextView tvAnalysisAll;
	private ListView lvPaperSheet;
	private List<PracticeLocalItemModel> answeredList;
	private List<String> rightAnsweredList;
	private String csName;
	/**
	 * One entry per answered item in flattened order: 0 unanswered, 1 right, 2 wrong.
	 */
	private int[] stateArray;
	private ScrollView slReport;
	private TextView isPass;
	private TextView myScore;
	private TextView paperScore;
	private double score;
	private boolean is_pass;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_paper_report;
	}

	@Override
	protected void initBundleExtra() {
		Bundle bundle = getIntent().getExtras(); 
		origin = bundle.getInt("ORIGIN");
		model = (TestPaperModel) bundle.getSerializable("model");
		isAnalysisMode = 0;
		reportOrigin = bundle.getInt("REPORT_ORIGIN");
		csName = bundle.getString("CSNAME");
		// Built here so initState can later compare each stored answer with the option at the same
		// index.
		rightAnsweredList = getRightAnsweredList(model);
		score = bundle.getDouble("PRACTICE_SCORE");
		is_pass = bundle.getBoolean("IS_PASS");
		// Kept in userSetting so onRestart can reload the paper.
		AppContext.getInstance().userSetting.setPaperModel(model);
	}
	/**
	 * Flattens every answer option of the paper into one list in group, topic and sub-topic order,
	 * matching the order of the user's stored answers.
	 */
	private List<String> getRightAnsweredList(TestPaperModel model){
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < model.getGroup_list().length; i++){
			// For the group with this name every topic is walked through its sub-topics whatever
			// its type; other groups expand only type 4 topics.
			if(model.getGroup_list()[i].getName().equals("案例题")){
				
				for(int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++){
					for(int k = 0;k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;k++){
						list.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getAnswer_option());
					}
				}
			}else{
				for(int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++){
					if(model.getGroup_list()[i].getTopic_list()[j].getType() == 4){
						for(int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;k++){
								list.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k].getAnswer_option());
						}
					}else{
						list.add(model.getGroup_list()[i].getTopic_list()[j].getAnswer_option());
					}
					
				}
			}
		}
		return list;
	}

	@Override
	protected void findViewById() {
		cvRatio = (RatioIndicatorView) findViewById(R.id.cv_paper_ratio_report);
		tvCsName = (TextView) findViewById(R.id.tv_paper_csname);
		tvRightRatio = (TextView) findViewById(R.id.tv_paper_right_ratio);
		tvAnalysisWrong = (TextView) findViewById(R.id.tv_paper_analysis_wrong);
		tvAnalysisAll = (TextView) findViewById(R.id.tv_paper_analysis_all);
		lvPaperSheet = (AutoFitListView) findViewById(R.id.lv_paper_report);
		slReport = (ScrollView) findViewById(R.id.sl_paper_report);
		myScore = (TextView) findViewById(R.id.tv_paper_report_yous_points);
		isPass = (TextView) findViewById(R.id.tv_paper_report_result);
		paperScore = (TextView)findViewById(R.id.tv_paper_report_total_points);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("练习报告");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		tvCsName.setText(csName);
		// initState reads rightAnsweredList at each index of this list, so both need the same
		// order and the answer list at least as many entries.
		answeredList = AppContext.getInstance().userSetting.getUserAnswers();
		initState();
		ratioArray = new int[3];
		initRatio();
		// Share of right answers among all states: with 3 right, 1 wrong and 0 unanswered this is
		// 0.75 and shows "75%"; the int cast truncates, so 2 of 3 shows "66%". With no entries it
		// is 0/0, which is NaN, and the cast gives 0.
		rightRatio = (float) ratioArray[2] / (ratioArray[0] + ratioArray[1] + ratioArray[2]);
		tvRightRatio.setText((int) (rightRatio * 100) + "%");
		cvRatio.setRatioArray(ratioArray);
		cvRatio.invalidate();
		//显示试卷的分数
		paperScore.setText("总分:" + String.valueOf(model.getPaper_score()) +"分");
		if(origin == 0){
			if(is_pass){
				isPass.setText("测试结果:通过");
			}else{
				isPass.setText("测试结果:未通过");
			}
			myScore.setText("您的得分:"+ String.valueOf(score) + "分");
		}else{
			if(model.is_pass()){
				isPass.setText("测试结果:通过");
			}else{
				isPass.setText("测试结果:未通过");
			}
			myScore.setText("您的得分:" + String.valueOf(model.getScore()) + "分");
		}
		// With no wrong answers the wrong-analysis button is recolored and gets no listener, so
		// analysisWrong only runs when at least one state is 2.
		if (ratioArray[0] == 0) {
			tvAnalysisWrong.setBackgroundColor(Color.argb(200, 43, 179, 152));
			tvAnalysisWrong.setClickable(false);
		} else {
			tvAnalysisWrong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					analysisWrong();
				}
			});
		}
		tvAnalysisAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				analysisAll();
			}
		});
		
		QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
		questionItemInfoModel.setInfos(getItemInfos());
		// The adapter draws the answer sheet from the same stateArray, and the item infos give
		// each cell its page number.
		PaperSheetAdapter reportAdapter = new PaperSheetAdapter(PaperReportActivity.this,model,
				answeredList,isAnalysisMode,questionItemInfoModel,stateArray);
		lvPaperSheet.setAdapter(reportAdapter);
		// Scrolls back to the top once the list has been filled.
		slReport.smoothScrollTo(0, 0);
	}

	/**
	 * Builds one ItemInfo per flattened question, sized by getQuestionTotal, which expands topics
	 * by the same rule, so every slot is filled.
	 */
	private ItemInfo[] getItemInfos() {
		ItemInfo[] itemInfos = new ItemInfo[getQuestionTotal(model)];
		List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
		int index = 0;
		for(int i = 0; i <model.getGroup_list().length; i++){
			// The page number also advances once at the start of each group.
			index++;
			for(int k = 0; k < model.getGroup_list()[i].getTopic_list().length; k++){
				if(model.getGroup_list()[i].getTopic_list()[k].getType() == 4){
					for(int j = 0; j <model.getGroup_list()[i].getTopic_list()[k].getTopic_list().length; j ++){
						ItemInfo item = new ItemInfo();
						item.setPagerNumber(index);
						item.setPaperType(4);
						// Each sub-item of a type 4 topic keeps the case's current page number,
						// the number of its sub-items and its own position; the number does not
						// advance after the case.
						item.setCasePagerNumber(model.getGroup_list()[i].getTopic_list()[k].getTopic_list().length);
						item.setCasePaperIndex(j);
						itemInfoList.add(item);
					}
				}else{
					ItemInfo item = new ItemInfo();
					item.setPagerNumber(index);
					item.setPaperType(1);
					itemInfoList.add(item);
					index++;
				}
			}
		}
		for(int i = 0; i < itemInfoList.size(); i++){
			itemInfos[i] = itemInfoList.get(i);
		}
		return itemInfos;
	}

	/**
	 * Counts questions with each type 4 topic counted as its sub-topics, e.g. two single topics
	 * and a case with three sub-topics give 5.
	 */
	private int getQuestionTotal(TestPaperModel model) {
		int i ,j;
		int pagerCount = 0;
		for( i = 0; i < model.getGroup_list().length; i++){
			for(j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++){
				if(model.getGroup_list()[i].getTopic_list()[j].getType() == 4){
					pagerCount += model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
				}else{
					pagerCount ++;
				}
			}
		}
		return pagerCount;
	}

	/**
	 * Opens the exercise screen over the whole paper with analysis mode 0 and the full stateArray.
	 */
	public void analysisAll() {
		Bundle bundle = new Bundle();
		bundle.putString("id","");
		bundle.putString("chapterid", "");
		bundle.putString("sectionid", "");
		bundle.putInt("ISRECITEMODE", 0); 
		bundle.putInt("state", 0);
		bundle.putInt("type", 0);
		bundle.putInt("total", 0);
		bundle.putInt("ISANALYSISMODE", 0);
		bundle.putInt("TESTMODE", 2);
		bundle.putSerializable("model", model);
		bundle.putString("CSNAME", csName);
		bundle.putIntArray("STATEARRAY",stateArray);
		Intent intent = new Intent(PaperReportActivity.this, QuestionExerciseActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Builds a new paper holding only the questions marked 2 and opens it in analysis mode 1.
	 */
	private void analysisWrong() {
		TestPaperModel wrongModel = new TestPaperModel();
		List<String> wrongIndexList= new ArrayList<String>();
		wrongModel.setName(model.getName());
		int total = getTestQuestionPaperTotal(model);
		AppContext.getInstance().userSetting.setWrongAnalysisTotal(String.valueOf(total));
		List<TestPaperGroupModel> groupList = new ArrayList<TestPaperGroupModel>();
		TestPaperGroupModel m;
		// Walks the topics in the same flattened order as stateArray, so index names the state of
		// the current question or sub-question.
		int index = 0;
		for (int i = 0; i < model.getGroup_list().length; i++) {
			List<QuestionItemModel> itemList = new ArrayList<QuestionItemModel>();
			List<QuestionItemModel> caseItemList = new ArrayList<QuestionItemModel>();
			for (int k = 0; k < model.getGroup_list()[i].getTopic_list().length; k++) {
				if(model.getGroup_list()[i].getTopic_list()[k].getType() == 4){
					
					for(int j = 0; j < model.getGroup_list()[i].getTopic_list()[k].getTopic_list().length; j++){
						if (stateArray[index] == 2) {
							caseItemList.add(model.getGroup_list()[i].getTopic_list()[k].getTopic_list()[j]);
						}
						index ++;
					}
					// A case topic is kept only if at least one of its sub-items is wrong, and its
					// topic list is set to just those wrong sub-items.
					if(caseItemList.size() > 0){
						itemList.add(model.getGroup_list()[i].getTopic_list()[k]);
						QuestionItemModel[] caseItems =new QuestionItemModel[caseItemList.size()];
						for(int caseNumber = 0; caseNumber < caseItemList.size(); caseNumber++){
							caseItems[caseNumber] = caseItemList.get(caseNumber);
						}
						caseItemList.clear();
						itemList.get(itemList.size() - 1).setTopic_list(caseItems);
					}
				}else{
					if (stateArray[index] == 2) {
						itemList.add(model.getGroup_list()[i].getTopic_list()[k]);
					}
					index ++;
				}
			}
			// Groups with no wrong question are left out; the ones kept copy the original group's
			// name and description.
			if (itemList.size() > 0) {
				QuestionItemModel[] items = new QuestionItemModel[itemList.size()];
				for(int j = 0; j < itemList.size(); j++){
					items[j] = itemList.get(j);
				}
				m = new TestPaperGroupModel();
				m.setTopic_list(items);
				m.setName(model.getGroup_list()[i].getName());
				m.setDesc(model.getGroup_list()[i].getDesc());
				groupList.add(m);
			}
		}
		if(groupList.size() > 0){
			TestPaperGroupModel[] groupModels = new TestPaperGroupModel[groupList.size()];
			for(int i = 0; i < groupList.size(); i++){
				groupModels[i] = groupList.get(i);
			}
			wrongModel.setGroup_list(groupModels );
		}
		
		// Records each wrong position in the full flattened order as a string, e.g. states
		// {1,2,0,2} give "1" and "3".
		for(int i = 0; i < stateArray.length; i++){
			if(stateArray[i] == 2){
				wrongIndexList.add(String.valueOf(i));
			}
		}
		String[] wrongIndex = new String[wrongIndexList.size()];
		for(int i = 0; i < wrongIndexList.size(); i++){
			wrongIndex[i] = wrongIndexList.get(i);
		}
		// Every question in the cut-down paper is wrong, so the new state array is all 2s with one
		// entry per wrong index.
		int[] wrongStateArray = new int[wrongIndex.length];
		for(int i = 0; i < wrongIndex.length; i++){
			wrongStateArray[i] = 2;
		}
		Bundle bundle = new Bundle();
		bundle.putString("id","");
		bundle.putString("chapterid", "");
		bundle.putString("sectionid", "");
		bundle.putInt("ISRECITEMODE", 0); 
		bundle.putInt("state", 0);
		bundle.putInt("type", 0);
		bundle.putInt("total", 0);
		bundle.putInt("ISANALYSISMODE", 1);
		bundle.putInt("TESTMODE", 2);
		bundle.putString("CSNAME", csName);
		bundle.putSerializable("model", wrongModel);
		bundle.putIntArray("STATEARRAY",wrongStateArray);
		bundle.putStringArray("WRONGINDEX", wrongIndex);
		Intent intent = new Intent(PaperReportActivity.this, QuestionExerciseActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Flattens the paper's question objects in the same order, with each type 4 topic replaced by
	 * its sub-topics.
	 */
	private List<QuestionItemModel> getTotalPaperList(TestPaperModel model){
		List<QuestionItemModel> list = new ArrayList<QuestionItemModel>();
		for(int i = 0; i < model.getGroup_list().length; i++){
			for(int j = 0; j < model.getGroup_list()[i].getTopic_list().length; j++){
				if(model.getGroup_list()[i].getTopic_list()[j].getType() == 4){
					for(int k = 0; k < model.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++){
						list.add(model.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k]);
					}
				}else{
					list.add(model.getGroup_list()[i].getTopic_list()[j]);
				}
			}
		}
		return list;
	}
	/**
	 * Gives the same count as getQuestionTotal; analysisWrong stores it in userSetting as a string
	 * before building the cut-down paper.
	 */
	private int getTestQuestionPaperTotal(TestPaperModel paperModel){
		int pagerCount = 0;
		int i, k;
		for(i = 0; i < paperModel.getGroup_list().length; i++){
			for(k = 0; k < paperModel.getGroup_list()[i].getTopic_list().length; k++){
				if(paperModel.getGroup_list()[i].getTopic_list()[k].getType() == 4){
					pagerCount += paperModel.getGroup_list()[i].getTopic_list()[k].getTopic_list().length;
				}else{
					pagerCount ++;
				}
			}
		}
		return pagerCount;
	}
	/**
	 * A stored answer with no selections is unanswered; any other answer is compared with the
	 * option at the same index.
	 */
	private void initState() {
		stateArray = new int[answeredList.size()];
		for (int i = 0; i < answeredList.size(); i++) {
			if (answeredList.get(i).getAnswer().length == 0) {
				stateArray[i] = 0;
			} else {
				String right = rightAnsweredList.get(i);
				if (isRightAnswer(right, answeredList.get(i).getAnswer())) {
					stateArray[i] = 1;
				} else {
					stateArray[i] = 2;
				}
			}
		}
	}

	private boolean isRightAnswer(String right, String[] yours) {
		// The number of selections must equal the answer length minus half of it, rounded down: a
		// 1-character answer needs 1 selection, a 3-character answer needs 2. Then each selection
		// must occur in the right answer, otherwise the answer is wrong.
		if (yours.length == right.length() - right.length() / 2) {
			for (int i = 0; i < yours.length; i++) {
				if (!right.contains(yours[i])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Turns the states into the counts that the ratio view and the right percentage use; any value
	 * outside 0 to 2 is not counted.
	 */
	private void initRatio() {
		for (int i = 0; i < stateArray.length; i++) {
			switch (stateArray[i]) {
			case 0:
				ratioArray[1]++;
				break;
			case 1:
				ratioArray[2]++;
				break;
			case 2:
				ratioArray[0]++;
				break;

			default:
				break;
			}
		}

	}
	 	@Override
	    protected void onRestart() {
		    super.onRestart();
		    // Reloads the paper that initBundleExtra saved in userSetting when the screen comes
		    // back into view.
		    model = AppContext.getInstance().userSetting.getPaperModel();
	    }
}
