/*
 * Builds one equal-width entry per LPShareModel passed to newInstance, reading the icon, label,
 * corner note and share type from each model. The list travels in the arguments bundle, while the
 * click listener is only a field set afterwards. Tapping an entry reports the model's share type
 * and closes the sheet; cancel just closes it.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.models.LPShareModel;

import java.util.ArrayList;

/**
 * The room's share sheet: one entry for each share target that the host lists (icon, label and an
 * optional corner note); a tap hands the target's type to the listener and closes the sheet.
 */
public class LPShareDialog extends DialogFragment {

    public interface LPShareClickListener {
        void onShareClick(int shareModel);
    }

    private static final String KEY_SHARE_LIST = "shareList";

    private LPShareClickListener listener;

    public static LPShareDialog newInstance(ArrayList<? extends LPShareModel> shareList) {
        LPShareDialog dialog = new LPShareDialog();
        Bundle args = new Bundle();
        // A null list is stored as an empty one, so onCreateView always finds a list and then
        // shows only the cancel button.
        args.putSerializable(KEY_SHARE_LIST, shareList == null ? new ArrayList<LPShareModel>() : shareList);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(LPShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_player_share, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.lp_dialog_player_share_container);
        @SuppressWarnings("unchecked")
        ArrayList<LPShareModel> shareList = (ArrayList<LPShareModel>) getArguments().getSerializable(KEY_SHARE_LIST);
        for (final LPShareModel model : shareList) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, model.getShareIconRes(), 0, 0);
            // With a corner note the label takes two lines, the icon text above the note.
            item.setText(model.hasCorner() ? model.getShareIconText() + "\n" + model.getCornerText() : model.getShareIconText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The int passed is the model's share type, not the model; with no listener
                    // the tap only closes the sheet.
                    if (listener != null) listener.onShareClick(model.getShareType());
                    dismissAllowingStateLoss();
                }
            });
            // Zero width with weight 1 splits the row evenly, so with four targets each takes a
            // quarter.
            list.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.findViewById(R.id.lp_dialog_player_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
