/*
 * Shows chapters as expandable group rows and their sections as child rows, reading both levels
 * from the arrays held by a ChapterListModel. Each row shows a name, an answered count, a topic
 * total and a progress bar. Recycled row views keep their subviews in a holder stored in the view
 * tag. Tapping a row's setting area packs the minor id, chapter id, section id, name and subject
 * name into a Bundle and starts QuestionSetting for a result, so the adapter must be built with a
 * ChapterListActivity as its context.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.ChapterListActivity;
import com.valravia.student.ui.activities.question.QuestionSetting;
import com.hk.brivonix.question.model.ChapterListModel;

public class ChapterAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Read again on every call rather than copied, so counts and rows follow whatever arrays the
     * model holds when the list asks; the model, its list and each group's children array must be
     * non-null.
     */
    private ChapterListModel model;
    /**
     * Sent unchanged as the "id" extra of every QuestionSetting launch, for chapter rows and
     * section rows alike.
     */
    private String minorId;
    private String subjectName;

    public ChapterAdapter(Context context, ChapterListModel model, String minorId, String subject) {
        this.context = context;
        this.model = model;
        this.minorId = minorId;
        this.subjectName = subject;
    }

    @Override
    public int getGroupCount() {
        return model.getList().length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return model.getList()[groupPosition].getChildren().length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return model.getList()[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return model.getList()[groupPosition].getChildren()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, and with hasStableIds false the list is told these ids may
        // change whenever the data does.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so a child id alone does not tell apart sections
        // of different chapters.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterHolder holder = null;
        if (convertView == null) {
            // Inflated only when the list offers no recycled view; the holder then spares later
            // binds the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_group, parent, false);
            holder = new ChapterHolder();
            holder.tvChapter = (TextView) convertView.findViewById(R.id.tv_chapter_info);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_answered_group);
            holder.tvAnswered = (TextView) convertView.findViewById(R.id.tv_answered_group);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_topic_amount_group);
            holder.llSetting = (LinearLayout) convertView.findViewById(R.id.ll_open_question_setting_group);
            holder.ivPlus = (ImageView) convertView.findViewById(R.id.iv_big_plus);
            holder.ivLine = (LinearLayout) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);//通过tag标记为此convertView标记
        } else {
            holder = (ChapterHolder) convertView.getTag(); //获取convertView之前设置的tag
        }

        // Icon and connector line are set in both branches because a recycled view can arrive in
        // either state; the line under an expanded chapter is shown only when it has at least one
        // section to connect to.
        if(isExpanded) {
            holder.ivPlus.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_class_collapse));
            if (model.getList()[groupPosition].getChildren().length > 0)
                holder.ivLine.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlus.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_class_expansion));
            holder.ivLine.setVisibility(View.GONE);
        }
        holder.tvChapter.setText(model.getList()[groupPosition].getName());
        int answered = model.getList()[groupPosition].getAnswered_amount();
        int amount = model.getList()[groupPosition].getTopic_amount();
        holder.tvAnswered.setText(answered + "");
        holder.tvAmount.setText(amount + "");
        // Max is set before progress so the bar scales to this chapter's total, e.g. 4 answered of
        // 10 fills 40 percent; ProgressBar clamps progress into 0..max, so a chapter with 0 topics
        // shows an empty bar.
        holder.pb.setMax(amount);
        holder.pb.setProgress(answered);
        // A new listener replaces the old one on every bind, so a recycled row opens the chapter
        // it now shows, read through the captured groupPosition when clicked.
        holder.llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int yid = model.getList()[groupPosition].getId();
                Bundle bundle = new Bundle();
                bundle.putString("id", minorId);
                bundle.putString("chapterid", String.valueOf(yid));
                // A section id of -1 marks a launch for a whole chapter, while child rows send the
                // real section id.
                bundle.putString("sectionid", String.valueOf(-1));
                bundle.putString("name", model.getList()[groupPosition].getName());
                bundle.putString("SUBJECTNAME", subjectName);

                // The launch goes through ChapterListActivity with request code 0 so that activity
                // receives the result; the cast throws ClassCastException if the context is any
                // other type.
                Intent intent = new Intent(context, QuestionSetting.class);
                intent.putExtras(bundle);
                ((ChapterListActivity)context).startActivityForResult(intent, 0);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SectionHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_child, parent, false);
            holder = new SectionHolder();
            holder.tvSection = (TextView) convertView.findViewById(R.id.tv_section_info);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_answered_child);
            holder.tvAnswered = (TextView) convertView.findViewById(R.id.tv_answered_child);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_topic_amount_child);
            holder.llSetting = (LinearLayout) convertView.findViewById(R.id.ll_open_question_setting_child);
            holder.ivAbove = (LinearLayout) convertView.findViewById(R.id.iv_line_above);
            holder.ivUnder = (LinearLayout) convertView.findViewById(R.id.iv_line_under);
            convertView.setTag(holder);//通过tag标记为此convertView标记

        } else {
            holder = (SectionHolder) convertView.getTag(); //获取convertView之前设置的tag
        }

        holder.tvSection.setText(model.getList()[groupPosition].getChildren()[childPosition].getName());
        int answered = model.getList()[groupPosition].getChildren()[childPosition].getAnswered_amount();
        int amount = model.getList()[groupPosition].getChildren()[childPosition].getTopic_amount();
        holder.tvAnswered.setText(answered + "");
        holder.tvAmount.setText(amount + "");
        holder.pb.setMax(amount);
        holder.pb.setProgress(answered);
        // Only the last section of a chapter hides its lower connector; e.g. with 3 sections,
        // childPosition 2 drops the line below while 0 and 1 show both lines.
        if(childPosition == model.getList()[groupPosition].getChildren().length -1)
            holder.ivUnder.setVisibility(View.GONE);
        else {
            holder.ivAbove.setVisibility(View.VISIBLE);
            holder.ivUnder.setVisibility(View.VISIBLE);
        }
        holder.llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int yid = model.getList()[groupPosition].getChildren()[childPosition].getId();
                Bundle bundle = new Bundle();
                bundle.putString("id", minorId);
                // The chapter id comes from the parent group and the section id from the child, so
                // QuestionSetting receives both levels of the tapped row.
                bundle.putString("chapterid", String.valueOf(model.getList()[groupPosition].getId()));
                bundle.putString("sectionid", String.valueOf(yid));
                bundle.putString("name", model.getList()[groupPosition].getChildren()[childPosition].getName());
                bundle.putString("SUBJECTNAME", subjectName);

                Intent intent = new Intent(context, QuestionSetting.class);
                intent.putExtras(bundle);
                ((ChapterListActivity)context).startActivityForResult(intent, 0);
            }
        });
        return convertView;
    }

    /**
     * Returning true lets the list deliver clicks on the child rows themselves, apart from their
     * setting area.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the subviews of one inflated chapter row so rebinding skips the lookups.
     */
    static class ChapterHolder {
        TextView tvChapter;
        TextView tvAnswered;
        TextView tvAmount;
        ImageView ivPlus;
        LinearLayout llSetting;
        ProgressBar pb;
        LinearLayout ivLine;
    }
    /**
     * Per-row cache for a section row, including the connector lines drawn above and below it.
     */
    static class SectionHolder {
        TextView tvSection;
        TextView tvAnswered;
        TextView tvAmount;
        LinearLayout llSetting;
        ProgressBar pb;
        LinearLayout ivAbove;
        LinearLayout ivUnder;
    }
}
