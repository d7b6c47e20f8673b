/*
 * Shows a question's solution history from the V1_1 model, telling student answers from teacher
 * comments by a string owner type. A student entry gets the dark label and its content, while a
 * teacher entry gets the orange label and its comment. As in QuestionHistoryV1Adapter, the logger
 * and event ids reach each AnswerView only when its holder is created, so they must be set before
 * the first layout.
 */
package com.hk.brivonix.practice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.ui.view.AnswerView;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionHistoryV1AdapterV1_1 extends RecyclerView.Adapter<QuestionHistoryV1AdapterV1_1.HistoryHolder> {
    private Context mContext;

    private List<QuestionDetailModelV1_1.SolutionV1_1> mData = new ArrayList<>();

    private String mModule;
    private String mLoggerId;
    private String mImageEventId;
    private String mEventId;
    private String mAudioEventId;

    public QuestionHistoryV1AdapterV1_1(Context ctx) {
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
    public void setData(List<QuestionDetailModelV1_1.SolutionV1_1> data) {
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
        QuestionDetailModelV1_1.SolutionV1_1 solution = mData.get(position);

        // Only the student owner type gets the dark color; the teacher type, any other value and
        // null all get orange.
        if ("SOLUTION_OWNER_TYPE_STUDENT".equals(solution.solutionOwnerType)) {
            holder.timeView.setTextColor(mContext.getResources().getColor(R.color.resource_library_333333));
        } else {
            holder.timeView.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF5F00));
        }

        // The label follows the same rule, so null or unknown owner types read as teacher
        // corrections.
        holder.timeView.setText(getTypeString(solution.solutionOwnerType) + "  " + solution.createTime);

        // Module and body test for the teacher type instead. An unknown or null owner type
        // therefore shows the orange teacher label but gets module "1" and the content field.
        holder.answerView.setModule("SOLUTION_OWNER_TYPE_TEACHER".equals(solution.solutionOwnerType) ? "2" : "1");
        holder.answerView.setAnswerData("SOLUTION_OWNER_TYPE_TEACHER".equals(solution.solutionOwnerType) ? solution.comment : solution.content);

        // Numbering starts at 2 here: the first row gets index 2 and the second gets 3.
        holder.answerView.setIndex(position + 2);

        // No divider under the last row.
        ViewUtil.setVisibility(holder.line, position == mData.size() - 1 ? View.GONE : View.VISIBLE);

    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.practice_recycler_item_question_detail_histories_v1_1, parent, false);

        return new HistoryHolder(rootView);
    }

    private String getTypeString(String solutionOwnerType) {
        // Null and empty types fail both checks and fall through to the teacher label.
        if (!TextUtils.isEmpty(solutionOwnerType) && "SOLUTION_OWNER_TYPE_STUDENT".equals(solutionOwnerType)) {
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

            // Values are captured at creation, so setters called after holders exist do not update
            // them.
            answerView.setLoggerId(mLoggerId);
            answerView.setImageEventId(mImageEventId);
            answerView.setAudioEventId(mAudioEventId);
            answerView.setEventId(mEventId);

            itemView.setTag(R.id.adapter_item_holder, this);
        }
    }
}
