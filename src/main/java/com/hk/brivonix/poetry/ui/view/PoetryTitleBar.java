/*
 * Title bar with a back icon, a title text, a loading spinner and a background-music toggle icon,
 * inflated from a layout and added as this frame's child. Clicks on the back and music icons go to
 * onClick. The music state lives in AppCacheHolder's yinyue flag, and the icon and its spinning
 * animation mirror that flag. A registered OnBackClickListener replaces the default back action
 * and is told each time the music flag flips.
 */
package com.hk.brivonix.poetry.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.ToastUtils;

public class PoetryTitleBar extends FrameLayout implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private ImageView iv;
    /**
     * Public and also set through setOnBackClickListener; when it is null, the back icon finishes
     * the hosting Activity.
     */
    public OnBackClickListener listener;
    private ImageView yinYueClose;
    private ProgressBar progressBar;

    public PoetryTitleBar(Context context) {
        this(context, null);
    }

    public PoetryTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.poetry_view_title_bar, null);
        back = layout.findViewById(R.id.poetry_view_title_bar_back);
        title = layout.findViewById(R.id.poetry_view_title_bar_title);
        iv = layout.findViewById(R.id.poetry_view_title_bar_iv);
        yinYueClose = layout.findViewById(R.id.poetry_view_title_bar_yinyue_close);
        progressBar = layout.findViewById(R.id.poetry_view_title_bar_progressbar);
        iv.setOnClickListener(this);
        yinYueClose.setOnClickListener(this);
        // Lets touches on the back container also reach the back icon over a widened area.
        setTouchDelegate(back, iv);
        addView(layout);
    }

    //设置旋转动画
    private void setAnimation() {
        // One full turn about the icon's center every 3000 ms, at a linear rate and repeating
        // without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        yinYueClose.setAnimation(rotateAnimation);
    }

    //设置不停止动画
    private void setImageResourceDone() {
        yinYueClose.setImageResource(R.drawable.poetry_yinyue);
        setAnimation();
    }

    //设置停止动画
    private void setImageResourceNotDone() {
        yinYueClose.setImageResource(R.drawable.poetry_yinyueguanbi);
        yinYueClose.clearAnimation();
    }

    /**
     * Takes the delegate's hit rect at call time and grows it by 200 px to the right and bottom.
     * It then installs that rect on the parent, so touches in that area of the parent are
     * forwarded to the delegate.
     */
    private void setTouchDelegate(final View parent, final View delegate) {
        Rect rect = new Rect();
        delegate.getHitRect(rect);
        rect.right += 200;
        rect.bottom += 200;
        parent.setTouchDelegate(new TouchDelegate(rect, delegate));
    }

    /**
     * Shows the progress bar when isLoading is true and otherwise sets it to GONE; a call asking
     * for the current state changes nothing.
     */
    public void isShowProgressbar(boolean isLoading) {
        if (isLoading) {
            if (progressBar.getVisibility() == VISIBLE) return;
            progressBar.setVisibility(VISIBLE);
        } else {
            if (progressBar.getVisibility() != VISIBLE) return;
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.poetry_view_title_bar_iv) {
            // Without a listener, the context is cast to Activity and finished, so this default
            // needs the bar to sit in an Activity context.
            if (listener != null) {
                listener.onClickListener();
            } else {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.poetry_view_title_bar_yinyue_close) {
            // Plays the click sound, then flips the persisted music flag. On becomes off with the
            // static icon, and off becomes on with the spinning icon, each with a short toast.
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            // Disabled while the flag is switched and re-enabled at the end.
            yinYueClose.setEnabled(false);
            if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
                setImageResourceNotDone();
                AppCacheHolder.getAppCacheHolder().savePoetryYinYueFlag(false);
                ToastUtils.showShortToast(getContext(), "背景音效关闭");
            } else {
                setImageResourceDone();
                AppCacheHolder.getAppCacheHolder().savePoetryYinYueFlag(true);
                ToastUtils.showShortToast(getContext(), "背景音效开启");
            }
            if (listener != null) {
                // The flag is read back from the cache after saving, so the listener receives the
                // new state.
                listener.onYinYueClickListener(yinYueClose, AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag());
            }
            yinYueClose.setEnabled(true);
        }

    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTextSize(float size) {
        title.setTextSize(size);
    }

    public void setYinYueCloseVisible(boolean isVisible) {
        if (isVisible) {
            // The icon and animation are refreshed only on a change from hidden to visible, so
            // repeated calls do not restart the spin.
            if (yinYueClose.getVisibility() != VISIBLE) {
                yinYueClose.setVisibility(VISIBLE);
                if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
                    setImageResourceDone();
                } else {
                    setImageResourceNotDone();
                }
            }
        } else {
            if (yinYueClose.getVisibility() == VISIBLE) {
                yinYueClose.setVisibility(GONE);
            }
        }
    }

    public interface OnBackClickListener {
        void onClickListener();

        void onYinYueClickListener(ImageView yinYueClose, boolean yinYueFlag);
    }
}
