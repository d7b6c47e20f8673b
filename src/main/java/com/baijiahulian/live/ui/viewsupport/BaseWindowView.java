/*
 * Base class for views shown directly through WindowManager rather than inside an activity layout.
 * The constructor inflates the subclass layout, builds layout params and calls onViewInflated.
 * show() adds the root view. dismiss() removes it, either now or by posting to the handler, and
 * autoDismiss schedules that removal. After one dismissal, every reference is cleared, so the
 * instance cannot be shown again.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

public abstract class BaseWindowView {

    /**
     * Created with no explicit looper, so it binds to the constructing thread's looper. That
     * thread must have one, and dismiss() compares against it.
     */
    private final Handler mHandler = new Handler();
    // 自动dismiss
    private Runnable mAutoDismissRunnable;

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected ViewGroup rootView;
    private boolean isShowing;

    public BaseWindowView(Context context) {
        this.context = context;
        // getLayoutId runs from the base constructor, before any subclass field initializers, so
        // it must not depend on subclass state.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = createLayoutParams();
        mAutoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismissDialog(true);
            }
        };
        // Also called before the subclass constructor body runs.
        onViewInflated(rootView);
    }

    protected abstract @LayoutRes
    int getLayoutId();

    protected void onViewInflated(View rootView) {
        // initialize the view
    }

    /**
     * A no-op when the view is not showing or its references are already cleared. Any pending
     * auto-dismiss is removed first, so it cannot fire a second time.
     */
    private void dismissDialog(boolean immediate) {
        if (isNull(windowManager) || isNull(rootView) || !isShowing)
            return;
        mHandler.removeCallbacks(mAutoDismissRunnable);
        if (immediate) {
            windowManager.removeViewImmediate(rootView);
        } else {
            windowManager.removeView(rootView);
        }
        isShowing = false;
        // After this, show() returns early because windowManager and rootView are null, so the
        // instance is single-use.
        clearReferences();
    }

    public void autoDismiss(long delayMillis) {
        mHandler.postDelayed(mAutoDismissRunnable, delayMillis);
    }

    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window never takes focus, and touches outside it pass through to the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return params;
    }

    protected void clearReferences() {
        context = null;
        windowManager = null;
        layoutParams = null;
        mAutoDismissRunnable = null;
        rootView = null;
    }

    protected boolean isNull(Object obj) {
        return null == obj;
    }

    /**
     * Removes the view right away when called on the handler's thread. Otherwise it posts the
     * dismiss runnable to that thread, because removal must happen on the thread that owns the
     * view.
     */
    public void dismiss() {
        if (Looper.myLooper() == mHandler.getLooper())
            dismissDialog(true);
        else
            mHandler.post(mAutoDismissRunnable);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * isShowing is set only after addView succeeds.
     */
    public void show() {
        if (isNull(windowManager) || isNull(rootView))
            return;
        windowManager.addView(rootView, layoutParams);
        isShowing = true;
    }

}
