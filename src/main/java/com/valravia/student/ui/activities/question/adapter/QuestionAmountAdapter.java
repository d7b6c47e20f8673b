/*
 * Shows a grid of question counts to choose from and keeps the chosen count in amount. The
 * constructor sets the first value, and each tap replaces it and redraws the grid. Every cell
 * whose value equals amount is shown in blue with white text and all the others in white, so
 * callers read the choice through getAmount. Position 7 shows a fixed label meaning "all" in place
 * of its number.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valravia.jinyou.R;

import java.util.List;

public class QuestionAmountAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> mList;
    /**
     * The currently chosen count. It may start at a value that matches no cell, and then nothing
     * is highlighted.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }

    public QuestionAmountAdapter(Context context, List<Integer> list,int amount) {
        this.context = context;
        this.mList = list;
        this.amount=amount;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_amount, viewGroup, false);
            holder = new ViewHolder();
            holder.tv = (TextView) view.findViewById(R.id.tv_question_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A tap stores this cell's value and redraws the whole grid so the highlight moves.
        // Rebinding on every call keeps a recycled cell tied to position i.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount=mList.get(i);
                notifyDataSetChanged();
            }
        });
        // Only the label changes at position 7, and its stored value is still the one compared and
        // saved on tap.
        if(i==7){
            holder.tv.setText("全部");
        }else {
            holder.tv.setText(String.valueOf(mList.get(i)));
        }
        // Each Integer is unboxed for the comparison, so equal values match even when they are
        // different objects.
        if(mList.get(i)==amount){
            holder.tv.setBackgroundResource(R.drawable.bg_blue_radius4dp);
            holder.tv.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.tv.setBackgroundResource(R.drawable.bg_white_radius4dp);
            holder.tv.setTextColor(context.getResources().getColor(R.color.text_heavy));
        }
        return view;
    }

    static class ViewHolder {
        TextView tv;
    }
}
