/*
 * Shows one learning stage as a title above a three-column grid of tag cells. onCreate must run
 * first, because it builds the RecyclerView, its spacing and the adapter that bindData and
 * notifyDataChanged use. bindData reports a show event, sets the stage name and swaps in the
 * stage's tags. A tapped tag goes from the nested adapter's click handler to this view's listener,
 * which gets the tag together with this view, so the caller knows which stage it came from.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.learningTarget.adapter.LearningPhaseAdapter;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LearningPhaseItemView extends BaseConstraintLayout {

    private RecyclerView mRecyclerView;
    private LearningPhaseItemViewAdapter adapter;

    /**
     * Twenty dp converted to pixels once in onCreate; the item decoration reads it for edge and
     * gap spacing.
     */
    private int mDp20;

    private LearningPhaseAdapter.OnLearningTargetClickListener mLearningTargetClickListener;

    public LearningPhaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningPhaseItemView(Context context) {
        super(context);
    }

    /**
     * position is only sent in the analytics parameters; it does not affect layout.
     */
    public void bindData(LearningTargetModel.Stage data, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(position));
        params.put("name", data.name);
        params.put("id", data.id);
        HubbleUtil.onShowEvent(getContext(), "40352187", params);
        viewQuery.id(R.id.bizbase_learning_phase_item_parent).view(TextView.class).setText(data.name);

        // A null or empty channel list clears the grid so no previous stage's tags remain.
        if (data.channels != null && !data.channels.isEmpty()) {
            adapter.replaceData(data.channels);
        } else {
            adapter.replaceData(new ArrayList<>());
        }
    }

    /**
     * The tag argument is not read; every cell is rebound, so convert restyles each tag from its
     * current localSelected flag.
     */
    public void notifyDataChanged(LearningTargetModel.Tag data) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_learning_phase_item);
        int dp16 = DpPx.dip2px(getContext(), 16);
        mDp20 = DpPx.dip2px(getContext(), 20);
        mRecyclerView = viewQuery.id(R.id.bizbase_learning_phase_item_child_list).view(RecyclerView.class);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        // Spacing for the three-column grid: the outer side of an edge column gets the full 20 dp
        // and each inner side half of it, so two neighbouring cells leave 20 dp between them. With
        // mDp20 at 60 px, position 0 gets left 60 and right 30, position 1 gets 30 and 30,
        // position 2 gets 30 and 60, and positions 3 to 5 repeat this.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = mDp20;
                    outRect.right = mDp20 / 2;
                } else if ((parent.getChildAdapterPosition(view) + 1) % 3 == 0) {
                    outRect.right = mDp20;
                    outRect.left = mDp20 / 2;
                } else {
                    outRect.left = mDp20 / 2;
                    outRect.right = mDp20 / 2;
                }
                // Every cell gets 16 dp beneath it, including the last row.
                outRect.bottom = dp16;
            }
        });

        adapter = new LearningPhaseItemViewAdapter();

        mRecyclerView.setAdapter(adapter);
        // The adapter's callBack argument is dropped and this view is passed instead, so the outer
        // listener can tell which stage view holds the tapped tag.
        adapter.setLearningTargetClickListener((data, callBack) -> {
            if (mLearningTargetClickListener != null) {
                mLearningTargetClickListener.onTargetClick(data, LearningPhaseItemView.this);
            }
        });
    }

    public void setLearningTargetClickListener(LearningPhaseAdapter.OnLearningTargetClickListener li) {
        mLearningTargetClickListener = li;
    }

    /**
     * Grid adapter for one stage's tags; it only styles and reports them, and leaves the selection
     * state to whoever handles the click.
     */
    public static class LearningPhaseItemViewAdapter extends StudentBaseQuickAdapter<LearningTargetModel.Tag, BaseViewHolder> {

        private LearningPhaseAdapter.OnLearningTargetClickListener mLearningTargetClickListener;

        public LearningPhaseItemViewAdapter() {
            super(R.layout.bizbase_learning_phase_item_child, "");
        }

        private boolean isSelect(LearningTargetModel.Tag data) {
            return data.localSelected;
        }

        public void setLearningTargetClickListener(LearningPhaseAdapter.OnLearningTargetClickListener li) {
            mLearningTargetClickListener = li;
        }

        @Override
        protected void convert(BaseViewHolder helper, final LearningTargetModel.Tag data) {
            final TextView name = helper.getView(R.id.bizbase_adapter_view_learning_phase_item_name);
            name.setText(data.name);

            // The else branch resets background, colour and weight as well, because a recycled
            // cell keeps the styling of the tag it showed before.
            if (isSelect(data)) {
                name.setBackground(mContext.getResources().getDrawable(R.drawable.bizbase_shape_r_t_ffeee5_r16));
                name.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF5F00));
                name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                name.setBackground(mContext.getResources().getDrawable(R.drawable.bizbase_shape_r_t_f8f8f8_r16));
                name.setTextColor(mContext.getResources().getColor(R.color.resource_library_333333));
                name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // A show event is sent each time a cell is bound, so scrolling or notifyDataChanged
            // reports the same tag again; the click handler below reuses this map.
            HashMap<String, String> params = new HashMap<>();
            params.put("index", String.valueOf(helper.getAdapterPosition()));
            params.put("name", data.name);
            params.put("id", String.valueOf(data.id));
            HubbleUtil.onShowEvent(mContext, "40352187", params);

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HubbleUtil.onShowEvent(mContext, "40352278", params);

                    if (mLearningTargetClickListener != null) {
                        // No stage view is known here, so null is passed; the listener set by
                        // LearningPhaseItemView replaces it with the outer view.
                        mLearningTargetClickListener.onTargetClick(data, null);
                    }
                }
            });
        }
    }
}
