/*
 * Shows an answer card for a live single- or multiple-choice question, built from a
 * LiveOptionsCardCommendModel. Its comma-separated options become LiveTestModel.Item entries that
 * are handed to TestOptionsView. Each option click enables submit only while at least one item is
 * selected. Submit fills a reused LiveCardViewSubmitModel with the chosen answer, its correctness
 * against rightOptions and the milliseconds since initViews, then passes it to the listener.
 */
package com.hk.brivonix.live.optionscard.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.optionscard.model.LiveOptionsCardCommendModel;
import com.hk.brivonix.live.testclass.AnswerStringUtil;
import com.hk.brivonix.live.testclass.adapter.TestInClassOptionsAdapter;
import com.hk.brivonix.live.testclass.model.LiveTestModel;
import com.hk.brivonix.live.testclass.view.TestOptionsView;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveOptionsCardView extends BaseBusinessView {

    private static final int Q_TYPE_SINGLE = 1;
    private static final int Q_TYPE_MULTI = 2;

    private TextView optionType;
    private TextView optionSubmit;
    private TestOptionsView optionsView;
    private RelativeLayout content;

    private List<LiveTestModel.Item> optionList = new ArrayList<>();
    private OnOptionsSubmitListener listener;
    private TestInClassOptionsAdapter.OnOptionItemClickListener mItemClickListener;
    private LiveCardViewSubmitModel submitModel;

    private LiveOptionsCardCommendModel commendModel;

    /**
     * Drives both the type label and the selection mode handed to optionsView; it stays false for
     * a qType other than 1 or 2.
     */
    boolean isSingleChoice;
    private long beginTime;
    private int chatWidth;

    public LiveOptionsCardView(Context context, LiveOptionsCardCommendModel commendModel, int chatWidth, OnOptionsSubmitListener listener) {
        super(context);
        this.commendModel = commendModel;
        this.chatWidth = chatWidth;
        this.listener = listener;
    }

    public void setOptionItemClickListener(TestInClassOptionsAdapter.OnOptionItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnOptionsSubmitListener {
        void onSubmitClick(LiveCardViewSubmitModel model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_options_card;
    }

    @Override
    protected void initViews() {
        // Start of the answer timer that limitTime reports on submit.
        beginTime = System.currentTimeMillis();
        content = (RelativeLayout) findView(R.id.resource_library_view_live_options_card_content);
        optionType = (TextView) findView(R.id.resource_library_view_live_options_card_type);
        optionSubmit = (TextView) findView(R.id.resource_library_view_live_options_card_submit);
        optionsView = (TestOptionsView) findView(R.id.resource_library_view_live_options_card_options);


        adjustChatWidth();
        initView();
        // Submit starts disabled and is dimmed until an option is chosen.
        enableSubmit(false);
        initData();
    }

    /**
     * Reserves space on the right: chatWidth when non-zero, otherwise a quarter of the screen
     * width. It is skipped when no activity is attached.
     */
    private void adjustChatWidth() {
        if (getActivity() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
            if (chatWidth != 0) {
                params.rightMargin = chatWidth;
            } else {
                params.rightMargin = ScreenUtil.getScreenWidth(getActivity()) / 4;
            }
            content.setLayoutParams(params);
        }
    }

    /**
     * A qType other than 1 or 2 leaves the label untouched and the mode multiple-choice.
     */
    private void initView() {
        int qType = commendModel.qType;
        if (Q_TYPE_SINGLE == qType) {
            optionType.setText("单选");
            isSingleChoice = true;
        } else if (Q_TYPE_MULTI == qType) {
            optionType.setText("多选");
            isSingleChoice = false;
        }
    }

    /**
     * 动态设置点击按钮
     *
     * @param enable enable
     */
    private void enableSubmit(boolean enable) {
        optionSubmit.setEnabled(enable);
        if (enable) {
            optionSubmit.setAlpha(1.0f);
        } else {
            optionSubmit.setAlpha(0.3f);
        }
    }

    /**
     * One item per comma-separated label; for example, "A,B,C" gives items with optionIndex "A",
     * "B" and "C". The same list objects go to optionsView, whose selections later set isSelected.
     */
    private void initData() {
        String options = commendModel.options;
        String[] split = options.split(",");
        if (split.length >= 0) {
            for (int i = 0; i < split.length; i++) {
                LiveTestModel.Item item = new LiveTestModel.Item();
                item.optionIndex = split[i];
                optionList.add(item);
            }
            optionsView.setOptionsCountAndType(optionList, isSingleChoice);
        }

    }

    @Override
    protected void initData2() {
        optionsView.setOptionItemClickListener(new TestInClassOptionsAdapter.OnOptionItemClickListener() {
            @Override
            public void onOptionClick() {
                // Re-evaluated on every click, so deselecting the last option disables submit
                // again.
                enableSubmit(hasAnswerQuestion(optionList));
                if (mItemClickListener != null) {
                    mItemClickListener.onOptionClick();
                }
            }
        });
        optionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // One model is created once and overwritten on each submit, so repeated clicks
                    // pass the same object with the latest values.
                    if (submitModel == null) {
                        submitModel = new LiveCardViewSubmitModel();
                    }
                    submitModel.answerNum = 1;
                    submitModel.cellClazzLessonNumber = commendModel.cellClazzLessonNumber;
                    submitModel.cellClazzNumber = commendModel.cellClazzNumber;
                    submitModel.qAnswer = AnswerStringUtil.changeRightAnswerFormat(commendModel.rightOptions);
                    submitModel.optionIdx = AnswerStringUtil.changeAnswerToUpperAndAddPoint(getCurrentAnswer(optionList));
                    // Compares the correct answer in its converted format with the raw
                    // concatenated selection, such as "AC".
                    submitModel.correct = AnswerStringUtil.compareAnswerAndQuestion(submitModel.qAnswer, getCurrentAnswer(optionList)) ? 1 : 0;
                    submitModel.interactiveGroupNumber = commendModel.interactiveGroupNumber;
                    // Elapsed milliseconds since initViews, sent as a string.
                    submitModel.limitTime = String.valueOf(System.currentTimeMillis() - beginTime);
                    submitModel.qType = isSingleChoice ? "QUESTION_TYPE_SINGLE_CHOICE" : "QUESTION_TYPE_MULTI_CHOICE";
                    submitModel.type = "ENTITY_TYPE_LIVE";
                    listener.onSubmitClick(submitModel);
                }

            }
        });
    }

    @Override
    protected void release2() {

    }

    /**
     * Returns true as soon as any item is selected; an empty list gives false.
     */
    private boolean hasAnswerQuestion(List<LiveTestModel.Item> options) {
        if (!ListUtils.isEmpty(options)) {
            for (LiveTestModel.Item option : options) {
                if (option.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the selected labels in list order; for example, A and C selected gives "AC". No
     * selection gives "", while an empty list gives null.
     */
    private String getCurrentAnswer(List<LiveTestModel.Item> options) {
        if (!ListUtils.isEmpty(options)) {
            StringBuilder result = new StringBuilder();
            for (LiveTestModel.Item option : options) {
                if (option.isSelected) {
                    result.append(option.optionIndex);
                }
            }
            return result.toString();
        }
        return null;
    }
}
