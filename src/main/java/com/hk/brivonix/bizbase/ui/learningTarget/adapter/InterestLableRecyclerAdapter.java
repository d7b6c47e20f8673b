/*
 * Binds tags as RecyclerView labels that toggle independently, with no limit on how many are
 * chosen. The constructor seeds selectList with the tags flagged localSelected; convertItem styles
 * each label from that list, logs a show event and installs a click handler that adds or removes
 * the tag and flips the label in place. Callers read the result through getSelectList.
 */
package com.hk.brivonix.bizbase.ui.learningTarget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestLableRecyclerAdapter extends StudentBaseQuickAdapter<LearningTargetModel.Tag, BaseViewHolder> {

    private List<LearningTargetModel.Tag> selectList = new ArrayList<>();

    public InterestLableRecyclerAdapter(List<LearningTargetModel.Tag> data) {
        super(R.layout.bizbase_intererst_label_recycler_page_item, "");
        // A null or empty list leaves the selection empty; the tags are not passed to the base
        // adapter here.
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).localSelected) {
                    this.selectList.add(data.get(i));
                }
            }
        }
    }

    public List<LearningTargetModel.Tag> getSelectList() {
        return selectList;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, final LearningTargetModel.Tag item) {
        final TextView contentView = holder.getView(R.id.bizbase_item_interest_label_recycler_content);
        final Context context = holder.itemView.getContext();
        // Position at bind time, used only as the index in the logged events.
        final int position = holder.getPosition();
        contentView.setText(item.name);
        final HashMap map = new HashMap();
        map.put("index", String.valueOf(position));
        map.put("name", item.name);
        HubbleUtil.onShowEvent(context, "43457463", map);
        if (selectList.contains(item)) {
            contentView.setSelected(true);
            contentView.setTextColor(context.getResources().getColor(R.color.resource_library_FF6C00));
        } else {
            contentView.setSelected(false);
            contentView.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HubbleUtil.onClickEvent(context, "43457432", map);
                // Toggles in place without notifying the adapter; list, colour and selected flag
                // change together, so a later bind reads the same state from selectList.
                if (contentView.isSelected()) {    //是选中状态
                    selectList.remove(item);
                    contentView.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
                } else {    //是未选中状态
                    selectList.add(item);
                    contentView.setTextColor(context.getResources().getColor(R.color.resource_library_FF6C00));
                }
                contentView.setSelected(!contentView.isSelected());
            }
        });
    }
}
