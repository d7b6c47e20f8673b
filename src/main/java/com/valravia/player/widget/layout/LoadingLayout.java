/*
 * Loading overlay with a hint, a subject, and optional buffer-size and percent texts, shown and
 * hidden through its own visibility.
 */
package com.valravia.player.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valravia.player.R;

public class LoadingLayout extends FrameLayout {

    private ProgressBar progressView;
    private TextView percentView;
    private TextView hintView;
    private TextView bufferView;
    private TextView subjectView;

    public LoadingLayout(Context context) {
        super(context);
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_playersdk_loader, this);

        progressView = (ProgressBar) findViewById(R.id.layout_playersdk_loader_progressbar);
        hintView = (TextView) findViewById(R.id.layout_playersdk_loader_hint);
        bufferView = (TextView) findViewById(R.id.layout_playersdk_loader_buffer_size);
        percentView = (TextView) findViewById(R.id.layout_playersdk_loader_persent);
        subjectView = (TextView) findViewById(R.id.layout_playersdk_loader_subject);

        // Progress range is 0 to 100.
        progressView.setMax(100);
    }

    /**
     * Hint and subject are always set. The buffer and percent texts are hidden when null or empty
     * and shown with their text otherwise, so values from an earlier call never linger. Example:
     * show(h, null, "45%", s) hides the buffer text and shows 45%.
     */
    public void show(String hint, String buffersize, String percent, String subject) {
        setVisibility(VISIBLE);
        hintView.setText(hint);
        subjectView.setText(subject);
        if (TextUtils.isEmpty(buffersize)) {
            bufferView.setVisibility(GONE);
        } else {
            bufferView.setVisibility(VISIBLE);
            bufferView.setText(buffersize);
        }
        if (TextUtils.isEmpty(percent)) {
            percentView.setVisibility(GONE);
        } else {
            percentView.setVisibility(VISIBLE);
            percentView.setText(percent);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both give false.
     */
    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }
}
