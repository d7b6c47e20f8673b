/*
 * Base for dialog fragments that gives the window a transparent background, a computed size, dim
 * and gravity, while subclasses supply and bind the layout. onCreate sets the dialog theme and
 * calls onSetup. onCreateView captures the window, reads isBottomStyle, sizes the window from the
 * margin hooks or the size getters, inflates getLayoutId and passes the view to bindContentView.
 * onStart then applies dim, the bottom-only animation and the gravity from setWindowParams. The
 * window, bottomStyle and size fields are shared across these steps, so the hooks run in that
 * order.
 */
package com.hk.zenvenix.common.ui.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class BaseDialogFragment extends DialogFragment {

    protected boolean bottomStyle = false;

    /**
     * Defaults used when both margins are 0, unless getDialogHeight or getDialogWidth is
     * overridden.
     */
    protected int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    // 全屏状态dialog左右边距
    private int landscapeMargin = 0;
    // 全屏状态dialog上下边距
    private int portraitMargin = 0;
    protected View contentView;
    private Window window;

    /**
     * Uses the window captured in onCreateView, so call this only after the view is created.
     */
    protected void setDialogSize(int width, int height) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度高度
        window.setLayout(width, height);
    }

    protected int getDialogHeight() {
        return dialogHeight;
    }

    protected int getDialogWidth() {
        return dialogWidth;
    }

    protected int getAnimStyle() {
        return R.style.BJBaseDialogFragmentAnim;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyTheme_Dialog);    // 设置自己的style
        onSetup();

    }

    protected void onSetup() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // Cached here because onStart and setWindowParams read the field instead of calling
        // isBottomStyle again.
        bottomStyle = isBottomStyle();

        // Must run before the dialog gets its content, which DialogFragment sets from the view
        // returned here.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // 全屏状态dialog左右边距
        landscapeMargin = getLandscapeMargin();
        if (landscapeMargin != 0) {
            // A nonzero margin is taken off both sides of the screen width, e.g. width 1080 and
            // margin 40 give 1000.
            dialogWidth = ScreenUtil.getScreenWidth(getActivity()) - landscapeMargin * 2;
        } else {
            dialogWidth = getDialogWidth();
        }

        // 全屏状态下dialog上下边距
        portraitMargin = getPortraitMargin();
        if (portraitMargin != 0) {
            // The status bar height is removed as well, e.g. height 1920, status bar 60 and margin
            // 100 give 1920 - 60 - 200 = 1660.
            dialogHeight = ScreenUtil.getScreenHeight(getActivity()) - ScreenUtil.getStatusBarHeight(getActivity()) - portraitMargin * 2;
        } else {
            dialogHeight = getDialogHeight();
        }
        int layoutId = getLayoutId();

        // The content frame only supplies layout params; attachToRoot is false because
        // DialogFragment attaches the view itself.
        contentView = inflater.inflate(layoutId, (ViewGroup) window.findViewById(android.R.id.content), false);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度高度
        window.setLayout(dialogWidth, dialogHeight);

        bindContentView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            // If the base start fails, the error is reported with the class name appended and the
            // window setup below is skipped.
            CrashReport.postCatchedException(new Throwable(e.getMessage() + this.getClass().getSimpleName()));
            return;
        }

        // safe check
        if (getDialog() == null) {
            onCreateDialog(null);
        }

        Window window = getDialog().getWindow();

        // 去除对话框上边分割线
        try {
            // Looks the divider up by name and clears it when present; any failure is only
            // printed.
            int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View dividerView = getDialog().findViewById(dividerId);
            if (dividerView != null) {
                dividerView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 自定义动画只适用于托底对话框
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();
        // FLAG_DIM_BEHIND makes dimAmount take effect; the amount is 0.5 unless getDimAmount is
        // overridden.
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        if (bottomStyle) {
            attributes.windowAnimations = getAnimStyle();
        }

        // Runs after dim and animation are set, so an override can change any attribute before all
        // of them are applied together.
        setWindowParams(attributes);

        window.setAttributes(attributes);
    }

    /**
     * 设置布局位置，默认水平垂直居中， 底部托单状态时设置标志位底部显示(需要视情况调整)
     */
    protected void setWindowParams(WindowManager.LayoutParams attributes) {
        if (bottomStyle) {
            attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            attributes.gravity = Gravity.CENTER;
        }
    }


    protected float getDimAmount() {
        return 0.5f;
    }

    protected abstract void bindContentView(View contentView);

    protected abstract boolean isBottomStyle();

    protected abstract int getLandscapeMargin();

    protected abstract int getPortraitMargin();

    protected abstract int getLayoutId();

}
