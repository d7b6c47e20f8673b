/*
 * Shows the preset feedback reasons as rows that can be switched on and off in a RecyclerView. The
 * list is built once from FeedbackConfig in the constructor. Each tap flips the item's isSelected
 * flag in place, redraws every row and notifies the one registered listener. getSelectedFeedback
 * later collects the flagged items in list order.
 */
package com.baijiahulian.live.ui.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.live.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewCache> {
    private Context mContext;
    private List<FeedbackItem> mFeedbackItems;
    private ISelectChangedListener mListener;

    public interface ISelectChangedListener {
        void onSelectChanged();
    }

    public FeedbackAdapter(Context context) {
        this.mContext = context;
        // Items are new unselected objects built from the string-array resource, so every adapter
        // starts with nothing selected.
        mFeedbackItems = FeedbackConfig.getFeedbackSelectors(mContext);
    }

    @Override
    public int getItemCount() {
        return mFeedbackItems == null ? 0 : mFeedbackItems.size();
    }

    /**
     * Returns a new list on each call, empty when nothing is selected; order follows the resource
     * array, e.g. items 0 and 2 selected gives [item0, item2].
     */
    public List<FeedbackItem> getSelectedFeedback() {
        List<FeedbackItem> itemList = new ArrayList<>();
        for (FeedbackItem item : mFeedbackItems) {
            if (item.isSelected) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    public void setSelectChangedListener(ISelectChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewCache holder, int position) {

        final FeedbackItem item = mFeedbackItems.get(position);
        if (null == item) {
            return;
        }
        // The box and the label both mirror the item's flag through their selected state.
        holder.feedbackSelectorBox.setSelected(item.isSelected);
        holder.feedbackDesc.setSelected(item.isSelected);
        holder.feedbackDesc.setText(item.desc);

        // The listener captures the item for this position; a recycled holder gets a new listener
        // on its next bind, so a click toggles the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelected = !item.isSelected;
                // Refreshing the whole list rebinds every row, so the new flag is drawn.
                notifyDataSetChanged();

                // The listener is optional; the dialog uses it to decide again whether submit is
                // allowed.
                if (null != mListener) {
                    mListener.onSelectChanged();
                }
            }
        });
    }

    @Override
    public ViewCache onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback, parent, false);
        return new ViewCache(view);
    }

    /**
     * Looks up the box and the label once for each inflated row.
     */
    public static class ViewCache extends RecyclerView.ViewHolder {
        private ImageView feedbackSelectorBox;
        private TextView feedbackDesc;

        public ViewCache(View itemView) {
            super(itemView);

            feedbackSelectorBox = (ImageView) itemView.findViewById(R.id.feedback_selector_box);
            feedbackDesc = (TextView) itemView.findViewById(R.id.feedback_desc);
        }
    }
}
