/*
 * Lists wrong-question groups, one row per entry of the model's list, showing each entry's name
 * and its number of wrong questions. Tapping a row's check view opens QuestionExerciseActivity in
 * wrong-question mode for that entry's chapter. The minor id and year passed along are read from
 * the hosting WrongQuestionSetActivity, so the context must be that activity.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.WrongQuestionSetActivity;
import com.valravia.student.ui.activities.question.model.WrongListModel;

public class WrongListAdapter extends BaseAdapter {

    private WrongListModel listModel;
    private Context context;

    public WrongListAdapter(Context context, WrongListModel listModel) {
        this.context = context;
        this.listModel = listModel;
    }

    @Override
    public int getCount() {
        // The row count and items read the model's array directly, so positions index straight
        // into it.
        return listModel.getList().length;
    }

    @Override
    public Object getItem(int position) {
        return listModel.getList()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only for new rows; recycled rows reuse the holder and get a fresh
        // click listener bound to their current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wrong_list, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_wrong_item_name);
            holder.tvDesc = convertView.findViewById(R.id.tv_wrong_item_desc);
            holder.tvCheck = convertView.findViewById(R.id.tv_wrong_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(listModel.getList()[position].getName());
        // The amount is followed by a fixed label, so 5 is shown as "5道错题".
        holder.tvDesc.setText(listModel.getList()[position].getAmount() + "道错题");
        holder.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An ISWRONGMODE value of 1 marks the exercise screen as a wrong-question review;
                // the chapter id is passed as a string.
                bundle.putInt("ISWRONGMODE", 1);
                bundle.putString("id", ((WrongQuestionSetActivity) context).getMinorId());
                bundle.putString("chapterid", String.valueOf(listModel.getList()[position].getChapter_id()));
                bundle.putString("number", ((WrongQuestionSetActivity) context).getYear());
                // The exercise is started for a result with request code 3, so its result returns
                // to WrongQuestionSetActivity's onActivityResult.
                Intent intent = new Intent(context, QuestionExerciseActivity.class);
                intent.putExtras(bundle);
                ((WrongQuestionSetActivity) context).startActivityForResult(intent, 3);

            }
        });
        return convertView;
    }

    /**
     * Caches the name, count and check views of one row and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvDesc;
        TextView tvCheck;
    }
}
