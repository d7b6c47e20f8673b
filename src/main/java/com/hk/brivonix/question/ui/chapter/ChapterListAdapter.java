/*
 * Binds a chapter model to a two-level list. Groups are the entries of model.getList(), and
 * children are each group's getChildren() sections. Every read of the model is wrapped so that a
 * bad index or missing array is reported to Bugly, and the method falls back to null, 0 or the row
 * unchanged. Rows are recycled through holder objects stored as view tags. A tap on a section row
 * or on a group's practice button opens practice setup through QuestionJumper, with -1 as the
 * section id for a whole chapter.
 */
package com.hk.brivonix.question.ui.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.brivonix.question.util.QuestionJumper;
import com.tencent.bugly.crashreport.CrashReport;

public class ChapterListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ChapterListModel model;
    /**
     * Both are passed unchanged to every practice jump and are not used for display.
     */
    private String minorId,subjectName;

    public ChapterListAdapter(Context context,ChapterListModel model,String minorId,String subjectName) {
        this.context = context;
        this.model = model;
        this.minorId = minorId;
        this.subjectName = subjectName;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An out-of-range position or null array is reported and yields null instead of throwing.
        try {
            return model.getList()[groupPosition].getChildren()[childPosition];
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
              ViewGroup parent) {
        SectionHolder holder;
        // A holder is created only for a newly inflated row; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_list_item_chapter_child, parent, false);
            holder = new SectionHolder();
            holder.sortNumber = convertView.findViewById(R.id.question_list_item_chapter_child_sort);
            holder.title = convertView.findViewById(R.id.question_list_item_chapter_child_title);
            holder.practiceAmount = convertView.findViewById(R.id.question_list_item_chapter_child_practice_amount);
            ImageView practiceBtn = convertView.findViewById(R.id.question_list_item_chapter_child_practice_btn);
            convertView.setTag(holder);
        } else {
            holder =  (SectionHolder)convertView.getTag();
        }

        try {
            // Numbers are 1-based and padded to two digits: child 0 shows "01", child 9 shows
            // "10", and child 99 shows "100" unpadded.
            int sort = childPosition + 1;
            String sortStr = String.valueOf(sort);
            sortStr = sortStr.length() == 1 ? "0" + sortStr : sortStr;
            holder.sortNumber.setText(sortStr);
            holder.title.setText(model.getList()[groupPosition].getChildren()[childPosition].getName());
            int answeredAmount = model.getList()[groupPosition].getChildren()[childPosition].getAnswered_amount();
            int totalAmount = model.getList()[groupPosition].getChildren()[childPosition].getTopic_amount();
            // The format string gets the answered count first and the total second.
            holder.practiceAmount.setText(String.format(context.getString(R.string.question_already_practice_amount),answeredAmount,totalAmount));
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }

        // The listener is set on every bind because a recycled row may now stand for another
        // position; it captures the current final positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chapter id and the section id, so practice is limited to this
                // section.
                QuestionJumper.practiceSetting(minorId,
                        String.valueOf(model.getList()[groupPosition].getId()),
                        String.valueOf(model.getList()[groupPosition].getChildren()[childPosition].getId()),
                        model.getList()[groupPosition].getChildren()[childPosition].getName(), subjectName);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A null list or missing children gives 0 through the catch, so the group shows no
            // children.
            return model.getList()[groupPosition].getChildren().length;
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        try {
            return model.getList()[groupPosition];
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        try {
            return model.getList().length;
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterHolder holder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_list_item_chapter_group, parent, false);
            holder = new ChapterHolder();
            holder.info = convertView.findViewById(R.id.question_list_item_chapter_group_info);
            holder.alreadyPracticeAmount = convertView.findViewById(R.id.question_list_item_chapter_group_already_practice_amount);
            holder.practiceButton = convertView.findViewById(R.id.question_list_item_chapter_group_practice_btn);
            holder.bigPlusIcon = convertView.findViewById(R.id.question_list_item_chapter_group_big_plus);
            holder.bottomLine = convertView.findViewById(R.id.question_list_item_chapter_group_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder)convertView.getTag();
        }

        // The icon is set on every bind because a recycled row may carry the other group's state.
        if (isExpanded) {
            holder.bigPlusIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.question_ic_class_collapse));
        } else {
            holder.bigPlusIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.question_ic_class_expansion));
        }

        try {
            holder.info.setText(model.getList()[groupPosition].getName());
            int answeredAmount = model.getList()[groupPosition].getAnswered_amount();
            int totalAmount = model.getList()[groupPosition].getTopic_amount();
            holder.alreadyPracticeAmount.setText(String.format(context.getString(R.string.question_already_practice_amount),answeredAmount,totalAmount));
            // Only the last group shows the bottom line; with 5 groups it is visible at position 4
            // alone.
            if(model.getList().length == (groupPosition + 1)){
                holder.bottomLine.setVisibility(View.VISIBLE);
            }else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }


        holder.practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 as the section id starts practice for the whole chapter from the group's
                // button.
                QuestionJumper.practiceSetting(minorId,
                        String.valueOf(model.getList()[groupPosition].getId()),
                        String.valueOf(-1),
                        model.getList()[groupPosition].getName(), subjectName);
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Holders keep the looked-up views so that recycled rows skip findViewById.
     */
    static class ChapterHolder{
        ImageView practiceButton;
        TextView info;
        TextView alreadyPracticeAmount;
        ImageView bigPlusIcon;
        View bottomLine;
    }

    static class SectionHolder{
        TextView sortNumber;
        TextView title;
        TextView practiceAmount;
    }
}
