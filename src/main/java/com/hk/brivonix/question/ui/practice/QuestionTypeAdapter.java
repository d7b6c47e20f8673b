/*
 * Binds practice-type labels into a three-column RecyclerView grid that allows one selection. The
 * selected index lives in the type field: each bind marks the matching item selected, a click
 * moves the selection to the tapped item, and getType reports the result.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.question.R;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.TypeHolder> {

    /**
     * Items per row; position % COLUMNS picks left, center or right alignment within the row.
     */
    private static final int COLUMNS = 3;
    /**
     * Last view marked selected; it is unselected when another item is clicked.
     */
    private View selectedView;
    private Context context;
    private List<String> mList;
    private int type;

    public QuestionTypeAdapter(Context context, List<String> mList, int type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    /**
     * The position is stored as a tag because the click listener is created once per holder and
     * must read the holder's current position.
     */
    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        holder.itemText.setText(mList.get(position));
        holder.itemText.setSelected(position == type);
        holder.itemText.setTag(R.id.adapter_item_position, position);

        if (position == type) {
            selectedView = holder.itemText;
        }

        // A recycled view keeps the rules it had from its earlier bind, so they are cleared first.
        // This assumes the item's parent is a RelativeLayout, otherwise the cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

        // E.g. position 4 gives mod 1, so the item is centered in its row.
        int mod = position % COLUMNS;
        if (mod == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if (mod == 1) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_list_item_practice_type, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public int getType() {
        return type;
    }


    class TypeHolder extends RecyclerView.ViewHolder {

        TextView itemText;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.question_list_item_practice_btn);
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                    type = pos;
                    v.setSelected(true);
                    // Only the previously selected view is cleared; views off screen take the new
                    // state from type on their next bind.
                    if (selectedView != null && selectedView != v) {
                        selectedView.setSelected(false);
                    }
                    selectedView = v;
                }
            });
        }
    }

}
