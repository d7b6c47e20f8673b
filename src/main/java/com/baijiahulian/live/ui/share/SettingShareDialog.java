/*
 * Shows a right-docked, full-height sharing panel that lists share channels in a two-column grid
 * and reports the chosen channel's share type to a registered listener. The channel list and an
 * optional panel width come from the fragment arguments in init, where the RecyclerView, its
 * adapter and the item click handler are also set up. The private adapter and view holder read the
 * dialog's shareChannels field directly, so they show whatever list init stored. A tap dismisses
 * the dialog whether or not a listener was set, and onDestroy detaches the click support from the
 * RecyclerView.
 */
package com.baijiahulian.live.ui.share;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.live.ui.R;
import com.zenberix.playback.util.PBRecyclerItemClickSupport;
import com.baijiahulian.live.ui.utils.LPShareModel;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;

import java.util.ArrayList;

public class SettingShareDialog extends BaseDialogFragment {

    /**
     * Sets no arguments; the share list and width are read from the arguments in init.
     */
    public static SettingShareDialog newInstance() {
        return new SettingShareDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lp_dialog_share;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.live_transparent));
        // The list is kept as read from the arguments; if the key is absent this is null and the
        // adapter reports zero items.
        shareChannels = (ArrayList<LPShareModel>) arguments.getSerializable(SHARE_CHANNELS);
        recyclerView = contentView.findViewById(R.id.lp_dialog_share_recycler);
        // Bundle.getInt yields 0 when the key is missing, which setWindowParams treats as "use the
        // fallback width".
        windowWidth = arguments.getInt("profiled_screen_dialog_width");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        LPShareAdapter adapter = new LPShareAdapter();
        recyclerView.setAdapter(adapter);

        // The click position indexes shareChannels directly, so the adapter's item order and the
        // list order must stay the same.
        PBRecyclerItemClickSupport
                .addTo(recyclerView)
                .setOnItemClickListener(new PBRecyclerItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                       if (listener != null){
                            listener.onShareClick(shareChannels.get(position).getShareType());
                       }
                        // Runs after the callback and even when no listener is set, so any tap
                        // closes the panel; the state-loss variant keeps it from throwing if state
                        // was already saved.
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null){
            // Detaches the click support from the RecyclerView; the null check covers a destroy
            // that happens before init assigned the field.
            PBRecyclerItemClickSupport.removeFrom(recyclerView);
        }
    }


    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        super.setWindowParams(layoutParams);
        layoutParams.gravity = Gravity.RIGHT;
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // The fallback fills the Point with the display size, so a zero windowWidth gives a
        // quarter of the screen width.
        layoutParams.width = windowWidth == 0 ? size.x / 4 : windowWidth;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.LiveBaseDialogAnim;
        // A zero dim amount leaves the content behind the side panel undimmed.
        layoutParams.dimAmount = 0f;
    }

    private class LPShareViewHolder extends RecyclerView.ViewHolder{
        LPShareViewHolder(View itemView) {
            super(itemView);
            ivShareIcon = itemView.findViewById(R.id.lp_item_share_image);
            tvShareTitle = itemView.findViewById(R.id.lp_item_share_title_text);
            tvShareCorner = itemView.findViewById(R.id.lp_item_share_corner_text);
        }

        private ImageView ivShareIcon;
        private TextView tvShareTitle;
        private TextView tvShareCorner;
    }

    private class LPShareAdapter extends RecyclerView.Adapter<LPShareViewHolder>{

        @NonNull
        @Override
        public LPShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View shareView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_list, parent, false);
            return new LPShareViewHolder(shareView);
        }

        @Override
        public void onBindViewHolder(@NonNull LPShareViewHolder holder, int position) {
            holder.ivShareIcon.setImageResource(shareChannels.get(position).getShareIconRes());
            holder.tvShareTitle.setText(shareChannels.get(position).getShareIconText());
            // Because view holders are recycled, the else branch must hide the corner label
            // explicitly, or a label from an earlier bound item would remain visible.
            if (shareChannels.get(position).hasCorner()){
                holder.tvShareCorner.setVisibility(View.VISIBLE);
                holder.tvShareCorner.setText(shareChannels.get(position).getCornerText());
            }else {
                holder.tvShareCorner.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so binding never reaches a null shareChannels.
            return shareChannels != null && shareChannels.size() != 0 ? shareChannels.size() : 0;
        }
    }

    /**
     * May be set before or after the dialog is shown; the click handler reads the field only when
     * a tap happens.
     */
    public void setListener(LPShareClickListener listener) {
        this.listener = listener;
    }

    private int windowWidth;
    private ArrayList<LPShareModel> shareChannels;
    private final static String SHARE_CHANNELS = "share_channels";
    private RecyclerView recyclerView;
    private LPShareClickListener listener;
    public interface LPShareClickListener{
        void onShareClick(int type);
    }
}
