/*
 * Builds the quick-reply list by appending one padded, clickable TextView per message to a
 * LinearLayout that the caller passes in. Tapping a row hands that row's text to the listener.
 */
package com.baijiahulian.live.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.zenberix.livecore.utils.DisplayUtils;

/**
 * 聊天快捷发送面板：每条快捷语一行，点击即发送
 */
public class QuickSendController {

    public interface OnItemClickListener {
        void onItemClick(String msg);
    }

    private final Activity activity;
    private final LinearLayout container;
    /**
     * Read at click time, so a listener set after rows were added still receives their clicks.
     * When it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public QuickSendController(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each call appends a new row and nothing deduplicates, so adding the same text twice shows it
     * twice.
     */
    public void addView(final String msg) {
        TextView textView = new TextView(activity);
        // 8 dp converted to pixels for the current screen density, used on all four sides.
        int padding = DisplayUtils.dip2px(activity, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
        textView.setText(msg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(msg);
                }
            }
        });
        container.addView(textView);
    }
}
