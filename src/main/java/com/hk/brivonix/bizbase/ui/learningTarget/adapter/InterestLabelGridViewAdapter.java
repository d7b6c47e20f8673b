/*
 * Backs a grid of tag labels in which a tap leaves at most one tag selected. The constructor seeds
 * selectList with every tag flagged localSelected and copies the tags into its own list; getView
 * styles each label from selectList and logs a show event. Tapping an unselected label replaces
 * the selection with that tag and redraws the grid, tapping the selected one keeps it; both cases
 * then call the registered listener, which can read the result through getSelectList.
 */
package com.hk.brivonix.bizbase.ui.learningTarget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestLabelGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<LearningTargetModel.Tag> data = new ArrayList<>();
    private OnInterestItemClickListener onClickListener;

    /**
     * Tags drawn as selected; the constructor may put several here, but any tap on an unselected
     * label reduces it to that one tag. getSelectList returns this same list object.
     */
    private List<LearningTargetModel.Tag> selectList = new ArrayList<>();

    /**
     * data must be non-null; the adapter keeps its own list, while the Tag objects themselves are
     * shared with the caller.
     */
    public InterestLabelGridViewAdapter(Context context, List<LearningTargetModel.Tag> data) {
        this.context = context;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).localSelected) {
                this.selectList.add(data.get(i));
            }
        }
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<LearningTargetModel.Tag> getSelectList() {
        return selectList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder = null;
        // View reuse: a new row is inflated and its holder stored as the view tag, a recycled row
        // gets its holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bizbase_intererst_label_first_page_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.bizbase_item_interest_label_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        v = convertView;
        // The show event is logged on every bind, so the rebinds after notifyDataSetChanged log
        // again; the same map is reused for the click event.
        final HashMap map = new HashMap();
        map.put("index", String.valueOf(position));
        map.put("name", data.get(position).name);
        HubbleUtil.onShowEvent(context, "14510011", map);
        holder.contentView.setText(data.get(position).name);
        // Membership uses List.contains and so depends on Tag.equals; selected labels get the
        // FF6C00 colour resource, others the 5D5D5D one.
        if (selectList.contains(data.get(position))) {
            holder.contentView.setSelected(true);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.resource_library_FF6C00));
        } else {
            holder.contentView.setSelected(false);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
        }
        // holder is reassigned above, so a final copy is taken for the listener to capture.
        final ViewHolder b = holder;
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HubbleUtil.onClickEvent(context, "14509819", map);
                // Decides from the view's selected state set at bind time, not from selectList.
                if (b.contentView.isSelected()) {    //是选中状态
                    if (onClickListener != null) {
                        onClickListener.onInterestItemClick();
                    }
                } else {    //是未选中状态
                    // Clearing first keeps only the tapped tag; notifyDataSetChanged rebinds every
                    // label so the previous one is drawn unselected.
                    selectList.clear();
                    selectList.add(data.get(position));
                    b.contentView.setTextColor(context.getResources().getColor(R.color.resource_library_FF6C00));
                    notifyDataSetChanged();
                    if (onClickListener != null) {
                        onClickListener.onInterestItemClick();
                    }
                }

            }
        });
        return v;
    }

    private class ViewHolder {
        TextView contentView;
    }

    public interface OnInterestItemClickListener {
        void onInterestItemClick();
    }

    public void setOnInterestItemClickListener(OnInterestItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
