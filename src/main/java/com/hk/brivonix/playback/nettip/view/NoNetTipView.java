/*
 * A tip bar is shown by attaching itself to the host Activity's content view and hidden by
 * detaching. Showing also arms a timer on the main looper that hides the bar after mDuration. The
 * context must be an Activity, since both show and hide cast it. show does nothing while the bar
 * is attached, and hide does nothing while it is detached.
 */
package com.hk.brivonix.playback.nettip.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hk.brivonix.live.R;

public class NoNetTipView extends LinearLayout {

    /**
     * In milliseconds; the 10 000 ms default lasts until setDuration is called with a positive
     * value.
     */
    private long mDuration = 10 * 1000;

    private Handler mThreadHandler;

    private ImageView mIcon;

    private TextView mText;

    public NoNetTipView(Context context) {
        this(context, null);
    }

    public NoNetTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoNetTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.live_layout_view_no_net_tip, this);

        // The auto-hide timer runs on the main looper, so no extra thread is needed.
        mThreadHandler = new Handler(Looper.getMainLooper());

        mIcon = findViewById(R.id.live_layout_view_no_net_tip_img);
        mText = findViewById(R.id.live_layout_view_no_net_tip_text);
    }

    public void hide() {
        if (getContext() == null) {
            return;
        }

        if (getParent() == null) {
            // 尚未显示，此处不进行隐藏动作
            return;
        }

        // Casting throws ClassCastException if the view was built with a non-Activity context.
        ViewGroup viewGroup = ((Activity) getContext()).findViewById(android.R.id.content);
        viewGroup.removeView(this);

        if (mThreadHandler == null) {
            return;
        }

        // 处理自动关闭消息
        mThreadHandler.removeCallbacksAndMessages(null);
    }

    public boolean isShowing() {
        // Attachment to any parent counts as showing, not only the content view.
        return getParent() != null;
    }

    /**
     * Affects the next show; a timer already posted keeps its old delay.
     */
    public void setDuration(long duration) {
        if (duration <= 0) {
            throw new IllegalArgumentException("duration should be greater than 0.");
        }
        mDuration = duration;
    }

    public void setIcon(@DrawableRes int icon) {
        // The views are found in initView, so the icon and text can be set before show.
        mIcon.setImageResource(icon);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void show() {
        if (getContext() == null) {
            return;
        }

        if (isShowing()) {
            // 已经开始显示
            return;
        }

        ViewGroup viewGroup = ((Activity) getContext()).findViewById(android.R.id.content);
        viewGroup.addView(this);

        // Clears any leftover timer so that only one auto-hide is pending.
        mThreadHandler.removeCallbacksAndMessages(null);
        mThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 超过 duration 后自动在主线程隐藏当前弹窗
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // hide detaches the view and clears the remaining callbacks, so a later
                        // show starts a new timer, e.g. 10 000 ms with the default.
                        hide();
                    }
                });
            }
        }, mDuration);
    }
}
