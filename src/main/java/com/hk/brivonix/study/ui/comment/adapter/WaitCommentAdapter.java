/*
 * Binds pending-comment items into a quick-adapter list, handing each row's drawing to the custom
 * item view found in the row layout.
 */
package com.hk.brivonix.study.ui.comment.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.WaitCommentItem;
import com.hk.brivonix.study.ui.comment.view.WaitCommentItemView;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class WaitCommentAdapter extends StudentBaseQuickAdapter<WaitCommentItem, BaseViewHolder> {

    private static final String EVENT_ID_SHOW = "936255";

    public WaitCommentAdapter() {
        // The base adapter takes both the row layout and a fixed event id at construction.
        super(R.layout.study_recycler_item_comment_wait, EVENT_ID_SHOW);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitCommentItem item) {
        // The cast requires the row layout's item view to be a WaitCommentItemView, and the
        // adapter position is passed along with the item.
        View itemViewContent = helper.getView(R.id.student_recycler_item_comment_wait_item);
        ((WaitCommentItemView) itemViewContent).bindData(item, helper.getAdapterPosition());
    }

}
