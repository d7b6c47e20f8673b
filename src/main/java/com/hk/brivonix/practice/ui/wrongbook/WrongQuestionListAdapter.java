/*
 * Shows each wrong or collected question as a numbered row with its creation time, type name and
 * rich-text body. Input and output views get their custom-view and click listeners once, when a
 * holder is created, and convert fills only the data for each bound item. The adapter also holds
 * the QuestionPage from the latest load, which the fragment hands to the detail screen on click.
 * removeItem drops the first row that matches both a question number and a type.
 */
package com.hk.brivonix.practice.ui.wrongbook;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.WrongQuestionListResult;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.util.QuestionPage;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DateFormatUtil;

public class WrongQuestionListAdapter extends StudentBaseQuickAdapter<WrongQuestionListResult.QuestionItem, BaseViewHolder> {

    private QuestionPage mQuestionPage;

    public WrongQuestionListAdapter() {
        // Every row uses this one layout, and no initial data list is passed.
        super(R.layout.practice_recycler_item_wrong_question_list, null);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The listeners are set here, not in convert, so each view gets them once and keeps them
        // when it is recycled.
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        ((RichTextLayout) baseViewHolder.getView(R.id.practice_recycler_item_wrong_question_list_content)).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        ((RichTextLayout) baseViewHolder.getView(R.id.practice_recycler_item_wrong_question_list_content)).setOnChildClickListener(QuestionUtil.createChildClickListener(null));
        return baseViewHolder;
    }

    public QuestionPage getQuestionPage() {
        return mQuestionPage;
    }

    /**
     * The type is compared with getQuestionEnum, so a wrong and a collected entry with the same
     * number are told apart. A null or empty number, or no match, leaves the data untouched.
     */
    public void removeItem(String questionNumber, int type) {
        int removePosition = -1;
        if (!TextUtils.isEmpty(questionNumber)) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getQuestionEnum() == type && questionNumber.equals(getItem(i).getQuestionNumber())) {
                    removePosition = i;
                    break;
                }
            }
            if (removePosition >= 0) {
                getData().remove(removePosition);
                // The whole list is refreshed, not just the removed position, because every row
                // below it shows a position-based index that must be renumbered.
                notifyDataSetChanged();
            }
        }
    }

    public void setQuestionPage(QuestionPage questionPage) {
        this.mQuestionPage = questionPage;
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongQuestionListResult.QuestionItem item) {
        // The index is 1-based, so adapter position 0 shows "1".
        helper.setText(R.id.practice_recycler_item_wrong_question_list_index, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.practice_recycler_item_wrong_question_list_time, DateFormatUtil.getYearMonthDayHMDate(item.createTime) + "  " + item.questionTypeName);
        ((RichTextLayout) helper.getView(R.id.practice_recycler_item_wrong_question_list_content)).setData(item.body, 3);
    }
}
