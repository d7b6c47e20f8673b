/*
 * Binds one row per paper answer: a question-number title, a best-one badge when excellentTime is
 * set, the answer body and a like control. Questions of type 1, 2 or 5 go to the option view with
 * the student's choice marked, and every other type goes to the AnswerView. A like tap only logs a
 * click and posts a PracticeEvent with the solution number. The activity passes it to the
 * presenter, which sends the like request and rewrites the row through setData.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.OtherWorkPaperModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.TPADataItemStruct;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.brivonix.practice.ui.view.QuestionOptionViewV1_1;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;

import de.greenrobot.event.EventBus;

public class ShowOtherWorkPaperAdapter extends StudentBaseQuickAdapter<OtherWorkPaperModel.AnswerItem, BaseViewHolder> {

    /**
     * picFrom goes to the base adapter; the activity passes a fixed id string for paper mode.
     */
    public ShowOtherWorkPaperAdapter(String picFrom) {
        super(R.layout.practice_recycler_item_show_other_work, picFrom);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OtherWorkPaperModel.AnswerItem item) {
        // Title layout shown and container hidden on every bind. The best-one badge is hidden
        // first and shown again only when excellentTime is non-empty, so a reused row never keeps
        // the badge of an earlier item.
        helper.setGone(R.id.practice_recycler_item_show_other_work_title_layout, true);
        helper.setGone(R.id.practice_recycler_item_show_other_work_title_container, false);

        helper.setGone(R.id.practice_recycler_item_show_other_work_best_one, false);
        // With no question, an empty string is formatted into the question_index text.
        helper.setText(R.id.practice_recycler_item_show_other_work_title,
                helper.itemView.getContext().getResources().getString(R.string.question_index,
                        item.question != null ? item.question.idx : ""));
        if (!TextUtils.isEmpty(item.excellentTime)) {
            helper.setGone(R.id.practice_recycler_item_show_other_work_best_one, true);
        }

        // Nothing below runs for an answer without a solution, so neither the body nor the like
        // view is bound.
        if (item.solution != null) {
            // Exactly one of the two body views is visible: the option view for types 1, 2 and 5,
            // and the AnswerView for all others.
            if (item.gsxAppQuestionType != 1 && item.gsxAppQuestionType != 2 && item.gsxAppQuestionType != 5) {
                helper.setGone(R.id.practice_recycler_item_show_other_work_answer_view, true)
                        .setGone(R.id.practice_recycler_item_show_other_work_answer_option, false);

                // The AnswerView is only rebound when the content exists and enableData() is true.
                if (item.solution.content != null && item.solution.content.enableData()) {

                    // The index given to the AnswerView counts data rows only. For example,
                    // adapter position 3 with a header gives index 2, and without a header it
                    // stays 3.
                    int position = helper.getAdapterPosition();

                    if (getHeaderLayout() != null) {
                        position = position - 1;
                    }

                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view))
                            .setAnswerData(item.solution.content);
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view))
                            .setIndex(position);
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view))
                            .setLoggerId(item.getLoggerId());
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view))
                            .setImageEventId("22631255");
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view))
                            .setAudioEventId("22631274");

                }

            } else {
                helper.setGone(R.id.practice_recycler_item_show_other_work_answer_view, false)
                        .setGone(R.id.practice_recycler_item_show_other_work_answer_option, true);


                // Same content guard as the AnswerView branch; without valid content the option
                // view is left unbound.
                if (item.solution.content != null && item.solution.content.enableData()) {
                    // The student's choice is the content of the first text entry of type 1. It
                    // stays null when there is no such entry, and null is passed on to setOption
                    // as is.
                    String selectOption = null;
                    if (!ListUtils.isEmpty(item.solution.content.texts)) {
                        for (int i = 0; i < item.solution.content.texts.size(); i++) {
                            TPADataItemStruct.TPADataItemText tpaDataItemText = item.solution.content.texts.get(i);
                            if (tpaDataItemText.getType() == 1) {
                                selectOption = tpaDataItemText.getContent();
                                break;
                            }
                        }
                    }
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option))
                            .setOptional(false);
                    // The options come from the question, so without a question setOption is
                    // skipped and only the logger and event ids are set.
                    if (item.question != null) {
                        ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option))
                                .setOption(item.question.options, selectOption, item.gsxAppQuestionType);
                    }

                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option))
                            .setLoggerId(item.getLoggerId());
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option))
                            .setImageEventId("22631255");
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option))
                            .setAudioEventId("22631274");
                }
            }

            // The like view is shown and bound only when the thumb count is zero or more.
            if(item.thumbInfo!=null&&item.thumbInfo.thumbCount>=0) {
                // The like view gets the row's current thumbInfo; after a like, the presenter
                // edits that same object and the row is rebound.
                helper.setGone(R.id.practice_recycler_item_show_other_work_praise_view, true);
                ((PraiseView) helper.getView(R.id.practice_recycler_item_show_other_work_praise_view))
                        .setData(item.thumbInfo);

                ((PraiseView) helper.getView(R.id.practice_recycler_item_show_other_work_praise_view))
                        .setOnPraiseClickListener(new PraiseView.OnPraiseClickListener() {
                            @Override
                            public void onClick() {
                                // Logs the click with form "1" before posting the event that
                                // starts the like request.
                                HubbleUtil.onClickEvent(mContext, "4959916941469696", HubbleStatisticsUtils.otherWorkForm("1"));
                                PracticeEvent event = new PracticeEvent(268435478);
                                // The presenter matches this number against each row's
                                // solution.number to find the rows to update.
                                event.writeString("number", item.solution.number);
                                EventBus.getDefault().post(event);
                            }
                        });
            } else {
                // Hidden when thumbInfo is null or its count is negative.
                helper.setGone(R.id.practice_recycler_item_show_other_work_praise_view, false);
            }
        }
    }
}
