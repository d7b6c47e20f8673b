/*
 * Shows a question's answer history as rows, each a student answer or a teacher correction with
 * its publish time and body. Type 1 entries get the student label in dark text, and any other type
 * gets the teacher label in orange. The logger and event ids reach each row's AnswerView only when
 * its holder is created. Their setters must therefore run before the list first lays out; later
 * calls do not reach existing holders.
 */
package com.hk.brivonix.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.ShowOtherWorkModel;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionHistoryV1Adapter extends RecyclerView.Adapter<QuestionHistoryV1Adapter.HistoryHolder> {
    private Context mContext;

    private List<ShowOtherWorkModel.Answer> mData = new ArrayList<>();

    private String mModule;
    private String mLoggerId;
    private String mImageEventId;
    private String mEventId;
    private String mAudioEventId;

    /**
     * Any type other than 1 is treated as a teacher entry in both color and label.
     */
    private static final int ANSWER_HISTORY_TYPE_STUDENT = 1;   //我的回答
    private static final int ANSWER_HISTORY_TYPE_TEHCHER = 2;   //老师批改

    public QuestionHistoryV1Adapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setAudioEventId(String audioEventId) {
        mAudioEventId = audioEventId;
    }

    /**
     * Copies the input into the existing list; null or empty input simply clears it.
     */
    public void setData(List<ShowOtherWorkModel.Answer> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setImageEventId(String imageEventId) {
        mImageEventId = imageEventId;
    }

    public void setLoggerId(String loggerId) {
        mLoggerId = loggerId;
    }

    public void setModule(String module) {
        mModule = module;
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        ShowOtherWorkModel.Answer solution = mData.get(position);

        if (solution.type == ANSWER_HISTORY_TYPE_STUDENT) {
            holder.timeView.setTextColor(mContext.getResources().getColor(R.color.resource_library_333333));
        } else {
            holder.timeView.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF5F00));
        }

        // The header is the label, two spaces, then the publish time; for example, type 2 shows
        // the teacher-correction label followed by its time.
        holder.timeView.setText(getTypeString(solution.type) + "  " + solution.publishTime);

        // The AnswerView module is the entry's type as a string, such as "1" or "2".
        holder.answerView.setModule(String.valueOf(solution.type));
        holder.answerView.setAnswerData(solution.body);

        // Indices start at 1, so the first row gets 1.
        holder.answerView.setIndex(position + 1);

        // The divider is hidden under the last row only.
        ViewUtil.setVisibility(holder.line, position == mData.size() - 1 ? View.GONE : View.VISIBLE);

    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.practice_recycler_item_question_detail_histories, parent, false);

        return new HistoryHolder(rootView);
    }

    private String getTypeString(int type) {
        if (type == ANSWER_HISTORY_TYPE_STUDENT) {
            return "我的回答";
        } else {
            return "老师批改";
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        View line;
        TextView timeView;
        AnswerView answerView;

        HistoryHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.practice_recycler_item_question_detail_histories_line);
            timeView = itemView.findViewById(R.id.practice_recycler_item_question_detail_histories_time);
            answerView = itemView.findViewById(R.id.practice_recycler_item_question_detail_histories_answer);

            // These ids are read here at holder creation, not at bind time.
            answerView.setLoggerId(mLoggerId);
            answerView.setImageEventId(mImageEventId);
            answerView.setAudioEventId(mAudioEventId);
            answerView.setEventId(mEventId);

            itemView.setTag(R.id.adapter_item_holder, this);
        }
    }
}
