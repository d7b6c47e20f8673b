/*
 * Renders the answer-card grid of a practice, one cell per question, for an AdapterView. getView
 * inflates or reuses a cell through a ViewHolder and colors it from the question's status code.
 * The upload-failure list can then override that look, and on the homework entry each question's
 * exposure is reported once. Taps on a cell go to the listener set through setItemClickListener,
 * with the row position and the question number. setData replaces the questions in place and
 * refreshes; the failure list and the exposure cache are kept across that call.
 */
package com.hk.brivonix.practice.ui.practicedetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkAnswerCardAdapter extends BaseAdapter {
    private Context context;
    private List<IQuestion> questions;
    /**
     * Question numbers whose exposure event was already sent. Entries are never removed, so a
     * question is reported at most once per adapter instance, even after setData.
     */
    private HashMap<String, String> hubbleCache = new HashMap<>();
    /**
     * One-based positions of questions whose upload failed; a value of 3 marks the cell at
     * position 2.
     */
    public List<Integer> uploadFailIndex;
    private OnAnswerCardItemClickListener itemClickListener;
    public static final int WORK_DETAIL = 0;
    public static final int TEST_REPORT = 1;
    private int jumpFrom;//答题卡从作业入口还是测评报告入口进入，目前埋点区分

    /**
     * Copies both given lists into new lists owned by the adapter, so adding to or removing from
     * the caller's lists later does not change the grid. A null or empty failure list leaves the
     * adapter's failure list empty.
     */
    public WorkAnswerCardAdapter(Context context, List<? extends IQuestion> questions, List<Integer> uploadFailIndex, int jumpFrom) {
        this.context = context;
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }
        if (this.uploadFailIndex == null) {
            this.uploadFailIndex = new ArrayList<>();
        }
        this.questions.addAll(questions);
        if (!ListUtils.isEmpty(uploadFailIndex)) {
            this.uploadFailIndex.clear();
            this.uploadFailIndex.addAll(uploadFailIndex);
        }
        this.jumpFrom = jumpFrom;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public IQuestion getItem(int position) {
        return questions == null ? null : questions.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so changing it changes what the grid shows after
     * the next refresh.
     */
    public List<IQuestion> getQuestionsList() {
        return questions;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final IQuestion question = questions.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.practice_item_work_anwser_card, null);
            viewHolder.cover = (ViewGroup) convertView.findViewById(R.id.practice_item_work_answer_card_cover);
            viewHolder.index = (TextView) convertView.findViewById(R.id.practice_item_work_answer_card_index);
            viewHolder.status = (TextView) convertView.findViewById(R.id.practice_item_work_answer_card_status);
            viewHolder.uploadFail = (ImageView) convertView.findViewById(R.id.practice_item_work_answer_upload_fail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, so a reused cell reports its current position and
        // question rather than the ones it was first bound with.
        viewHolder.cover.setOnClickListener(new BaseClickListener("11375085", new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAnswerCardItemClick(position, question.getQuestionNumber());
                }
                return null;
            }
        }, String.valueOf(position)));

        // Status text always uses the 999999 gray, while the title starts at 666666 and may be
        // replaced per status below.
        int textColor = context.getResources().getColor(R.color.resource_library_999999);
        int titleColor = context.getResources().getColor(R.color.resource_library_666666);
        int status = question.getStatus();
        // Status 0 gets a grey outline only. Codes 1, 10, 15 and 22 are amber, 20 and 25 are red,
        // and 30, 40, 45 and 50 are green. Any other code sets no background and keeps the grey
        // title.
        switch (status) {

            case 0:
                viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_cccccc_1dp_0dcccccc);
                break;
            case 1:
            case 10:
            case 15:
                viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_ffaf25_1dp_0dffaf25);
                titleColor = context.getResources().getColor(R.color.resource_library_FFAF25);
                break;
            case 20:
                viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_ff212c_1dp_0dff212c);
                titleColor = context.getResources().getColor(R.color.resource_library_FF212C);
                break;
            case 25:
                viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_ff212c_1dp_0dff212c);
                titleColor = context.getResources().getColor(R.color.resource_library_FF212C);
                break;
            case 22:
                viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_ffaf25_1dp_0dffaf25);
                titleColor = context.getResources().getColor(R.color.resource_library_FFAF25);
                break;
            case 30:
            case 40:
            case 45:
            case 50:
                viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_15d564_1dp_0d15d564);
                titleColor = context.getResources().getColor(R.color.resource_library_15D564);
                break;

            default:
                break;
        }
        // Hides the failure icon first, since a reused cell may still show it from a previous
        // question.
        if (viewHolder.uploadFail.getVisibility() == View.VISIBLE) {
            viewHolder.uploadFail.setVisibility(View.GONE);
        }
        // Runs after the status switch, so a failed upload overrides the status look. With the
        // list holding 1, the first cell turns light grey, shows the failure icon and gets a
        // D8D8D8 title.
        if (!uploadFailIndex.isEmpty()) {
            for (int i = 0; i < uploadFailIndex.size(); i++) {
                if (position == uploadFailIndex.get(i) - 1) {
                    viewHolder.cover.setBackgroundResource(R.drawable.resource_library_shape_c_0dd8d8d8_1dp_ffd8d8d8);
                    viewHolder.uploadFail.setVisibility(View.VISIBLE);
                    titleColor = context.getResources().getColor(R.color.resource_library_D8D8D8);
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(question.getTitle())) {
            viewHolder.index.setText(question.getTitle());
            viewHolder.index.setTextColor(titleColor);
        }

        if (!TextUtils.isEmpty(question.getStatusText())) {
            viewHolder.status.setText(question.getStatusText());
            viewHolder.status.setTextColor(textColor);
        }

        // Exposure is reported only when the card was opened from the homework detail entry, and
        // only for WorkDetailV2Model.Question items. These carry the logger id that is sent with
        // event 11375039 and the position.
        if (jumpFrom == WorkAnswerCardAdapter.WORK_DETAIL) {
            if (question instanceof WorkDetailV2Model.Question) {
                //每道题的曝光只上报一次
                if (!hubbleCache.containsKey(question.getQuestionNumber())) {
                    hubbleCache.put(question.getQuestionNumber(), question.getQuestionNumber());
                    String loggerId = ((WorkDetailV2Model.Question) question).loggerId;
                    HubbleUtil.onShowEventV2(context, "11375039", loggerId, String.valueOf(position));
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        ViewGroup cover;
        TextView index;
        TextView status;
        ImageView uploadFail;
    }

    public void setItemClickListener(OnAnswerCardItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the questions inside the same list object, so a list obtained from getQuestionsList
     * stays current, then asks the view to redraw.
     */
    public void setData(List<? extends IQuestion> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    /**
     * Callback for a tapped cell: index is the zero-based position and number is the question
     * number.
     */
    public interface OnAnswerCardItemClickListener {
        void onAnswerCardItemClick(int index, String number);
    }
}
