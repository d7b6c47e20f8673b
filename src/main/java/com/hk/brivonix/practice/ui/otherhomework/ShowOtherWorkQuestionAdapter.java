/*
 * Binds one classmate's solution into a recycler row. The row shows the responder's avatar and
 * name, the creation time, an excellence badge, the answer body and a praise control. Each bind
 * resets the fixed visibilities and writes empty strings for missing values, so a recycled row
 * does not keep the previous item's content. Question types 1, 2 and 5 render through the option
 * view and every other type through the answer view. The praise click reports a click event and
 * posts a practice event carrying the solution number on the default EventBus.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.OtherWorkQuestionModel;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailSubmitSuccessModelV1_1;
import com.hk.brivonix.practice.model.TPADataItemStruct;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.brivonix.practice.ui.view.QuestionOptionViewV1_1;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;

import de.greenrobot.event.EventBus;

/**
 * Adapter over SolutionInfo items using the show-other-work row layout; each row is filled in
 * convertItem.
 */
public class ShowOtherWorkQuestionAdapter extends StudentBaseQuickAdapter<OtherWorkQuestionModel.SolutionInfo, BaseViewHolder> {

    /**
     * The work number is handed to the base adapter together with the row layout; this class does
     * not read it again.
     */
    public ShowOtherWorkQuestionAdapter(String workNumber) {
        super(R.layout.practice_recycler_item_show_other_work, workNumber);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, OtherWorkQuestionModel.SolutionInfo item) {
        // These four visibilities are set on every bind: the title layout, the best-one marker and
        // the best badge start hidden and the title container shown, so state from a recycled row
        // never carries over.
        helper.setGone(R.id.practice_recycler_item_show_other_work_title_layout, false);
        helper.setGone(R.id.practice_recycler_item_show_other_work_best_one, false);
        helper.setGone(R.id.practice_recycler_item_show_other_work_title_container, true);
        helper.setGone(R.id.practice_recycler_item_show_other_work_best, false);

        String url = null;
        String userName = null;
        // The avatar URL is read only when both responder and headImage exist. The display name
        // needs only the responder.
        QuestionDetailSubmitSuccessModelV1_1.Student responder = item.responder;
        if (responder != null) {
            QuestionDetailSubmitSuccessModelV1_1.HeadImage headImage = responder.headImage;
            if (headImage != null) {
                if (!TextUtils.isEmpty(headImage.url)) {
                    url = item.responder.headImage.url;
                }
            }
            if (!TextUtils.isEmpty(item.responder.displayName)) {
                userName = (item.responder.displayName);
            }
        }
        // Missing values become empty strings rather than null, so the image loader and the text
        // views are always overwritten on a recycled row.
        String avatarUrl = TextUtils.isEmpty(url) ? "" : url;
        ImageLoader.with(helper.itemView.getContext()).circleCrop().load(avatarUrl, (ImageView) helper.getView(R.id.practice_recycler_item_show_other_work_avatar));
        helper.setText(R.id.practice_recycler_item_show_other_work_name, TextUtils.isEmpty(userName) ? "" : userName);

        String time = null;
        if (item.solution != null && !TextUtils.isEmpty(item.solution.createTime)) {
            time = item.solution.createTime;
        }
        helper.setText(R.id.practice_recycler_item_show_other_work_time, TextUtils.isEmpty(time) ? "" : time);

        // The badge hidden above is shown again only when an excellence time is present.
        if (!TextUtils.isEmpty(item.excellentTime)) {
            helper.setGone(R.id.practice_recycler_item_show_other_work_best, true);
        }

        if (item.solution != null) {
            // The question type picks which of the two answer views is shown, and the other is
            // hidden, so a recycled row never shows both.
            if (item.gsxAppQuestionType == 1 || item.gsxAppQuestionType == 2 || item.gsxAppQuestionType == 5) {
                helper.setGone(R.id.practice_recycler_item_show_other_work_answer_view, false);
                helper.setGone(R.id.practice_recycler_item_show_other_work_answer_option, true);
                if (item.solution.content != null && item.solution.content.enableData()) {
                    String content = null;
                    // The option view gets the first text entry whose type is 1. For texts typed
                    // [2, 1, 1] the content comes from index 1, and with no such entry content
                    // stays null.
                    if (!ListUtils.isEmpty(item.solution.content.texts)) {
                        for (int i = 0; i < item.solution.content.texts.size(); i++) {
                            TPADataItemStruct.TPADataItemText text = item.solution.content.texts.get(i);
                            if (text.getType() == 1) {
                                content = text.getContent();
                                break;
                            }
                        }
                    }
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option)).setOptional(false);
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option)).setOption(item.solution.options, content, item.gsxAppQuestionType);
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option)).setLoggerId(item.getLoggerId());
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option)).setImageEventId("22631333");
                    ((QuestionOptionViewV1_1) helper.getView(R.id.practice_recycler_item_show_other_work_answer_option)).setAudioEventId("22631319");
                }
            } else {
                helper.setGone(R.id.practice_recycler_item_show_other_work_answer_view, true);
                helper.setGone(R.id.practice_recycler_item_show_other_work_answer_option, false);
                if (item.solution.content != null && item.solution.content.enableData()) {
                    // The answer view receives the item's index in the data list rather than the
                    // raw adapter position; with a header, adapter position 3 gives index 2.
                    int adapterPosition = helper.getAdapterPosition();
                    // The header occupies the first adapter position
                    if (getHeaderLayout() != null) {
                        adapterPosition--;
                    }
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view)).setAnswerData(item.solution.content);
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view)).setIndex(adapterPosition);
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view)).setLoggerId(item.getLoggerId());
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view)).setImageEventId("22631333");
                    ((AnswerView) helper.getView(R.id.practice_recycler_item_show_other_work_answer_view)).setAudioEventId("22631319");
                }
            }

            // A missing thumbInfo or a negative thumbCount hides the praise view, so a recycled row
            // never shows or acts on the previous item's praise state.
            if (item.thumbInfo != null && item.thumbInfo.thumbCount >= 0) {
                // The click listener is replaced on every bind, so it always reads the solution
                // number of the item currently bound to this row.
                helper.setGone(R.id.practice_recycler_item_show_other_work_praise_view, true);
                ((PraiseView) helper.getView(R.id.practice_recycler_item_show_other_work_praise_view)).setData(item.thumbInfo);
                ((PraiseView) helper.getView(R.id.practice_recycler_item_show_other_work_praise_view)).setOnPraiseClickListener(new PraiseView.OnPraiseClickListener() {
                    @Override
                    public void onClick() {
                        HubbleUtil.onClickEvent(context, "4959916941469696", HubbleStatisticsUtils.otherWorkForm("2"));
                        // The solution number travels under the key number to subscribers of the
                        // default EventBus; the adapter sends no request itself.
                        PracticeEvent event = new PracticeEvent(268435478);
                        event.writeString("number", item.solution.number);
                        EventBus.getDefault().post(event);
                    }
                });
            } else {
                helper.setGone(R.id.practice_recycler_item_show_other_work_praise_view, false);
            }
        }
    }
}
