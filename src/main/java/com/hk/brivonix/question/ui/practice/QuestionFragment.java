/*
 * Shows one practice question inside the exercise pager and, on demand, its answer analysis.
 * initData reads the question model and mode flags from the fragment arguments, fills the stem,
 * type label and case index, and installs a TestOptionListAdapter over the options list; it relies
 * on the views that bindViews looked up. The host must be a QuestionExerciseActivity, whose
 * answered list, indexed by the 1-based question number, is the shared store of user answers:
 * checkAnswer reads it, and edited free-text answers are written back into it. checkAnswer renders
 * the right answer, the user's answer, a correct, wrong or unanswered banner and personal and
 * site-wide statistics; initData runs it at once in recite mode or when the test mode is 2. The
 * fragment registers on EventBus when its views are bound and unregisters in onDestroy, so edited
 * answers for the matching question update the screen.
 */
package com.hk.brivonix.question.ui.practice;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.ui.view.QuestionContentView;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionFragment extends StudentBaseFragment {

    private TextView personalCountTv;

    private TextView personalRateTv;

    private TextView fullSiteCountTv;

    private TextView fullSiteRateTv;

    /**
     * Question shown here, deserialized from the "model" argument; initData and checkAnswer
     * dereference it directly, while the favourite and id accessors return defaults when it is
     * null.
     */
    private QuestionItemModel model;

    private TextView tvQuestionContent;

    private TextView tvQuestionLabel;

    private TextView tvCsInfo;

    private ListView lvOptions;

    private QuestionContentView ivQuestionContentView;

    private LinearLayout userAnswerLl;

    private LinearLayout answeredStatusLl;

    private AppCompatImageView answeredStatusIv;

    private TextView tvRightOrWrong;

    private TextView tvAnalysis;

    private TextView tvYourAnswer;

    private TextView tvRightAnswer;

    /**
     * 1-based number of this question; curNum - 1 indexes the host activity's answered list.
     */
    private int curNum;

    private int totalNum;

    private OptionListAdapter adapter;

    private ScrollView containerSv;

    private LinearLayout llAnalysis;

    private LinearLayout llAnswerAnalysis;

    private RelativeLayout rlTopInfoTmp;

    private List<ImageView> imageList = new ArrayList<>();

    /**
     * 1 means recite mode: the analysis opens immediately and the correct or wrong banner stays
     * hidden.
     */
    private int isReciteMode;

    private TestOptionListAdapter tAdapter;

    private TextView tvIndex;

    private TextView ttAnswerRightLabel;

    private String csName;

    /**
     * Read from "test_mode"; in wrong-answer analysis 0 takes the user answer from the answered
     * list, and 2 opens the analysis at once.
     */
    private int isTestMode;

    //标示是否是错题解析 1：错题，0：不是
    private int isWrongMode;
    // 在题目列表中的位置
    private int indexInPager;
    // 该课程共有多少道题
    private int pagerNumber;

    /**
     * Only forwarded to the TestOptionListAdapter.
     */
    private int indexPagerNumber;
    // 列表中的位置
    private int indexPager;

    /**
     * Only forwarded to the TestOptionListAdapter.
     */
    private int guidePageNumber;
    // 1:错题分析 0：做题分析
    private int isAnalysisMode;
    // 错题的index
    private String wrongIndex;
    // 顶部的index
    private String topIndex;

    /**
     * Shown for question-and-answer items; a tap opens the free-text answer editor.
     */
    private TextView tvEditAnswer;

    private TextView tvMyAnswer;

    private TextView tvMyAnswerLabel;

    /**
     * Created in initData, so it is null before that runs.
     */
    public TestOptionListAdapter getTestOptionListAdapter() {
        return tAdapter;
    }

    /**
     * Only question-and-answer items react; for other types the flag is ignored.
     */
    public void answerEnable(boolean b) {
        if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER) {
            tvEditAnswer.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the analysis panel by comparing the stored correct option letters with the user's
     * selection, then writes the counts and rates. Needs the views bound, initData done and a
     * QuestionExerciseActivity host.
     */
    public void checkAnswer() {
        String rightAnswer = model.getAnswer_option();
        String[] userAnswered;
        StringBuffer rightAnswerBuffer = new StringBuffer();

        // Strips commas from the correct answer, e.g. "A,C" becomes "AC", so it lines up with the
        // user's letters joined without separators.
        for (int i = 0; i < rightAnswer.length(); i++) {
            char temp = rightAnswer.charAt(i);
            if (temp != ',') {
                rightAnswerBuffer.append(temp);
            }
        }
        rightAnswer = rightAnswerBuffer.toString();

        tvRightAnswer.setText(rightAnswer);

        // Judge questions treat option A as true, shown as a tick; any other answer shows a cross.
        if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
            if (rightAnswer.equals("A")) {
                tvRightAnswer.setText("√");
            } else {
                tvRightAnswer.setText("×");
            }
        }

        // In wrong-answer analysis the answer comes from the answered list at the 1-based
        // wrongIndex string when the test mode is 0, otherwise from the model's comma-separated
        // answer.
        if (isAnalysisMode == 1) {
            // 错题分析
            if (isTestMode == 0) {
                userAnswered = ((QuestionExerciseActivity) getActivity()).getAnsweredList()
                        .get(Integer.valueOf(wrongIndex) - 1).getAnswer();
            } else {
                // A null or empty stored answer gives an empty array, which is then treated as
                // unanswered.
                if (TextUtils.isEmpty(model.getAnswer())) {
                    userAnswered = new String[0];
                } else {
                    userAnswered = model.getAnswer().split(",");
                }
            }


        } else {
            // 普通做题或者测试
            if (isTestMode != 0) {
                userAnswered = ((QuestionExerciseActivity) getActivity()).getAnsweredList()
                        .get(curNum - 1).getAnswer();
            } else {
                userAnswered = ((QuestionExerciseActivity) getActivity()).getAnsweredList()
                        .get(curNum - 1).getAnswer();
            }
        }

        StringBuffer sb = new StringBuffer();
        // Recite mode hides the banner; the branches below still set its look.
        if (isReciteMode == 1) {
            answeredStatusLl.setVisibility(View.GONE);
        } else {
            answeredStatusLl.setVisibility(View.VISIBLE);
        }

        String slctOpt = "";
        // No selection: only the grey unanswered banner shows, and slctOpt stays empty so the
        // grading block is skipped.
        if (userAnswered.length == 0) {
            // 未作答
            userAnswerLl.setVisibility(View.GONE);
            answeredStatusLl.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_f7f7f7_r21);
            answeredStatusIv.setVisibility(View.GONE);
            tvRightOrWrong.setText(getString(R.string.question_unanswered));
            tvRightOrWrong.setTextColor(getResources().getColor(R.color.resource_library_666666));
        } else {
            userAnswerLl.setVisibility(View.VISIBLE);
            answeredStatusIv.setVisibility(View.VISIBLE);
            // Letters are joined without separators, e.g. {"C","A"} gives "CA"; the your-answer
            // text shows them sorted as "AC".
            for (int i = 0; i < userAnswered.length; i++) {
                sb.append(userAnswered[i]);
            }
            slctOpt = sb.toString();
            tvYourAnswer.setText(sortString(slctOpt));
            if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE) {
                if (slctOpt.equals("A")) {
                    tvYourAnswer.setText("√");
                } else {
                    tvYourAnswer.setText("×");
                }
            } else if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER) {
                // Free-text answers go into the my-answer field; the banner and user-answer rows
                // graded below are then hidden by the question-and-answer block.
                tvMyAnswer.setText(slctOpt);
                tvMyAnswer.setVisibility(View.VISIBLE);
                tvMyAnswerLabel.setVisibility(View.VISIBLE);
            }
        }
        // Grading ignores letter order through isAnswerEqual; a correct answer hides the
        // user-answer row, since it would repeat the right answer.
        if (slctOpt.length() > 0) {
            if (isAnswerEqual(rightAnswer, slctOpt)) {
                // 正确
                answeredStatusLl.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_e7faef_r21);
                answeredStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.question_ic_correct));
                tvRightOrWrong.setText(getString(R.string.question_correct));
                tvRightOrWrong.setTextColor(getResources().getColor(R.color.resource_library_43D1A9));
                userAnswerLl.setVisibility(View.GONE);
            } else {
                // 错误
                answeredStatusLl.setBackgroundResource(R.drawable.resource_library_shape_r_t_0_ffece5_r21);
                answeredStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.question_ic_wrong));
                tvRightOrWrong.setText(getString(R.string.question_wrong));
                tvRightOrWrong.setTextColor(getResources().getColor(R.color.resource_library_EE6158));
                userAnswerLl.setVisibility(View.VISIBLE);
            }
        }

        // Question-and-answer items have no letters to grade, so the banner and user-answer rows
        // are hidden and the right answer is labelled as a reference answer.
        if (model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER) {
            userAnswerLl.setVisibility(View.GONE);
            answeredStatusLl.setVisibility(View.GONE);
            llAnswerAnalysis.setVisibility(View.GONE);
            ttAnswerRightLabel.setText("参考答案：");
        }
        tvAnalysis.setText(model.getAnalysis_text());
        // Site-wide totals arrive as strings and are parsed here; the personal totals are ints on
        // the model.
        int right_amount = Integer.valueOf(model.getRight_amount());
        int answered_amount = Integer.valueOf(model.getAnswered_amount());
        int userAnswertedAmount = model.getUserAnsweredAmount();
        int userRightAmount = model.getUserRightAmount();
        personalCountTv.setText(String.format(getString(R.string.question_answer_number), userRightAmount));
        // Rates are truncated percentages: 3 right of 4 answered gives "75.0" for the personal
        // rate, which is cast back to float, and "75" for the site rate.
        personalRateTv.setText(String.format(getString(R.string.question_correct_rate_data),
                String.valueOf((float) (int) ((float) userRightAmount / userAnswertedAmount * 100))));
        fullSiteCountTv.setText(String.format(getString(R.string.question_answer_number), right_amount));
        fullSiteRateTv.setText(String.format(getString(R.string.question_correct_rate_data),
                String.valueOf((int) ((float) right_amount / answered_amount * 100))));
    }

    /**
     * Treats answers as sets of letters: the lengths must match and every user letter must occur
     * in the correct answer, so "CA" matches "AC", and repeated letters are not counted, so "AA"
     * also matches "AB". Null on either side returns false.
     */
    private boolean isAnswerEqual(String corrctAnswer, String userAnswer) {
        if (corrctAnswer == null || userAnswer == null) {
            return false;
        }
        if (corrctAnswer.length() != userAnswer.length()) {
            return false;
        }
        for (int i = 0; i < userAnswer.length(); i++) {
            if (!corrctAnswer.contains(userAnswer.substring(i, i + 1))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts characters by code point for display, e.g. "CBA" becomes "ABC".
     */
    private String sortString(String slctOpt) {
        char[] chars = slctOpt.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    public boolean isFavorite() {
        return model != null ? model.isFavorite() : false;
    }

    public void setFavorite(boolean isFavorite) {
        if (model != null) {
            model.setFavorite(isFavorite);
        }
    }

    public OptionListAdapter getOptionListAdapter() {
        return adapter;
    }

    public ScrollView getContainerView() {
        return containerSv;
    }

    /**
     * Looks the analysis container up again through viewQuery with the same id as the llAnalysis
     * field.
     */
    public ViewGroup getLlAnalysis() {
        return (ViewGroup) viewQuery.id(R.id.question_fragment_pager_normal_analysis).view();
    }

    /**
     * Returns the 1-based question number, or in wrong-answer analysis the parsed top index
     * string, which throws NumberFormatException if that string is null or not numeric.
     */
    public int getCurrPosition() {
        if (isAnalysisMode != 1) {
            return curNum;
        }
        return Integer.parseInt(topIndex);
    }

    /**
     * Ints missing from the arguments default to 0, which leaves every mode off; the "model" entry
     * must be present.
     */
    @Override
    protected void initData() {
        Bundle args = getArguments();
        indexInPager = args.getInt("current_pager_number");
        pagerNumber = args.getInt("pager_total_number");
        indexPagerNumber = args.getInt("index_pager_number");
        indexPager = args.getInt("index_pager");
        guidePageNumber = args.getInt("guide_page_number");
        isReciteMode = args.getInt("is_recite_mode");
        csName = args.getString("name");
        curNum = args.getInt("current_number");
        totalNum = args.getInt("total_number");
        model = (QuestionItemModel) args.getSerializable("model");

        isAnalysisMode = args.getInt("is_analysis_mode");

        // The wrong-answer indices are read only in analysis mode and stay null elsewhere;
        // checkAnswer and getCurrPosition read them only in that mode.
        if (isAnalysisMode == 1) {
            wrongIndex = args.getString("wrong_index");
            topIndex = args.getString("wrong_analysis_index");
        }

        isTestMode = args.getInt("test_mode");
        isWrongMode = args.getInt("is_wrong_mode");

        // Sub-questions of a case question show their position, e.g. index 1 of 5 gives "2/5",
        // with the first character styled orange at 20dp.
        if (model.getParent_type() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
            String orginValue = indexInPager + 1 + "/" + pagerNumber;
            SpannableString spannable = new SpannableString(orginValue);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.resource_library_FF5F00)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 第二个参数0从哪个位置开始
            spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvIndex.setText(spannable);
            tvIndex.setVisibility(View.VISIBLE);
        }

        lvOptions.setDividerHeight(0);
        tvCsInfo.setText(csName);
        // Each known type gets a fixed Chinese label; other types keep the layout's text.
        switch (model.getType()) {
            case QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER:
                tvQuestionLabel.setText("问答题");
                break;
            case QuestionConst.ExerciseCode.QUESTION_TYPE_ONE_CHOICE:
                tvQuestionLabel.setText("单选题");
                break;
            case QuestionConst.ExerciseCode.QUESTION_TYPE_MULTIPLE_CHOICE:
                tvQuestionLabel.setText("多选题");
                break;
            case QuestionConst.ExerciseCode.QUESTION_TYPE_JUDGE:
                tvQuestionLabel.setText("判断题");
                break;
            case QuestionConst.ExerciseCode.QUESTION_TYPE_CASE:
                tvQuestionLabel.setText("案例题");
                break;
        }

        // Renders the HTML stem into the text view; tapping an embedded image opens a gallery of
        // all the stem's images, starting at the tapped one.
        RichText.fromHtml(model.getContent()).imageClick(new OnImageClickListener() {

            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                if (imageUrls != null) {
                    List<PhotoInfo> photoInfos = new ArrayList<>();
                    for (String imageUrl : imageUrls) {
                        PhotoInfo photoInfo = new PhotoInfo(imageUrl);
                        photoInfos.add(photoInfo);
                    }
                    CommonJumper.imageGallery(getContext(), photoInfos, position, null);
                }
            }
        }).into(tvQuestionContent);
        // Question-and-answer items use the free-text answer views instead of the option list.
        final boolean isQa = model.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER;
        lvOptions.setVisibility(isQa ? View.GONE : View.VISIBLE);
        tvMyAnswer.setVisibility(isQa ? View.VISIBLE : View.GONE);
        tvMyAnswerLabel.setVisibility(isQa ? View.VISIBLE : View.GONE);
        tvEditAnswer.setVisibility(isQa ? View.VISIBLE : View.GONE);

        if (model.getImage_list() != null) {
            ivQuestionContentView.setDatas(model.getImage_list());
        }

        // The adapter shares the host's answered list and this fragment, and receives every
        // position and mode value.
        tAdapter = new TestOptionListAdapter(getActivity(), model,
                ((QuestionExerciseActivity) getActivity()).getAnsweredList(), isReciteMode, isTestMode, curNum,
                QuestionFragment.this, isAnalysisMode, indexInPager, pagerNumber, indexPagerNumber, guidePageNumber,
                indexPager);
        lvOptions.setAdapter(tAdapter);

        // Recite mode or test mode 2 opens the analysis right away and hides the editing views,
        // overriding the question-and-answer setup above.
        if (isReciteMode == 1 || isTestMode == 2) {
            llAnalysis.setVisibility(View.VISIBLE);
            tvMyAnswer.setVisibility(View.GONE);
            tvMyAnswerLabel.setVisibility(View.GONE);
            tvEditAnswer.setVisibility(View.GONE);
            checkAnswer();
        }

        // Wrong-question mode hides the analysis even when the branch above opened it.
        if (isWrongMode == 1) {
            llAnalysis.setVisibility(View.GONE);
        }
    }

    public int getQuestionTopicId() {
        return model != null ? model.getId() : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_fragment_pager_normal;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * Registers on EventBus before looking up views; the isRegistered check keeps a repeated bind
     * from registering this fragment twice.
     */
    @Override
    protected void bindViews(ViewQuery query) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tvCsInfo = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_cs_info).view();
        tvQuestionLabel = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_label).view();
        tvQuestionContent = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_content).view();
        ivQuestionContentView = (QuestionContentView) viewQuery.id(R.id.question_fragment_pager_normal_question_content)
                .view();
        lvOptions = (ListView) viewQuery.id(R.id.question_fragment_pager_normal_question_option).view();
        tvRightAnswer = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_right_answer).view();
        tvYourAnswer = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_your_answer).view();
        tvRightOrWrong = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_right_or_wrong).view();
        tvAnalysis = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_analysis_content).view();
        personalCountTv = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_personal_count).view();
        personalRateTv = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_personal_rate).view();
        fullSiteCountTv = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_site_count).view();
        fullSiteRateTv = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_site_rate).view();
        userAnswerLl = (LinearLayout) viewQuery.id(R.id.question_fragment_pager_normal_user_answered).view();
        answeredStatusLl = (LinearLayout) viewQuery.id(R.id.question_fragment_pager_normal_answered_status).view();
        answeredStatusIv = (AppCompatImageView) viewQuery.id(R.id.question_fragment_pager_normal_answered_ic).view();
        containerSv = (ScrollView) viewQuery.id(R.id.question_fragment_pager_normal_root).view();
        llAnalysis = (LinearLayout) viewQuery.id(R.id.question_fragment_pager_normal_analysis).view();
        llAnswerAnalysis = (LinearLayout) viewQuery.id(R.id.question_fragment_pager_normal_answer_analysis).view();
        ttAnswerRightLabel = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_right_answer_label).view();
        tvIndex = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_index).view();
        tvMyAnswer = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_my_answer).view();
        tvMyAnswerLabel = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_my_answer_label).view();
        tvEditAnswer = (TextView) viewQuery.id(R.id.question_fragment_pager_normal_edit_answer).view();
        // Sends the question id and the current free-text answer to the editor; an edited answer
        // is accepted in onEventMainThread when an event carries this question's id.
        tvEditAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myAnswer = tvMyAnswer.getText().toString();
                QuestionJumper.editTextAnswer(getContext(), model.getId(), myAnswer);
            }
        });
    }

    /**
     * EventBus calls this on the main thread. Only answer events with this question's id are
     * applied: the text is shown and stored as the answer at curNum - 1 in the host's answered
     * list, with its type set to 5.
     */
    public void onEventMainThread(QuestionEvent event) {
        if (event.eventType == QuestionEventType.ACTION_QUESTION_ANSWER) {
            final int questionTopicId = event.readInt("id");
            if (model != null && model.getId() == questionTopicId) {
                String answerContent = event.readString("content");
                tvMyAnswer.setText(answerContent);
                PracticeLocalItemModel itemModel = ((QuestionExerciseActivity) getActivity()).getAnsweredList().get(curNum - 1);
                itemModel.setType(5);
                itemModel.setAnswer(new String[]{answerContent});
            }
        }

    }

    /**
     * Unregisters so the bus stops delivering events to this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
