/*
 * Shows each course as a grid cell that displays its name and is colored by its selection flag,
 * and keeps at most one course selected. A tap on an unselected cell either moves the existing
 * selection to it and redraws the whole list, or, if nothing was selected yet, marks the tapped
 * cell in place.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseSelectModel;

public class CourseSelectItemAdapter extends BaseQuickAdapter<CourseSelectModel.CourseSelectItem, BaseViewHolder> {
    
    public CourseSelectItemAdapter() {
        super(R.layout.study_recycler_item_course_select_grid);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, CourseSelectModel.CourseSelectItem item) {
        // The position is read when the row is bound and is used later inside the click handler to
        // pick the item that becomes selected.
        final int adapterPosition = helper.getAdapterPosition();
        TextView tv_course_name = helper.getView(R.id.student_recycler_item_course_select_grid_name);
        tv_course_name.setText(!TextUtils.isEmpty(item.name) ? item.name : "");
        tv_course_name.setTextColor(item.isSelected ? mContext.getResources().getColor(R.color.resource_library_FF6C00) :
                mContext.getResources().getColor(R.color.resource_library_5D5D5D));
        tv_course_name.setSelected(item.isSelected);
        tv_course_name.setOnClickListener(v -> {
            // Tapping a cell that is already selected does nothing, so a selection can never be
            // cleared from here.
            if (!item.isSelected) {
                int index = 0;
                //之前已有选中项时，转移选中状态
                while (index < getData().size()) {
                    // The first selected item found is cleared and the tapped one is set, then a
                    // full refresh recolors both cells.
                    if (getData().get(index).isSelected) {
                        getData().get(index).isSelected = false;
                        getData().get(adapterPosition).isSelected = true;
                        notifyDataSetChanged();
                        break;
                    } else if (index == getData().size() - 1) {
                        tv_course_name.setSelected(true);
                        getData().get(adapterPosition).isSelected = tv_course_name.isSelected();
                        if (mContext != null) {
                            tv_course_name.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF6C00));
                        }
                        break;
                    }
                    index++;
                }
            }
        });
    }
}
