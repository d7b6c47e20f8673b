/*
 * Dialog fragment that builds a share panel in init. newInstance stores the share models and
 * setListener stores the callback. init then adds one TextView per model to the layout's
 * container. A tap passes the model's share type to the listener and dismisses the dialog.
 */
package com.zenberix.playback.util;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.liveplayer.models.LPShareModel;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.playback.ui.R;

import java.util.ArrayList;

/**
 * The share panel of the playback: one entry a share channel; a tap reports the channel's share
 * type to the listener and closes the panel.
 */
public class PBShareDialog extends BaseDialogFragment {

    public interface OnShareTypeListener {
        void onShare(int shareType);
    }

    private ArrayList<? extends LPShareModel> shareList;
    private OnShareTypeListener listener;

    public static PBShareDialog newInstance(ArrayList<? extends LPShareModel> shareList) {
        PBShareDialog dialog = new PBShareDialog();
        // Kept in a field, not in the arguments Bundle, so a fragment recreated by the system has
        // a null list and shows no entries.
        dialog.shareList = shareList;
        return dialog;
    }

    public void setListener(OnShareTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_share_pbcore;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        LinearLayout container = contentView.findViewById(R.id.pb_share_container);
        // A null list leaves the container empty.
        if (shareList == null) {
            return;
        }
        for (final LPShareModel model : shareList) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER_VERTICAL);
            // The padding is 24 raw pixels, not dp.
            item.setPadding(24, 24, 24, 24);
            item.setText(model.getShareIconText());
            // The icon resource goes on the left; zero for the other sides means no drawable
            // there.
            item.setCompoundDrawablesWithIntrinsicBounds(model.getShareIconRes(), 0, 0, 0);
            item.setOnClickListener(v -> {
                // With no listener set, a tap only closes the panel.
                if (listener != null) {
                    listener.onShare(model.getShareType());
                }
                dismissAllowingStateLoss();
            });
            container.addView(item);
        }
    }
}
