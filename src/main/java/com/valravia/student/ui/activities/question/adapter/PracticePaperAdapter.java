/*
 * Lists paper-practice records, showing each record's name, creation time and, when positive, the
 * answering time in minutes and seconds. Tapping a row shows the loading state on the host
 * PracticeActivity and asks the QuestionManager singleton for that paper's detail by its id. The
 * context must be a PracticeActivity for the cast to succeed.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.PracticeActivity;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.PracticeRecordItemModel;

import java.util.List;

public class PracticePaperAdapter extends BaseAdapter {
    private Context context;
    private List<PracticeRecordItemModel> list;

    public PracticePaperAdapter(Context context, List<PracticeRecordItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_practice_paper, viewGroup, false);
            holder = new ViewHolder();
            holder.tvInfo = (TextView) view.findViewById(R.id.tv_practice_paper_info);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_practice_paper_time);
            holder.llRoot = (LinearLayout) view.findViewById(R.id.ll_practice_paper);
            holder.tvAnswer=(TextView)view.findViewById(R.id.tv_practice_paper_answer_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvInfo.setText(list.get(i).getPractice_name());
        holder.tvTime.setText(list.get(i).getCreate_time());
        // Treated as a number of seconds, so 125 is shown as 2 minutes and 5 seconds.
        int answerTime=list.get(i).getAnswer_time();
        // When the value is zero or negative the time view is not written, so a recycled row keeps
        // the text it already had.
        if(answerTime>0){
            int min=answerTime/60;
            int sec=answerTime%60;
            holder.tvAnswer.setText("    用时"+min+"分"+sec+"秒");
        }
        // Rebound on every call so a recycled row opens the record now at position i.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PracticeActivity) context).showLoading();
                // Turned into a string because the request method takes the id in that form.
                String id = String.valueOf(list.get(i).getId());
                QuestionManager.getInstance().getPracticeDetailPaper(id);
            }
        });
        return view;
    }

    /**
     * Caches the three text views and the clickable root so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView tvInfo, tvTime,tvAnswer;
        LinearLayout llRoot;
    }
}
