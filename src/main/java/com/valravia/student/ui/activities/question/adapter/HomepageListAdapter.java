/*
 * Lists category items by name and highlights the row at the stored chosen position with a visible
 * icon and green text, while every other row hides the icon and uses the heavy text color.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.hk.brivonix.question.model.CategoryUserItemModel;

import java.util.List;

public class HomepageListAdapter extends BaseAdapter {

    private List<CategoryUserItemModel> list;
    private Context context;
    /**
     * Index of the highlighted row; a value outside the list's range leaves every row
     * unhighlighted.
     */
    private int chosePos;

    public HomepageListAdapter(Context context, List<CategoryUserItemModel> list, int chose) {
        this.context = context;
        this.list = list;
        chosePos = chose;
    }

    /**
     * Only stores the index; rows show the new choice when the list next calls getView, for
     * example after notifyDataSetChanged.
     */
    public void setChosePos(int pos) {
        this.chosePos = pos;
    }

    public int getChosePos() {
        return chosePos;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_homepage_subject, parent, false);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_homepage_list_icon);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_homepage_list_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set icon visibility and color, so a recycled view that once held the
        // chosen row does not keep its highlight.
        if(chosePos == position) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.tv.setTextColor(context.getResources().getColor(R.color.green_600));
        } else {
            holder.iv.setVisibility(View.GONE);
            holder.tv.setTextColor(context.getResources().getColor(R.color.text_heavy));
        }

        holder.tv.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder{
        ImageView iv;
        TextView tv;
    }
}
