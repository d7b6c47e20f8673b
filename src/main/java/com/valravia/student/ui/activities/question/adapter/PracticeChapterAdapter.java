/*
 * Lists chapter-practice records, showing each record's name, creation time, total topics and
 * number answered correctly. Tapping a row shows the loading state on the host PracticeActivity
 * and asks the QuestionManager singleton for that record's chapter detail by id. The context must
 * be a PracticeActivity for the cast to succeed.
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

public class PracticeChapterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes to it appear once the adapter is notified.
     */
    private List<PracticeRecordItemModel> list;

    public PracticeChapterAdapter(Context context, List<PracticeRecordItemModel> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_practice_chapter, viewGroup, false);
            holder = new ViewHolder();
            holder.tvInfo = (TextView) view.findViewById(R.id.tv_practice_chapter_info);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_practice_chapter_time);
            holder.tvTotal = (TextView) view.findViewById(R.id.tv_practice_chapter_total);
            holder.tvRight = (TextView) view.findViewById(R.id.tv_practice_chapter_right_amount);
            holder.llRoot = (LinearLayout) view.findViewById(R.id.ll_practice_chapter);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvInfo.setText(list.get(i).getPractice_name());
        holder.tvTime.setText(list.get(i).getCreate_time());
        // The two counts are placed inside fixed Chinese text meaning "N questions in total" and
        // "N answered correctly".
        holder.tvTotal.setText("共" + list.get(i).getTopic_amount() + "道题");
        holder.tvRight.setText("答对" + list.get(i).getRight_amount() + "道");
        // Rebound on every call so a recycled row opens the record now at position i.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record id is turned into a string because the request method takes it in
                // that form. Loading is shown before the request starts.
                String id = String.valueOf(list.get(i).getId());
                ((PracticeActivity) context).showLoading();
                QuestionManager.getInstance().getPracticeDetailChapter(id);
            }
        });
        return view;
    }

    /**
     * Caches the four text views and the clickable root so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView tvInfo, tvTime, tvTotal, tvRight;
        LinearLayout llRoot;
    }
}
