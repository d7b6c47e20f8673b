/*
 * Binds each directions entry of a course test description to one row of a quick-adapter list,
 * writing the entry's title and content into the row's two text views.
 */
package com.hk.brivonix.practice.ui.coursetestexplain.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.CourseTestDescModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class CourseTestExplainAdapter extends StudentBaseQuickAdapter<CourseTestDescModel.DirectionsBean, BaseViewHolder> {

    public CourseTestExplainAdapter() {
        super(R.layout.practice_recycle_item_test_desc, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTestDescModel.DirectionsBean item) {
        // A null entry skips both setText calls, so a recycled row keeps whatever text it showed
        // before.
        if (item != null) {
            helper.setText(R.id.item_test_desc_title, item.getTitle());
            helper.setText(R.id.item_test_desc_content, item.getContent());
        }
    }
}
