/*
 * Shows the answer-sheet grid for an exercise and submits the answers. init reads ids, title
 * parts, mode flags and analysis state arrays from the arguments, and initList then attaches a
 * grid adapter. Normally that is SheetGridAdapter over the host QuestionExerciseActivity's
 * answered list; in analysis mode it is SheetWrongGridAdapter over stateArray and wrongIndex.
 * setUserVisibleHint rebuilds the grid whenever the page becomes visible, so answers given on
 * other pages appear. Submitting serializes the answered list to JSON and passes it with the
 * minor, chapter and section ids to QuestionManager, asking for confirmation first if any question
 * is unanswered.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.adapter.SheetGridAdapter;
import com.valravia.student.ui.activities.question.adapter.SheetWrongGridAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.common.lib.dialog.AlertDialog;

import java.util.List;

/**
 * 答题卡
 */

public class SheetFragment extends BaseFragment {

    private GridView gvSheet;
    /**
     * Alias of gvSheet that stays null until createView, so setUserVisibleHint can skip rebuilding
     * before views exist.
     */
    private GridView gvTmp;
    private TextView tvCsInfo;
    private Button btnSubmit;
    private SheetGridAdapter adapter;
    private int questionNum;
    private String csName;
    private String subjectName;
    private int isReciteMode;
    private String minorId, chapterId, sectionId;
    /**
     * One-shot guards: isAllSubmit for the direct path and isSubmit for the dialog path. This
     * class only ever sets them to false, so each path submits at most once per fragment instance.
     */
    private boolean isSubmit = true;
    private boolean isAllSubmit = true;
    private QuestionItemInfoModel model;
    private int origin;
    private int isAnalysisMode;
    /**
     * Both arrays come straight from the arguments and go only to the grid adapters; a missing key
     * leaves them null.
     */
    private int[] stateArray;
    private String[] wrongIndex;
    private SheetWrongGridAdapter wrongGridAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && gvTmp != null) {
            initList();
        }
    }

    /**
     * Re-reads the model and builds a fresh adapter on every call, so each rebuild reflects the
     * activity's current answered list.
     */
    private void initList(){
        if (isAnalysisMode != 1) {
            model = (QuestionItemInfoModel) getArguments().getSerializable("QUESTION_INFO_MODEL");
            adapter = new SheetGridAdapter(getActivity(), ((QuestionExerciseActivity) getActivity()).getAnsweredList(), isAnalysisMode, stateArray, wrongIndex, model);
            gvTmp.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            model = (QuestionItemInfoModel) getArguments().getSerializable("QUESTION_INFO_MODEL");
            wrongGridAdapter = new SheetWrongGridAdapter(getActivity(), stateArray, wrongIndex, model);
            gvTmp.setAdapter(wrongGridAdapter);
            wrongGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sheet;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        btnSubmit = (Button) parentView.findViewById(R.id.btn_submit_sheet);
        gvSheet = (GridView) parentView.findViewById(R.id.gv_sheet);
        gvTmp = gvSheet;
        tvCsInfo = (TextView) parentView.findViewById(R.id.tv_cs_name_sheet);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Reads every argument before initList, which depends on isAnalysisMode, stateArray and
        // wrongIndex being set.
        origin = getArguments().getInt("ORIGIN");
        csName = getArguments().getString("CSNAME");
        questionNum = getArguments().getInt("TOTAL_NUMBER");
        subjectName = getArguments().getString("SUBJECTNAME");
        minorId = getArguments().getString("id");
        chapterId = getArguments().getString("chapterid");
        sectionId = getArguments().getString("sectionid");
        isAnalysisMode = getArguments().getInt("ISANALYSISMODE");
        stateArray = getArguments().getIntArray("STATEARRAY");
        wrongIndex = getArguments().getStringArray("WRONGINDEX");
        initList();
        // Origin 0 shows the subject name with the course name in 《》; origin 1 shows the course
        // name alone; any other value leaves the title as laid out.
        if (origin == 0)
            tvCsInfo.setText(subjectName + "《" + csName + "》");
        if (origin == 1) {
            tvCsInfo.setText(csName);
        }
        isReciteMode = getArguments().getInt("ISRECITEMODE");
        // Recite mode has nothing to submit, so the button is removed.
        if (isReciteMode == 1) {
            btnSubmit.setVisibility(View.GONE);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A complete sheet submits directly; otherwise a confirmation dialog offers to
                // submit anyway.
                if (isAllAnswered(((QuestionExerciseActivity) (getActivity())).getAnsweredList())) {
                    if (isAllSubmit) {
                        isAllSubmit = false;
                        showLoading();
                        // fastjson serializes the whole answered list, unanswered entries
                        // included, into one JSON string for the upload.
                        String topicList = JSON.toJSONString(((QuestionExerciseActivity) (getActivity())).getAnsweredList());
                        QuestionManager.getInstance().submitAnswerList(minorId,chapterId,sectionId,topicList);
                    }
                } else {
                    showDlg();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An item counts as unanswered when its answer array is empty; an empty list counts as fully
     * answered.
     */
    private boolean isAllAnswered(List<PracticeLocalItemModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAnswer().length == 0)
                return false;
        }
        return true;
    }

    private void showDlg() {
        AlertDialog dialog = new AlertDialog(getActivity(), 0).setTitleText("温馨提示");
        dialog.setCanceledOnTouchOutsidePanel(false);
        dialog.setContentText("你还有题目没做完，确认交卷？");
        dialog.setCancelable(true);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        // Confirming runs the same serialize-and-submit steps as the direct path, guarded by its
        // own flag.
        dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                if (isSubmit) {
                    isSubmit = false;
                    showLoading();
                    String topicList = JSON.toJSONString(((QuestionExerciseActivity) (getActivity())).getAnsweredList());
                    QuestionManager.getInstance().submitAnswerList(minorId,chapterId,sectionId,topicList);
                }
            }
        });
        // The cancel handler's body is empty, so cancelling submits nothing.
        dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
            }
        });
        dialog.show();
    }

}
