// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which Maven Central does not serve (3.x, in
// another package, cannot stand in).
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the status and navigation bars of an activity's or dialog's window: the content is laid
 * out under a (by default transparent) status bar, and a title bar can be padded down by the
 * status bar's height so it stays readable.
 */
public class ImmersionBar {
    private static final Map<Object, ImmersionBar> BARS = new HashMap<>();

    private final Window window;
    private final Object key;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean darkFont;
    private boolean transparentNavigation;
    private View titleBar;

    private ImmersionBar(Object key, Window window) {
        this.key = key;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return of(activity, activity.getWindow());
    }

    public static ImmersionBar with(DialogFragment fragment, Dialog dialog) {
        return of(dialog, dialog.getWindow());
    }

    private static ImmersionBar of(Object key, Window window) {
        ImmersionBar bar = BARS.get(key);
        if (bar == null) {
            bar = new ImmersionBar(key, window);
            BARS.put(key, bar);
        }
        return bar;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        transparentNavigation = true;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        statusBarColor = ContextCompat.getColor(window.getContext(), colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int colorRes) {
        navigationBarColor = ContextCompat.getColor(window.getContext(), colorRes);
        transparentNavigation = false;
        return this;
    }

    /** Dark status bar icons and text, for a light status bar. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /**
     * The view at the top of the content, which init() pads down by the status bar's height.
     * The second argument (whether the bar color also tints the status bar) has no effect here.
     */
    public ImmersionBar titleBar(View view, boolean statusBarFlag) {
        titleBar = view;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        // Needs Android 5.0 here for setStatusBarColor and setNavigationBarColor, while
        // ImmersionBar 2.x also handled Android 4.4 through translucent flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (transparentNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // Only the standard light-status-bar flag is set, which takes effect from Android 6.0;
        // ImmersionBar 2.x also set dark icons through MIUI's and Flyme's own window settings.
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        if (titleBar != null) {
            padTitleBar(titleBar);
        }
    }

    /** Pads the view once; the padding it got is remembered in its tag under this view's id. */
    private void padTitleBar(View view) {
        int statusBarHeight = getStatusBarHeight(view);
        Object padded = view.getTag(view.getId() == View.NO_ID ? -1 : view.getId());
        if (padded != null || statusBarHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        if (view.getId() != View.NO_ID) {
            view.setTag(view.getId(), statusBarHeight);
        }
    }

    private static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Forgets this window's settings; the next with() starts from the defaults. */
    public void destroy() {
        BARS.remove(key);
    }
}
