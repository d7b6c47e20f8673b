/*
 * Shows the answer sheet for one test paper as a list, and submits the paper's answers. It reads
 * its inputs from the fragment arguments. The host must be a QuestionExerciseActivity, because the
 * answered list and the answer time are read through casts of getActivity(). initList picks an
 * adapter form by the analysis mode and records paperId, which both submit paths send to
 * QuestionManager. If every non-header row has an answer, submitting goes straight through;
 * otherwise a confirm dialog appears, and its confirm sends at most once.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.adapter.PaperSheetAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.common.lib.dialog.AlertDialog;

import java.util.List;

/**
 * 答题卡
 */
public class PaperSheetFragment extends BaseFragment{
	private ListView lvPaperSheet;
	private ListView lvTmp;
	private Button btnSubmit;
	private QuestionItemInfoModel questionItemInfoModel;
	private String minorId;
	private String paperId;
	private int isTestMode;
	private int isAnalysisMode;
	private int[] stateArray;
	private String[] wrongIndex;
	private TextView tvPaperSheetName;
	private String paperName;
	/**
	 * Cleared by the first confirm in the showDlg dialog, so later confirms send nothing; the
	 * direct submit in the button listener does not read it.
	 */
	private boolean isSubmit = true;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {  
		super.setUserVisibleHint(isVisibleToUser);
		// lvTmp is set only in createView, so a hint that arrives before the view exists is
		// skipped; after that, each time the page becomes visible the adapter is rebuilt from the
		// current answers.
		if (this.getUserVisibleHint() && lvTmp != null) {
			initList();
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragment_paper_sheet;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
		lvPaperSheet = (ListView) parentView.findViewById(R.id.lv_paper_sheet);
		lvTmp = lvPaperSheet;
		btnSubmit = (Button) parentView.findViewById(R.id.btn_submit_paper_sheet);
		tvPaperSheetName = (TextView) parentView.findViewById(R.id.tv_paper_sheet_name);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		questionItemInfoModel = (QuestionItemInfoModel) getArguments().getSerializable("QUESTION_INFO_MODEL");
		minorId = getArguments().getString("id");
		stateArray = getArguments().getIntArray("STATEARRAY");
		isAnalysisMode = getArguments().getInt("ISANALYSISMODE");
		wrongIndex = getArguments().getStringArray("WRONGINDEX");
		paperName = getArguments().getString("CSNAME");
		// initList reads isAnalysisMode, so that field must be assigned before this call; initList
		// also sets paperId, which both submit paths send.
		initList();
		isTestMode = getArguments().getInt("TESTMODE");
		// A test mode of 2 hides the submit button; any other value keeps it, including 0 when the
		// argument is absent.
		if (isTestMode == 2) {
			btnSubmit.setVisibility(View.GONE);
		}
		tvPaperSheetName.setText(paperName);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isAllAnswered(((QuestionExerciseActivity)getActivity()).getAnsweredList())) {
					showLoading();
					String topicList = JSON.toJSONString(((QuestionExerciseActivity)getActivity()).getAnsweredList());
					int answerTime = ((QuestionExerciseActivity)getActivity()).getAnswerTime();
					QuestionManager.getInstance().submitPaperAnswerList(minorId, paperId, topicList, String.valueOf(answerTime));
				}else{
					showDlg();
				}
			}
		});

	}
	
	private void initList(){
		TestPaperModel model = (TestPaperModel) getArguments().getSerializable("model");
		paperId = model.getId();
		PaperSheetAdapter paperSheetAdapter = null;
		// Only -1, 0 and 1 build an adapter. -1 uses the activity's live answered list. 0 and 1
		// use the stored user answers with the state array, and 1 also passes the wrong-answer
		// indices.
		if (isAnalysisMode == -1) {
			paperSheetAdapter = new PaperSheetAdapter(getActivity(), model, ((QuestionExerciseActivity)getActivity()).getAnsweredList(), -1, questionItemInfoModel);
		}
		if (isAnalysisMode == 0) {
			paperSheetAdapter = new PaperSheetAdapter(getActivity(), model, AppContext.getInstance().userSetting.getUserAnswers(), isAnalysisMode, questionItemInfoModel, stateArray);
		}
		if (isAnalysisMode == 1) {
			paperSheetAdapter = new PaperSheetAdapter(getActivity(), model, AppContext.getInstance().userSetting.getUserAnswers(), isAnalysisMode, questionItemInfoModel, stateArray, wrongIndex);
		}
		lvTmp.setAdapter(paperSheetAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private boolean isAllAnswered(List<PracticeLocalItemModel> list){
		List<BorderModel> borderList = AppContext.getInstance().userSetting.getQuestionTestBorders();
		int num1 = 0;
		int num2 = 0;
		int num3 = 0;
		// Header rows are derived from the section sizes. With three borders numbered 5 and 3
		// first, num2 = 5 + 1 = 6 and num3 = 3 + 5 + 2 = 10, so rows 0, 6 and 10 are skipped. With
		// two borders num3 stays 0, and with any other count only row 0 is skipped.
		switch (borderList.size()) {
		case 2:
			num2 = borderList.get(0).getNumber()+1;
			break;
		case 3:
			num2 = borderList.get(0).getNumber()+1;
			int number = borderList.get(0).getNumber();
			num3 = borderList.get(1).getNumber() + number +2;
			break;
		default:
			break;
		}
		boolean isAllAnswered = true;
		for (int i = 0; i < list.size(); i++) {
			// section header positions carry no answer
			if (i == num1 || i == num2 || i == num3 ) {
				continue;
			}
			// Returns false at the first row whose answer array is empty; an empty list leaves the
			// result true.
			if (list.get(i).getAnswer().length == 0) {
				isAllAnswered = false;
				break;
			}
		}
		return isAllAnswered;
	}

	private void showDlg(){
		AlertDialog dialog = new AlertDialog(getActivity(), 0).setTitleText("温馨提示");

		dialog.setCanceledOnTouchOutsidePanel(false);
		dialog.setContentText("你还有题目没做完，确认交卷？");
		dialog.setCancelable(true);
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(AlertDialog alertDialog) {
				// Sends the same payload as the direct submit: the answered list as JSON and the
				// answer time as a string.
				if (isSubmit) {
					isSubmit = false;
					showLoading();
					String topicList = JSON.toJSONString(((QuestionExerciseActivity)getActivity()).getAnsweredList());
					int answerTime = ((QuestionExerciseActivity)getActivity()).getAnswerTime();
					QuestionManager.getInstance().submitPaperAnswerList(minorId, paperId, topicList, String.valueOf(answerTime));
				}

			}
		});
		dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(AlertDialog alertDialog) {
			}
		});
		dialog.show();
	}
}
