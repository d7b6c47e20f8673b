/*
 * Shows the feedback options as selectable rows in a RecyclerView and tracks which ones the user
 * has ticked. A row click flips the isSelected flag on that row's FeedbackItem. It then rebinds
 * every row so the box and text match the flag, and notifies the registered listener so the host
 * can recompute its state. getSelectedFeedback reads those same item objects, so it reflects the
 * latest toggles.
 */
package com.zenberix.playback.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberix.playback.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewCache> {
    private Context mContext;
    /**
     * Built once in the constructor; the adapter changes its items' selection flags in place and
     * never adds or removes entries.
     */
    private List<FeedbackItem> mFeedbackItems;
    private ISelectChangedListener mListener;

    public FeedbackAdapter(@NonNull Context context) {
        mContext = context;
        mFeedbackItems = FeedbackConfig.getFeedbackSelectors(context);
    }

    @Override
    public int getItemCount() {
        return mFeedbackItems == null ? 0 : mFeedbackItems.size();
    }

    /**
     * Returns a new list holding the currently selected item objects in display order, or an empty
     * list when nothing is ticked.
     */
    public List<FeedbackItem> getSelectedFeedback() {
        List<FeedbackItem> selectedFeedbackItems = new ArrayList<>();
        for(FeedbackItem item : mFeedbackItems) {
            if(item.isSelected) {
                selectedFeedbackItems.add(item);
            }
        }
        return selectedFeedbackItems;
    }

    public interface ISelectChangedListener {
        void onSelectChanged();
    }

    public void setSelectChangedListener(ISelectChangedListener listener) {
        mListener = listener;
    }

    /**
     * Caches a row's box and text views so binding does not search the layout again.
     */
    public static class ViewCache extends RecyclerView.ViewHolder {
        private ImageView feedbackSelectorBox;

        private TextView feedbackDesc;
        public ViewCache(@NonNull View itemView) {
            super(itemView);
            feedbackSelectorBox = (ImageView) itemView.findViewById(R.id.feedback_selector_box);
            feedbackDesc = (TextView) itemView.findViewById(R.id.feedback_desc);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewCache holder, int position) {
        FeedbackItem item = mFeedbackItems.get(position);
        if(item == null) return;
        holder.feedbackSelectorBox.setSelected(item.isSelected);
        holder.feedbackDesc.setSelected(item.isSelected);
        holder.feedbackDesc.setText(item.desc);
        // Each bind replaces the row's click listener, so a click toggles the item currently shown
        // in that row, even after the view has been recycled.
        holder.itemView.setOnClickListener((view) -> {
            item.isSelected = !item.isSelected;
            // A full refresh makes every row's box and text match the flipped flag before the
            // listener queries the selection.
            notifyDataSetChanged();
            if(mListener != null) {
                mListener.onSelectChanged();
            }
        });
    }

    @NonNull
    @Override
    public ViewCache onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wzzb_playback_item_feedback, parent, false);
        return new ViewCache(view);
    }
}
