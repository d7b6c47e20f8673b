/*
 * Lists teachers in a fixed row layout with no empty text, showing each teacher's avatar as a
 * circle with the name beside it.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ImageLoader;

public class TeacherListViewAdapter extends StudentBaseQuickAdapter<CourseV1Model.MasterTeacher, BaseViewHolder> {

    public TeacherListViewAdapter() {
        super(R.layout.bizbase_teacher_list_item, "");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CourseV1Model.MasterTeacher item) {
        // The default avatar fills the image while loading and after a failed load.
        ImageLoader.with(helper.itemView.getContext())
                .placeholder(R.drawable.common_ic_mine_avatar_default)
                .error(R.drawable.common_ic_mine_avatar_default)
                .circleCrop()
                .load(item.avatar, (ImageView) helper.getView(R.id.bizbase_item_layout_teacher_avater_name_list_avater));

        // Name is set on every bind, overwriting the recycled row's text.
        helper.setText(R.id.bizbase_item_layout_teacher_avater_name_list_name, item.name);
    }
}
