/*
 * Binds each filter option into a grid cell and marks as selected, in the highlight colour, the
 * cell whose filterText equals the current filter key. Taps are reported to the registered
 * listener with that option's filterText. The current key is read at bind time, so after
 * setFilterText only cells bound later reflect it.
 */
package com.hk.brivonix.study.ui.studyTask.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskFilter;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskFilterItemLisenter;

public class TaskSelectItemAdapter extends BaseQuickAdapter<StudyTaskFilter.TaskFilter, BaseViewHolder> {
    //之前 选中 的
    private String mCourrentFilterText;
    private Context mContext;
    private IStudyTaskFilterItemLisenter mOnItemClickListener;

    public TaskSelectItemAdapter(String courrentFilterText, Context context) {
        super(R.layout.study_recycler_item_course_select_grid);
        this.mCourrentFilterText = courrentFilterText;
        this.mContext = context;
    }

    public void setFilterText(String text) {
        mCourrentFilterText = text;
    }

    /**
     * Must be called before any cell is tapped, since the click handler calls the listener without
     * a null check.
     */
    public void setmTaskFilteClickListener(IStudyTaskFilterItemLisenter onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudyTaskFilter.TaskFilter item) {
        TextView studyResourceSelectItem = helper.getView(R.id.student_recycler_item_course_select_grid_name);
        studyResourceSelectItem.setText(!TextUtils.isEmpty(item.displayText) ? item.displayText : "");
        // Keeps the option's key on the view itself under the adapter_item_data tag id.
        studyResourceSelectItem.setTag(R.id.adapter_item_data, item.filterText);
        // equals is called on the item's key, so a null current key simply leaves every cell
        // unselected.
        boolean isSelected = item.filterText.equals(mCourrentFilterText);
        studyResourceSelectItem.setSelected(isSelected);
        Resources resources = mContext.getResources();
        studyResourceSelectItem.setTextColor(isSelected ? resources.getColor(R.color.resource_library_FF6C00) : resources.getColor(R.color.resource_library_5D5D5D));
        studyResourceSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(item.filterText);
            }
        });

    }
}
