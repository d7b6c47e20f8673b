/*
 * Grid adapter in which tapping an entry makes its position the selected type and redraws the
 * grid, so exactly one entry is highlighted. The starting selection comes from the constructor,
 * and the caller reads the current one through getType.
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

/**
 * Grid of question types; type is the position of the chosen one, read back through getType.
 */
public class QuestionTypeAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;
    /**
     * Position of the highlighted entry; a value outside the list highlights nothing.
     */
    private int type;

    public QuestionTypeAdapter(Context context, List<String> list, int type) {
        this.context = context;
        this.mList = list;
        this.type = type;
    }

    public int getType() {
        return type;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_amount, viewGroup, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_question_amount);
        // A new listener is set on every bind and captures this row's position, so a recycled view
        // always acts for the row it now shows.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = i;
                // Redrawing every row moves the highlight from the old entry to the tapped one.
                notifyDataSetChanged();
            }
        });
        tv.setText(mList.get(i));
        // Both branches set the background and the text colour, so a recycled view loses any
        // earlier highlight.
        if (i == type) {
            tv.setBackgroundResource(R.drawable.bg_blue_radius4dp);
            tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.bg_white_radius4dp);
            tv.setTextColor(context.getResources().getColor(R.color.text_heavy));
        }
        return view;
    }
}
