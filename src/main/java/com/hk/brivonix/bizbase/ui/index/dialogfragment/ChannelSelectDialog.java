/*
 * Dialog that lists channels in a three-column grid and reports the one tapped. newInstance stores
 * the list and the currently selected id in the arguments bundle. bindViews reads them back,
 * builds the spaced grid, and highlights the item whose channelId equals that id. Tapping an item
 * calls the OnChannelSelectListener if one is set and then dismisses; the close button only
 * dismisses. Because setCancelable(false) blocks back-press and outside-touch cancelling, these
 * two paths are how the code here closes it.
 */
package com.hk.brivonix.bizbase.ui.index.dialogfragment;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;

public class ChannelSelectDialog extends StudentBaseDialogFragment {

    /**
     * Null unless set, in which case an item tap only dismisses the dialog.
     */
    private OnChannelSelectListener mOnChannelSelectListener;
    /**
     * Set in bindViews before the adapter is attached, so it is ready when getItemOffsets divides
     * it for the half gaps.
     */
    private int mDp20;


    /**
     * Passing data through arguments lets the fragment be recreated with it. The keys "object" and
     * "id" must match those read in bindViews.
     */
    public static ChannelSelectDialog newInstance(String selectChannelId, ArrayList<ChannelModel.Channel> object) {
        ChannelSelectDialog channelSelectDialog = new ChannelSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("object", object);
        bundle.putString("id", selectChannelId);
        channelSelectDialog.setArguments(bundle);
        return channelSelectDialog;
    }

    /**
     * No outer margin in either orientation; horizontal spacing comes entirely from the grid
     * decoration.
     */
    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_channel_select;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnChannelSelectListener {
        void onChannelSelect(ChannelModel.Channel channel);
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.mOnChannelSelectListener = listener;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }


    @Override
    protected void bindViews(ViewQuery query) {
        RecyclerView recyclerView = (RecyclerView) query.id(R.id.bizbase_dialog_channel_select_list).view();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mDp20 = DpPx.dip2px(getContext(), 20);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Rows below the first get top spacing; outer columns get the full side margin.
                if (parent.getChildAdapterPosition(view) > 2) {
                    // Division happens before multiplication: if mDp20 is 60px the top gap is
                    // 60/5*4 = 48px, and 62px also gives 12*4 = 48px.
                    outRect.top = mDp20 / 5 * 4;
                }
                // Column is position % 3. Position 3 is left (left mDp20, right mDp20/2), 4 is
                // middle (mDp20/2 on both sides), 5 is right because (5+1)%3 == 0 (left mDp20/2,
                // right mDp20). Neighbours are thus one mDp20 apart.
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
            }
        });
        setCancelable(false);
        // getArguments() is non-null only when the dialog was built with newInstance; the plain
        // constructor leaves it null and this line throws.
        ArrayList<ChannelModel.Channel> channelList = getArguments().getParcelableArrayList("object");
        String id = getArguments().getString("id");
        // The selected id is handed over once and never changes while the dialog is shown, so the
        // highlight does not move before dismissal.
        ChannelSelectAdapter adapter = new ChannelSelectAdapter(R.layout.bizbase_learning_phase_item_child, "", id);
        recyclerView.setAdapter(adapter);
        adapter.replaceData(channelList);
        query.id(R.id.bizbase_dialog_channel_select_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Inner, non-static class so item clicks can reach the enclosing dialog's listener and
     * dismissAllowingStateLoss.
     */
    public class ChannelSelectAdapter extends StudentBaseQuickAdapter<ChannelModel.Channel, BaseViewHolder> {
        private String mLastSelectedId;

        public ChannelSelectAdapter(int layoutResId, String emptyText, String lastSelectedId) {
            super(layoutResId, emptyText);
            mLastSelectedId = lastSelectedId;
        }

        @Override
        protected void convertItem(BaseViewHolder helper, ChannelModel.Channel item) {
            TextView textView = helper.getView(R.id.bizbase_adapter_view_learning_phase_item_name);
            // item.channelId must be non-null. A null selected id matches no item, so nothing is
            // highlighted.
            if (item.channelId.equals(mLastSelectedId)) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bizbase_shape_r_t_ffeee5_r16));
                textView.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF5F00));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bizbase_shape_r_t_f8f8f8_r16));
                textView.setTextColor(mContext.getResources().getColor(R.color.resource_library_2D2D2D));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            }
            textView.setText(item.name);

            // A new listener is set on every bind so it captures the current item. The callback
            // runs before dismissal, and dismissAllowingStateLoss does not throw if the host's
            // state was already saved.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChannelSelectListener != null) {
                        mOnChannelSelectListener.onChannelSelect(item);
                    }
                    dismissAllowingStateLoss();
                }
            });
        }
    }

}
