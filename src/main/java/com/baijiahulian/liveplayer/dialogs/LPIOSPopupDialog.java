/*
 * A plain Dialog, not a fragment, whose content is a vertical LinearLayout pinned to the bottom of
 * the window. setItems rebuilds the rows each time it is called. The click listener is read only
 * when a row is tapped, so it may be set before or after the items.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;

/**
 * Action sheet at the bottom of the screen: one row per item and a cancel row. A tap on an item
 * closes the sheet and reports the item's 1-based position.
 */
public class LPIOSPopupDialog extends Dialog {

    public interface LPIOSPopupDialogItemClickListener {
        void OnItemClick(int position);
    }

    private final LinearLayout container;
    private LPIOSPopupDialogItemClickListener listener;

    public LPIOSPopupDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(context.getResources().getColor(R.color.lp_bg_grey));
        setContentView(container);
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setItems(String... items) {
        container.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // Positions are 1-based: with items A and B, tapping B reports 2.
            final int position = i + 1;
            addRow(items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs.
                    dismiss();
                    if (listener != null) listener.OnItemClick(position);
                }
            });
        }
        // The cancel row is always last and only closes the sheet.
        addRow(getContext().getString(R.string.lp_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(LPIOSPopupDialogItemClickListener listener) {
        this.listener = listener;
    }

    private void addRow(String text, View.OnClickListener onClick) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels, so at density 2.0 each side gets 28 px of padding.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(onClick);
        container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
