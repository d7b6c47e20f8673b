/*
 * Shows one numbered cell per entry of stateArray in a grid, coloured by that entry's value.
 * Tapping a cell stores its position and a case flag in static fields of QuestionExerciseActivity,
 * then calls analysisAll on the hosting PracticeReportActivity, so the context passed in must be
 * that activity or the cast fails. The constructor also flattens the question list into an
 * ItemInfo array with one entry per ordinary question and one per sub-topic of each type-4
 * question. getModelListLength and getQuestionInfoModel walk the list by the same rule so that the
 * array size matches what is filled.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.PracticeReportActivity;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.hk.brivonix.question.model.ItemInfo;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.QuestionListModel;

import java.util.ArrayList;
import java.util.List;

public class ReportGridAdapter extends BaseAdapter {
    private Context context;
    private QuestionListModel model;
    /**
     * One int per grid cell: its length sets the cell count, and the values 0, 1 and 2 select
     * white, blue or red styling.
     */
    private int[] stateArray;
    private QuestionItemInfoModel infoModel;

    public ReportGridAdapter(Context context, QuestionListModel model, int[] stateArray) {
        this.context = context;
        this.model = model;
        this.stateArray = stateArray;
        this.infoModel = getQuestionInfoModel(model);
    }

    /**
     * Builds the flat index in a list first and then copies it into an array sized by
     * getModelListLength. Example: three questions where the second is type 4 with two topics give
     * four infos: (type 1, page 0), (type 4, page 1, case 0 of 2), (type 4, page 1, case 1 of 2),
     * (type 1, page 2).
     */
    private QuestionItemInfoModel getQuestionInfoModel(QuestionListModel model) {
        QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
        // The size must equal the number of items added below; both loops use the same counting
        // rule, which keeps the copy loop inside the array bounds.
        ItemInfo[] itemInfos = new ItemInfo[getModelListLength(model)];
        List<ItemInfo> itemInfoList = new ArrayList<>();
        for (int i = 0; i < model.getList().length; i++) {
            // Case questions (type 4) get one entry per sub-topic
            if (model.getList()[i].getType() == 4) {
                for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
                    ItemInfo item = new ItemInfo();
                    // Each sub-entry keeps the outer page index i as pagerNumber and records its
                    // own sub-topic index j along with the total sub-topic count.
                    item.setCasePagerNumber(model.getList()[i].getTopic_list().length);
                    item.setPaperType(4);
                    item.setCasePaperIndex(j);
                    item.setPagerNumber(i);
                    itemInfoList.add(item);
                }
            } else {
                ItemInfo item = new ItemInfo();
                item.setPaperType(1);
                item.setPagerNumber(i);
                itemInfoList.add(item);
            }
        }
        for (int i = 0; i < itemInfoList.size(); i++) {
            itemInfos[i] = itemInfoList.get(i);
        }
        questionItemInfoModel.setInfos(itemInfos);
        return questionItemInfoModel;
    }

    /**
     * A type-4 question adds the length of its topic_list, so it adds nothing if that list is
     * empty; every other type adds exactly one.
     */
    private int getModelListLength(QuestionListModel model) {
        int count = 0;
        for (int i = 0; i < model.getList().length; i++) {
            if (model.getList()[i].getType() == 4) {
                for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
                    count++;
                }
            } else {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        // The cell count comes from stateArray alone and does not depend on the size of infoModel.
        return stateArray.length;
    }

    @Override
    public Object getItem(int position) {
        return stateArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReportGridAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_report, parent, false);
            holder = new ReportGridAdapter.ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_report_item);
            convertView.setTag(holder);
        } else {
            holder = (ReportGridAdapter.ViewHolder) convertView.getTag();
        }
        // Cell labels are 1-based, so position 0 shows "1".
        holder.tv.setText(position + 1 + "");
        switch (stateArray[position]) {
            case 0:
                holder.tv.setTextColor(context.getResources().getColor(R.color.text_heavy));
                holder.tv.setBackgroundResource(R.drawable.bg_white_radius3dp);
                break;
            case 1:
                holder.tv.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv.setBackgroundResource(R.drawable.bg_blue_radius3dp);
                break;
            case 2:
                holder.tv.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv.setBackgroundResource(R.drawable.bg_red_radius3dp);
                break;
        }
        // The listener is set again on every bind, so a recycled view always captures the position
        // it currently shows.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static state is written before analysisAll runs, so that call sees
                // the tapped position.
                QuestionExerciseActivity.mPosition = position;
                QuestionExerciseActivity.caseCurrent = true;
                ((PracticeReportActivity) context).analysisAll();
            }
        });
        return convertView;
    }


    /**
     * Caches the TextView so that findViewById runs only when a new cell view is inflated.
     */
    static class ViewHolder {
        TextView tv;
    }
}
