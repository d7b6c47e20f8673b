/*
 * Renders a grouped lesson picker in which each item is either a group title (type 0) or a lesson
 * row (type 1). Layouts are registered per type, and convert branches on the holder's view type.
 * Lesson rows show their index and, when progress is above zero, a "done" style with a percentage.
 * Tapping a row passes its lessonNumber to the callback given at construction.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.SectionSelectModel;

import java.util.List;

public class SectionSelectItemGroupAdapter extends BaseMultiItemQuickAdapter<SectionSelectModel.SectionItem, BaseViewHolder> {

    /**
     * May be null, in which case row taps do nothing.
     */
    private final ItemClickCallback mItemClickCallback;

    public SectionSelectItemGroupAdapter(ItemClickCallback itemClickCallback, List<SectionSelectModel.SectionItem> data) {
        super(data);
        // 0: group title, 1: section item
        addItemType(0, R.layout.study_recycler_item_section_select_title);
        addItemType(1, R.layout.study_recycler_item_section_select);
        mItemClickCallback = itemClickCallback;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SectionSelectModel.SectionItem sectionItem) {
        // Any other view type binds nothing.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                TextView titleView = baseViewHolder.getView(R.id.student_view_section_select_item_group_title);
                titleView.setText(sectionItem.title);
                break;
            case 1:
                RelativeLayout itemLayout = baseViewHolder.getView(R.id.student_recycler_item_section_select_layout);
                TextView orderTv = baseViewHolder.getView(R.id.student_recycler_item_section_select_order_tv);
                TextView rateTv = baseViewHolder.getView(R.id.student_recycler_item_section_select_rate_tv);
                orderTv.setText(sectionItem.idx + "");

                // Example: progress 40 gives the done backgrounds and "40%"; progress 0 or below
                // gives the undone style.
                if (sectionItem.progress > 0) {
                    itemLayout.setBackgroundResource(R.drawable.study_shape_section_select_item_done);

                    rateTv.setBackgroundResource(R.drawable.study_bg_section_select_item_done);
                    rateTv.setText(sectionItem.progress + "%");
                } else {
                    itemLayout.setBackgroundResource(R.drawable.study_shape_section_select_item_undone);

                    rateTv.setBackgroundResource(R.drawable.study_bg_section_select_item_undone);
                    // Text is cleared explicitly because holders are recycled, and a previous
                    // row's percentage would otherwise remain.
                    rateTv.setText("");
                }

                // The listener is set again on each bind so it captures the current item's
                // lessonNumber.
                baseViewHolder.itemView.setOnClickListener((View v) -> {
                    if (mItemClickCallback != null) {
                        mItemClickCallback.onItemClick(sectionItem.lessonNumber);
                    }
                });
                break;
        }
    }

    public interface ItemClickCallback {
        void onItemClick(String sectionNo);
    }
}
