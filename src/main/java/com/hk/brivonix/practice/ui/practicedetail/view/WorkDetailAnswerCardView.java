/*
 * Shows an answer card (a grid of question cells plus a submit button) and forwards cell taps and
 * submit taps to one OnAnswerCardViewlistener. setQuestionsData builds the WorkAnswerCardAdapter
 * on its first call only and reuses it afterwards. Later refreshes therefore go through
 * notifyAnswerCard or notifyAnswerCardStyle, which update the adapter's data in place. Whether
 * submit is enabled depends on isTest and homeworkStatus. Call setStageTest and setHomeworkStatus
 * before setQuestionsData or notifyAnswerCard so the values are used. The listener may be set at
 * any time; taps before it is set are ignored.
 */
package com.hk.brivonix.practice.ui.practicedetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.brivonix.practice.ui.practicedetail.adapter.WorkAnswerCardAdapter;
import com.hk.brivonix.practice.ui.view.MyGridView;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class WorkDetailAnswerCardView extends LinearLayout {
    /**
     * Wraps the inflated layout; every child lookup goes through it by resource id.
     */
    private ViewQuery query;
    /**
     * Created by the first setQuestionsData call and null until then, which is why the notify
     * methods check it.
     */
    private WorkAnswerCardAdapter answerCardAdapter;
    private Context context;
    private OnAnswerCardViewlistener onAnswerCardViewlistener;
    /**
     * Defaults to 0; when isTest is true, a value of 0 makes submit enabled without looking at any
     * question.
     */
    private int homeworkStatus;
    private boolean isTest;

    public WorkDetailAnswerCardView(Context context) {
        this(context, null);
    }

    public WorkDetailAnswerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkDetailAnswerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's views as children of this
        // LinearLayout.
        query = ViewQuery.with(View.inflate(context, R.layout.practice_view_work_detail_answer_card_view, this));
        setOrientation(LinearLayout.VERTICAL);
        /** 提交答案按钮点击事件 */
        query.id(R.id.work_detail_answer_card_submit_answer).clicked(new BaseClickListener("11375101", view -> {
            // The listener field is read at click time, so a listener set after construction still
            // receives the tap.
            if (onAnswerCardViewlistener != null) {
                onAnswerCardViewlistener.onSubmitAnswerClick();
            }
            return null;
        }));
    }

    /** 练习答题卡的监听 , 提交按钮的点击事件 */
    public void setOnAnswerCardViewlistener(OnAnswerCardViewlistener onAnswerCardViewlistener) {
        this.onAnswerCardViewlistener = onAnswerCardViewlistener;
    }

    /**
     * 练习答题卡的监听
     * onSubmitAnswerClick ： 提交按钮的点击事件
     * onAnswerItemClick ： 答题卡item的点击事件
     */
    public interface OnAnswerCardViewlistener {
        void onSubmitAnswerClick();

        /**
         * From this view, questionId is never empty, because adapter clicks with an empty id are
         * filtered out before this call.
         */
        void onAnswerItemClick(int questionPosition, String questionId);
    }

    /** 给答题卡设置数据 */
    public void setQuestionsData(List<WorkDetailV2Model.Question> questionList, WorkDetailV2Model.SubmitButton submitButton, List<Integer> uploadFailIndex) {
        // 答题卡适配器只会初始化一次
        if (answerCardAdapter == null) {
            // The adapter is built only once, so later calls with a new questionList or
            // uploadFailIndex do not hand those lists to it.
            answerCardAdapter = new WorkAnswerCardAdapter(context, questionList, uploadFailIndex, 0);
            answerCardAdapter.setItemClickListener(new WorkAnswerCardAdapter.OnAnswerCardItemClickListener() {
                @Override
                public void onAnswerCardItemClick(int questionPosition, String questionId) {
                    // Taps on cells whose question id is null or empty are dropped, as are all
                    // taps made before a listener is set.
                    if (onAnswerCardViewlistener != null && !TextUtils.isEmpty(questionId)) {
                        onAnswerCardViewlistener.onAnswerItemClick(questionPosition, questionId);
                    }
                }
            });
        }
        query.id(R.id.work_detail_answer_card_grid_view).view(MyGridView.class).setAdapter(answerCardAdapter);

        // 设置提交按钮是否显示
        if (!submitButton.isShow) {
            // submitButton must not be null; when the button is hidden, its enabled state is left
            // as it was.
            query.id(R.id.work_detail_answer_card_submit_answer).gone();
        } else {
            query.id(R.id.work_detail_answer_card_submit_answer).visible();
            query.id(R.id.work_detail_answer_card_submit_answer).text(submitButton.submitText);
            // The enabled state is computed from the list passed in this call, not from the list
            // held by the adapter.
            setBtSubmitEnable(questionList);
        }
    }

    public WorkAnswerCardAdapter getAnswerCardAdapter() {
        return answerCardAdapter;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setStageTest(boolean isStageTest) {
        isTest = isStageTest;
    }

    /** 判断按钮是否可点击 */
    private void setBtSubmitEnable(List<? extends IQuestion> questionInfoList) {

        // A stage test with homeworkStatus 0 skips the scan and enables submit outright.
        // Otherwise, any question with status 0 or 20 disables it. Example: statuses [10, 20, 30]
        // stop at index 1 and disable submit; [10, 30] or an empty list leave it enabled.
        boolean isEnable = true;
        if (isTest && homeworkStatus == 0) {
            query.id(R.id.work_detail_answer_card_submit_answer).view(TextView.class).setEnabled(true);
            return;
        }

        for (int i = 0; i < questionInfoList.size(); i++) {
            if (questionInfoList.get(i).getStatus() == 0 ||
                    questionInfoList.get(i).getStatus() == 20) {
                isEnable = false;
                break;
            }
        }

        query.id(R.id.work_detail_answer_card_submit_answer).view(TextView.class).setEnabled(isEnable);
    }

    /** 刷新答题卡 */
    public void notifyAnswerCard() {
        if (answerCardAdapter != null) {
            // The enabled state is recomputed from the adapter's own list before the grid redraws,
            // so status changes made on that list show in both places.
            setBtSubmitEnable(answerCardAdapter.getQuestionsList());
            answerCardAdapter.notifyDataSetChanged();
        }
    }

    /** 刷新答题卡上传失败 */
    public void notifyAnswerCardStyle(List<Integer> uploadFailIndex) {
        if (answerCardAdapter != null) {
            // Clearing and refilling keeps the list object the adapter already holds; a null
            // uploadFailIndex makes addAll throw.
            answerCardAdapter.uploadFailIndex.clear();
            answerCardAdapter.uploadFailIndex.addAll(uploadFailIndex);
            answerCardAdapter.notifyDataSetChanged();
        }
    }

    /** 提交按钮的文案 */
    public String getSubmitText() {
        // Returns whatever the button currently shows; setQuestionsData writes this text only when
        // the button is visible.
        String submitText = query.id(R.id.work_detail_answer_card_submit_answer).view(TextView.class).getText().toString();
        return submitText == null ? "" : submitText;
    }
}
