/*
 * Shows learning-target tags as pill chips in a fixed row layout with no empty text. Each chip is
 * styled from the tag's local selection flag and labelled with the tag name.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class CourseCategoryAdapter extends StudentBaseQuickAdapter<LearningTargetModel.Tag, BaseViewHolder> {

    public CourseCategoryAdapter() {
        super(R.layout.bizbase_learning_phase_item_child, "");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, LearningTargetModel.Tag item) {
        TextView nameTextView = (TextView) helper.getView(R.id.bizbase_adapter_view_learning_phase_item_name);
        // Selected tags get the light pill with pale grey text, all others the slightly darker
        // pill with dark text, so rebinding after the flag changes swaps both.
        if (item.localSelected) {// 选中
            nameTextView.setBackground(helper.itemView.getContext().getResources().getDrawable(R.drawable.resource_library_shape_r_t_0_fafafa_r100));
            nameTextView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.resource_library_CCCCCC));
        } else {
            nameTextView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.resource_library_333333));
            nameTextView.setBackground(helper.itemView.getContext().getResources().getDrawable(R.drawable.resource_library_shape_r_t_0_f8f8f8_r100));
        }
        nameTextView.setText(item.name);
        // Reset on each bind so a recycled chip keeps no earlier text style.
        nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
