/*
 * Renders each learning stage as one row holding a freshly built LearningPhaseItemView, and
 * forwards tag taps from those views to the single listener set by the owner.
 */
package com.hk.brivonix.bizbase.ui.learningTarget.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.customview.LearningPhaseItemView;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class LearningPhaseAdapter extends StudentBaseQuickAdapter<LearningTargetModel.Stage, BaseViewHolder> {

    private OnLearningTargetClickListener mLearningTargetClickListener;

    public LearningPhaseAdapter() {
        super(R.layout.bizbase_adapter_item_common_container, "");
    }

    public void setLearningTargetClickListener(OnLearningTargetClickListener learningTargetClickListener) {
        mLearningTargetClickListener = learningTargetClickListener;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, LearningTargetModel.Stage item) {
        // Stages with no channels get no item view.
        if (item == null || item.channels == null) {
            return;
        }
        LinearLayout container = (LinearLayout) holder.getView(R.id.bizbase_course_card_adapter_cobtainer);
        // Clears the recycled container before adding, so a reused row holds only the current
        // stage's view.
        container.removeAllViews();
        LearningPhaseItemView itemView = new LearningPhaseItemView(holder.itemView.getContext());
        itemView.bindData(item, holder.getAdapterPosition());
        // Reads the listener at tap time, so one set after binding still receives taps; with none
        // set, taps are dropped.
        itemView.setLearningTargetClickListener((tag, v) -> {
            if (mLearningTargetClickListener != null) {
                mLearningTargetClickListener.onTargetClick(tag, v);
            }
        });
        container.addView(itemView);
    }

    public interface OnLearningTargetClickListener {
        void onTargetClick(LearningTargetModel.Tag tag, LearningPhaseItemView view);
    }
}
