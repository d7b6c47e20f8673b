/*
 * Shows a list of year choices and marks the one whose value matches the year passed to setYear
 * with an accent text colour and a visible icon. Other rows get grey text and no icon. Rows
 * recycle their views through a ViewHolder kept in each view's tag. setYear has to be called
 * before the list draws, because every row compares its value against that field.
 */
package com.hk.brivonix.question.ui.wrong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.WrongOptionItemModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class WrongYearAdapter extends BaseAdapter {

    private Context context;
    private List<WrongOptionItemModel> list;
    /**
     * Selected year, compared with each item's getValue(); if it is still null when a row is
     * drawn, equals throws, the catch reports it, and the row keeps its new text but the recycled
     * colour and icon state.
     */
    private String year;

    public WrongYearAdapter(Context context, List<WrongOptionItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public WrongOptionItemModel getItem(int i) {
        // Returns null only for a null list; an out-of-range index still throws from List.get.
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View conView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View view;
        // A fresh row is inflated only when there is no recycled view; its child views are looked
        // up once and cached in the holder.
        if (conView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.question_list_item_homepage_subject, viewGroup, false);
            RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.question_list_item_homepage_subject_root);
            holder.icon = (ImageView) view.findViewById(R.id.question_list_item_homepage_subject_icon);
            holder.name = (TextView) view.findViewById(R.id.question_list_item_homepage_subject_name);
            view.setTag(holder);
        } else {
            view = conView;
            // A recycled view always carries a holder, because every inflated view had one set as
            // its tag.
            holder = (ViewHolder) view.getTag();
        }
        try {
            WrongOptionItemModel model = list.get(position);
            holder.name.setText(model.getText());
            // Both branches set colour and visibility, so a recycled row never keeps the highlight
            // of the year it showed before.
            if (year.equals(model.getValue())) {
                holder.name.setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.resource_library_6D6D6E));
                holder.icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while binding is posted to Bugly as a caught exception, and the row is
            // still returned.
            CrashReport.postCatchedException(e);
        }
        return view;
    }

    public void setYear(String year) {
        this.year = year;
    }

    static class ViewHolder {
        TextView name;
        ImageView icon;
    }
}
