/*
 * Lists course items in one caller-chosen row layout with caller-supplied empty text, but the bind
 * step is empty, so each row stays exactly as inflated.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class ChannelDataAdapter extends StudentBaseQuickAdapter<CourseV1Model.CourseV1, BaseViewHolder> {

    public ChannelDataAdapter(int layoutResId, String emptyText) {
        super(layoutResId, emptyText);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CourseV1Model.CourseV1 item) {

    }

}
