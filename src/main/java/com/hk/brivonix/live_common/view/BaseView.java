/*
 * A LinearLayout base for custom views, with lifecycle hooks, content inflation, toasts, a loading
 * dialog and a bitmap snapshot. Both constructors call onCreate, so subclasses inflate their
 * content there. onResume, onPause and onResult are empty until a subclass overrides them, and
 * onDestory dismisses the loading dialog if it is showing. The loading dialog is created lazily
 * and is shown only inside an Activity that is not finishing.
 */
package com.hk.brivonix.live_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 自定义view基类
 */
public class BaseView extends LinearLayout {
    /**
     * One MATCH_PARENT params instance is set on every view added by both setContentView methods,
     * so each added view fills this layout in both directions.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
            .MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private LoadingDialog progressDialog;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs before any subclass field initializers, so an override must not rely on its
        // own class's fields; BaseView's params is already set at this point.
        onCreate();
    }

    public BaseView(Context context) {
        super(context);
        onCreate();
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
        // Only a dialog that is showing gets dismissed, and the dialog object is kept.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissLoading();
        }
    }

    public void setContentView(int id) {
        // Inflating with a null root drops the layout root's own layout attributes, which is why
        // params is applied; each call adds another child without removing earlier ones.
        View view = LayoutInflater.from(getContext()).inflate(id, null);
        view.setLayoutParams(params);
        addView(view);
        ViewQuery.with(view);
    }

    public void setClickContentView(int id, ViewGroup parent) {
        // The parent is used only while inflating; the inflated root is not attached to it and is
        // resized and added to this view below.
        View view = LayoutInflater.from(getContext()).inflate(id, parent, false);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * @param msg 屏幕居中显示Toast
     */
    public void showMiddleToast(String msg) {
        ToastUtils.showShortToast(msg, Gravity.CENTER);
    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(getContext().getApplicationContext(), msg);
    }

    public void showProgressDialog() {
        // The dialog is created on first request, even when the check below then keeps it hidden.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
        }

        // 判断是否在activity中才去显示
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                progressDialog.showLoading();
            }
        }
    }

    public void dismissProgressDialog() {
        // With no dialog or no Activity context, nothing could have been shown, so there is
        // nothing to dismiss.
        if (progressDialog == null || !(getContext() instanceof Activity)) {
            return;
        }
        progressDialog.dismissLoading();
    }

    /**
     * The cast needs the context to be an Activity.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    public interface OnEditVisibilityListener {
        void setVisibility(boolean isShow);
        void setEditAction();

        void deleteFinishAction();
    }

    public Bitmap viewToBitmap() {
        //第一步 计算view的大小
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Unconstrained measuring lets the view report its full content size, which then sets the
        // layout bounds from the origin.
        measure(widthMeasureSpec, heightMeasureSpec);
        //第二步  对view进行布局
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());


        //第三步 构建cache
        buildDrawingCache();
        //第四步 获取cache
        return getDrawingCache();

    }

}
