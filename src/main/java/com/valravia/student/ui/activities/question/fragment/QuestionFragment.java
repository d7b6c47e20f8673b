/*
 * Renders one practice question page. init reads the question model, counters and mode flags from
 * the fragment arguments, and initData fills in the header, the question text with a green type
 * tag, any images, and an option list whose adapter depends on test mode. checkAnswer compares the
 * model's correct option letters with the user's stored answer, which it takes from the hosting
 * QuestionExerciseActivity's answered list. It then colours the verdict, the top info bar and the
 * answer-rate statistic. Recite mode and test mode 2 show this analysis at once, while wrong mode
 * hides it.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.adapter.OptionListAdapter;
import com.valravia.student.ui.activities.question.adapter.TestOptionListAdapter;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.ui.view.QuestionContentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 每个练习题页面
 */

public class QuestionFragment extends BaseFragment {

    private TextView tvCsInfo;
    private TextView tvCurPosition;
    private TextView tvTotalNum;
    private TextView tvQuestionContent;
    private QuestionContentView ivQuestionContentView;
    private ListView lvOptions;
    private TextView tvYourAnswer;
    private TextView tvRightAnswer;
    private TextView tvRightOrWrong;
    private TextView tvStatistic;
    private TextView tvAnalysis;
    private LinearLayout llAnalysis;
    private RelativeLayout rlTopInfo;
    private RelativeLayout rlTopInfoTmp;
    private OptionListAdapter adapter;
    private TestOptionListAdapter tAdapter;
    /**
     * One-based question number; checkAnswer reads the answered list at curNum - 1 outside
     * analysis mode.
     */
    private int curNum;
    private int totalNum;
    private int pagerNumber;
    private int indexInPager;
    private int indexPager;
    private int indexPagerNumber;
    private int guidePageNumber;
    /**
     * Mode flags are plain ints compared against 1, and test mode also against 0 and 2; a missing
     * argument key reads as 0, which counts as off.
     */
    private int isReciteMode;
    private int isWrongMode;
    private int isTestMode;
    private QuestionItemModel model;
    private String csName;
    private int isAnalysisMode;
    /**
     * Set only in analysis mode: wrongIndex is a numeric string that checkAnswer parses as a list
     * index, and topIndex replaces the current-number label.
     */
    private String wrongIndex;
    private String topIndex;
    private List<ImageView> imageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pager_question;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
        }
    }

    /**
     * Binds every view field; it must run before init, because initData writes to these views.
     */
    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        tvCsInfo = (TextView) parentView.findViewById(R.id.tv_cs_info);
        tvCurPosition = (TextView) parentView.findViewById(R.id.tv_current_position);
        tvTotalNum = (TextView) parentView.findViewById(R.id.tv_total_num);
        tvQuestionContent = (TextView) parentView.findViewById(R.id.tv_question_content);
        ivQuestionContentView = (QuestionContentView) parentView.findViewById(R.id.iv_question_content);
        lvOptions = (ListView) parentView.findViewById(R.id.lv_question_option);
        tvRightAnswer = (TextView) parentView.findViewById(R.id.tv_right_answer);
        tvYourAnswer = (TextView) parentView.findViewById(R.id.tv_your_answer);
        tvRightOrWrong = (TextView) parentView.findViewById(R.id.tv_right_or_wrong);
        tvStatistic = (TextView) parentView.findViewById(R.id.tv_statistic);
        tvAnalysis = (TextView) parentView.findViewById(R.id.tv_analysis);
        llAnalysis = (LinearLayout) parentView.findViewById(R.id.ll_analysis);
        rlTopInfo = (RelativeLayout) parentView.findViewById(R.id.rl_top_info);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Assumes the arguments bundle is present; absent int keys give 0 and absent string or
        // serializable keys give null.
        Bundle bundle = getArguments();
        indexInPager = bundle.getInt("CURRENT_PAGER_NUMBER");
        pagerNumber = bundle.getInt("PAGER_TOTAL_NUMBER");
        indexPagerNumber = bundle.getInt("INDEX_PAGER_NUMBER");
        indexPager = bundle.getInt("INDEX_PAGER");
        guidePageNumber = bundle.getInt("GUIDE_PAGE_NUMBER");
        isReciteMode = bundle.getInt("ISRECITEMODE");
        csName = bundle.getString("CSNAME");
        curNum = bundle.getInt("CURRENT_NUMBER");
        totalNum = bundle.getInt("TOTAL_NUMBER");
        model = (QuestionItemModel) bundle.getSerializable("model");
        isAnalysisMode = bundle.getInt("ISANALYSISMODE");
        // The two index strings stay null outside analysis mode, and checkAnswer only parses
        // wrongIndex under the same condition.
        if (isAnalysisMode == 1){
            wrongIndex = bundle.getString("WRONGINDEX");
            topIndex = bundle.getString("WRONGANALYSISINDEX");
        }
        isTestMode = bundle.getInt("TESTMODE");
        isWrongMode = bundle.getInt("ISWRONGMODE");
        initData();
    }

    private void initData() {

        lvOptions.setDividerHeight(0);
        tvCsInfo.setText(csName);

        // In analysis mode the header shows topIndex instead of curNum; the total is shown either
        // way.
        if (isAnalysisMode != 1){
            tvCurPosition.setText(curNum + "");
            tvTotalNum.setText(totalNum + "");
        }
        if (isAnalysisMode == 1){
            tvCurPosition.setText(topIndex);
            tvTotalNum.setText(totalNum + "");
        }

        // Type codes: 1 single choice, 2 multiple choice, 3 true/false, 4 case question; each gets
        // a bracketed tag before the content.
        switch (model.getType()) {
            case 1:
                tvQuestionContent.setText("[单选题] " + model.getContent());
                break;
            case 2:
                tvQuestionContent.setText("[多选题] " + model.getContent());
                break;
            case 3:
                tvQuestionContent.setText("[判断题] " + model.getContent());
                break;
            case 4:
                tvQuestionContent.setText("[案例题] " + model.getContent());
                break;
        }

        // The span 0..5 covers only the bracketed tag: "[单选题] " is '[' plus three characters plus
        // ']' (five chars) followed by a space, so indices 0-4 turn green and the space and
        // content keep the default colour.
        SpannableStringBuilder questionContentStyle = new SpannableStringBuilder(tvQuestionContent.getText().toString());
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.green_600));
        questionContentStyle.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvQuestionContent.setText(questionContentStyle);

        if (model.getImage_list() != null) {
            ivQuestionContentView.setDatas(model.getImage_list());
        }
        // A non-zero test mode uses TestOptionListAdapter, which also receives this fragment and
        // the guide and pager indices; otherwise OptionListAdapter gets the wrong-mode flag. Both
        // adapters read the same activity-owned answered list.
        if (isTestMode != 0) {
            tAdapter = new TestOptionListAdapter(getActivity(), model, ((QuestionExerciseActivity) getActivity()).getAnsweredList(), isReciteMode, isTestMode, curNum, this, isAnalysisMode, indexInPager, pagerNumber,indexPagerNumber,guidePageNumber,indexPager);
            lvOptions.setAdapter(tAdapter);
        } else {
            adapter = new OptionListAdapter(getActivity(), model, ((QuestionExerciseActivity) getActivity()).getAnsweredList(), isReciteMode, curNum, isWrongMode, indexInPager, pagerNumber,indexPagerNumber);
            lvOptions.setAdapter(adapter);
        }
        /*
         *背题模式下，展示答案
         */
        if (isReciteMode == 1 || isTestMode == 2) {
            // Test mode 2 is treated like recite mode here, so the verdict is computed as soon as
            // the page is built.
            llAnalysis.setVisibility(View.VISIBLE);
            checkAnswer();
        }
        /*
         *wrong mode no analysis
         */
        if (isWrongMode == 1) {
            // Runs after the reveal above, so wrong mode wins; INVISIBLE keeps the panel's layout
            // space.
            llAnalysis.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public LinearLayout getLlAnalysis() {
        return llAnalysis;
    }



    /**
     * Fills the analysis panel from the model and the stored answer; initData calls it in recite
     * mode and test mode 2.
     */
    public void checkAnswer() {
        String answerOption = model.getAnswer_option();
        StringBuffer buffer0 = new StringBuffer();
        String s = "";
        // Strips commas from the correct option list, e.g. "A,C" becomes "AC".
        for (int i = 0; i < answerOption.length(); i++) {
            char ch = answerOption.charAt(i);
            if (ch != ',') {
                buffer0.append(ch);
            }
        }
        s = buffer0.toString();
        tvRightAnswer.setText(s);
        // For true/false questions option A is shown as √ and any other letter as ×.
        if (model.getType() == 3) {
            if (s.equals("A"))
                tvRightAnswer.setText("√");
            else
                tvRightAnswer.setText("×");
        }
        String[] str;

        // Analysis mode looks the answer up by wrongIndex. Without test mode the index is treated
        // as one-based ("3" gives index 2); with test mode it is used as is ("3" gives index 3).
        // Other modes use curNum - 1.
        if (isAnalysisMode == 1) {
            if (isTestMode == 0) {
                str = ((QuestionExerciseActivity) (getActivity())).getAnsweredList().get(Integer.valueOf(wrongIndex)-1).getAnswer();
            } else {
                str = ((QuestionExerciseActivity) (getActivity())).getAnsweredList().get(Integer.valueOf(wrongIndex)).getAnswer();
            }
        } else {
            if (isTestMode != 0)
                str = ((QuestionExerciseActivity) (getActivity())).getAnsweredList().get(curNum-1).getAnswer();
            else
                str = ((QuestionExerciseActivity) (getActivity())).getAnsweredList().get(curNum - 1).getAnswer();
        }
        StringBuffer buffer = new StringBuffer();
        String st = "";
        // An empty answer array shows "未作答" (unanswered) in the wrong colour, hides the verdict
        // and whitens the top bar; st stays "", so the verdict block below is skipped.
        if (str.length == 0) {
            tvYourAnswer.setText("未作答");
            tvYourAnswer.setTextColor(getResources().getColor(R.color.text_wrong));
            tvRightOrWrong.setVisibility(View.GONE);
            rlTopInfo.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            for (int i = 0; i < str.length; i++) {
                buffer.append(str[i]);
            }
            st = buffer.toString();

            // Only the display is sorted ("CA" shows as "AC"); the comparison below uses the
            // unsorted st, which is fine because isAnswerEqual ignores order.
            tvYourAnswer.setText(sortString(st));
            if (model.getType() == 3) {
                if (st.equals("A"))
                    tvYourAnswer.setText("√");
                else
                    tvYourAnswer.setText("×");
            }
        }
        if (st.length() > 0) {
            if (isAnswerEqual(s, st)) {
                tvRightOrWrong.setVisibility(View.VISIBLE);
                tvRightOrWrong.setText("回答正确");
                tvRightOrWrong.setTextColor(getResources().getColor(R.color.green_600));
                tvYourAnswer.setTextColor(getResources().getColor(R.color.green_600));
                // In wrong mode the top bar is never tinted; the second check also tints it in
                // recite mode whenever isAnalysisMode is not -1.
                if (isReciteMode != 1 && isWrongMode != 1)
                    rlTopInfo.setBackgroundColor(getResources().getColor(R.color.bg_green_light));
                if (isAnalysisMode != -1 && isWrongMode != 1)
                    rlTopInfo.setBackgroundColor(getResources().getColor(R.color.bg_green_light));
            } else {
                tvRightOrWrong.setVisibility(View.VISIBLE);
                tvRightOrWrong.setText("回答错误");
                tvRightOrWrong.setTextColor(getResources().getColor(R.color.text_wrong));
                tvYourAnswer.setTextColor(getResources().getColor(R.color.text_wrong));
                if (isReciteMode != 1 && isWrongMode != 1)
                    rlTopInfo.setBackgroundColor(getResources().getColor(R.color.ns_red_200));
                if (isAnalysisMode != -1 && isWrongMode != 1)
                    rlTopInfo.setBackgroundColor(getResources().getColor(R.color.ns_red_200));
            }
        }

        tvAnalysis.setText(model.getAnalysis_text());
        // Both counts arrive as strings; Integer.valueOf throws NumberFormatException on
        // non-numeric text.
        int rightAmount = Integer.valueOf(model.getRight_amount());
        int answeredAmount = Integer.valueOf(model.getAnswered_amount());
        // Handles zero attempts separately, since float division would otherwise yield NaN for
        // 0/0.
        if (answeredAmount == 0) {
            tvStatistic.setText("共被作答0次，正确率：0%");
        } else {
            float rightRate = (float) rightAmount / answeredAmount;
            // Truncates rather than rounds: 7 right out of 9 gives 0.777… × 100, shown as 77%.
            int tmp = (int) (rightRate * 100);
            tvStatistic.setText("共被作答" + answeredAmount + "次，正确率：" + tmp + "%");
        }

    }


    /**
     * Returns true when both strings are non-null, have equal length and every character of str2
     * occurs in str1, so "AC" matches "CA" but "AC" does not match "AB".
     */
    private boolean isAnswerEqual(String str1, String str2) {
        if (str1 == null || str2 == null || str1.length() != str2.length()) {
            return false;
        }
        for (int i = 0; i < str2.length(); i++) {
            if (str1.contains(str2.substring(i, i + 1))) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts the characters in ascending char-code order, so option letters come out alphabetical.
     */
    private String sortString(String str) {
        char[] arr = str.toCharArray();
        Arrays.sort(arr);
        String newString = new String(arr);
        return newString;
    }

    /**
     * These getters hand out the fragment's views and adapters so other code can update the page
     * after it is built.
     */
    public TextView getTvCurPosition() {
        return tvCurPosition;
    }

    public OptionListAdapter getOptionListAdapter() {
        return adapter;
    }

    public TestOptionListAdapter getTestOptionListAdapter() {
        return tAdapter;
    }

    public RelativeLayout getRlTopInfo() {
        return rlTopInfo;
    }
}
