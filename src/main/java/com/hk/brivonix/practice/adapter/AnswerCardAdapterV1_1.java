/*
 * Grid adapter for an answer card: one cell per question, styled as answered or pending and marked
 * when its upload failed. The constructor copies the questions and failure indices into the
 * adapter's own lists and reduces the submitted answers to a list of question numbers. getView
 * then checks each question's number against that list, and its position against the failure
 * indices. Clicks on a cell's cover go to the supplied listener with the question and its
 * position.
 */
package com.hk.brivonix.practice.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardAdapterV1_1 extends BaseAdapter {
    private Context context;
    private List<IQuestion> mQuestion = new ArrayList<>();
    /**
     * Holds 1-based question indices whose upload failed; getView compares each one minus 1 with
     * the position.
     */
    private List<Integer> uploadFailIndex = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Question numbers that already have a submitted answer, filled by solveSubmitQuestions.
     */
    private List<String> submitQuestions = new ArrayList<>();

    public AnswerCardAdapterV1_1(Context context, List<IQuestion> mQuestion, List<SubmitAnswerModel> list, List<Integer> uploadFailIndex, OnItemClickListener listener) {
        this.context = context;
        // Copies the caller's lists, so later changes to them do not reach the card until a new
        // adapter is built.
        this.uploadFailIndex.clear();
        this.mQuestion.clear();
        this.uploadFailIndex.addAll(uploadFailIndex);
        this.mQuestion.addAll(mQuestion);
        this.listener = listener;
        solveSubmitQuestions(list);
    }

    private void solveSubmitQuestions(List<SubmitAnswerModel> list) {
        submitQuestions.clear();
        if(!ListUtils.isEmpty(list)){
            for(int i=0; i<list.size(); i++){
                SubmitAnswerModel model = list.get(i);
                String questionId = model.questionNumber;
                // Answers with a null or empty question number are dropped, since they cannot
                // match any question.
                if(!TextUtils.isEmpty(questionId)){
                    submitQuestions.add(questionId);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mQuestion == null ? 0 : mQuestion.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestion == null ? null : mQuestion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.practice_item_work_anwser_card, null);
            viewHolder.indexTv = convertView.findViewById(R.id.practice_item_work_answer_card_index);
            viewHolder.coverView = convertView.findViewById(R.id.practice_item_work_answer_card_cover);
            viewHolder.statusTv = convertView.findViewById(R.id.practice_item_work_answer_card_status);
            viewHolder.uploadFailIcon = convertView.findViewById(R.id.practice_item_work_answer_upload_fail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // rebound on every call so a recycled view reports its current position
        viewHolder.coverView.setOnClickListener(v -> listener.onItemClick(mQuestion.get(position), position));
        // A question number found among the submissions gets the orange cover and "已作答".
        // Otherwise, including when there are no submissions, the grey style and "待作答" are set, so
        // a recycled cell never keeps the other state.
        if(!ListUtils.isEmpty(submitQuestions)){
            if(submitQuestions.contains(mQuestion.get(position).getQuestionNumber())){
                viewHolder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_ffaf25_1dp_0dffaf25);
                viewHolder.indexTv.setTextColor(context.getResources().getColor(R.color.resource_library_FFAF25));
                viewHolder.statusTv.setText("已作答");
            }else{
                viewHolder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_cccccc_1dp_0dcccccc);
                viewHolder.indexTv.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
                viewHolder.statusTv.setText("待作答");
            }
        }else{
            viewHolder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_cccccc_1dp_0dcccccc);
            viewHolder.indexTv.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
            viewHolder.statusTv.setText("待作答");
        }

        viewHolder.indexTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.indexTv.setTextSize(16);
        // An empty title leaves the index text as already set on the view.
        if (!TextUtils.isEmpty(mQuestion.get(position).getTitle())) {
            viewHolder.indexTv.setText(mQuestion.get(position).getTitle());
        }
        // Hides the fail icon first so a recycled cell does not keep a mark from another position.
        if(viewHolder.uploadFailIcon.getVisibility() == View.VISIBLE){
            viewHolder.uploadFailIcon.setVisibility(View.GONE);
        }
        if (!uploadFailIndex.isEmpty()){
            for (int i1=0; i1<uploadFailIndex.size();i1++){
                // Entries are 1-based: position 2 shows the icon only when uploadFailIndex holds
                // 3.
                if (position == uploadFailIndex.get(i1) - 1){
                    viewHolder.uploadFailIcon.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the cell's views on its tag so getView can rebind recycled cells without
     * findViewById.
     */
    private class ViewHolder {
        ViewGroup coverView;
        TextView indexTv;
        TextView statusTv;
        ImageView uploadFailIcon;
    }
}
