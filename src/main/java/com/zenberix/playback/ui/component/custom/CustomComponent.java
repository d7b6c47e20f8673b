/*
 * Shows two overlays on top of playback: a network tip that appears for three seconds and a view
 * that callers hand in, docked at the top right. `showNetTipView` runs on the show-net-tip
 * component event or when called directly. `sekPkView` adds the caller's view and then, on later
 * UI passes, sizes the container and reports the view's measured height to other components. Both
 * rely on `onInitView` having looked up the container and tip view first.
 */
package com.zenberix.playback.ui.component.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

/**
 * 自定义回放UI
 */
public class CustomComponent extends BaseComponent {

    private RelativeLayout pkContainer;
    private TextView netTipView;
    private View pkView;

    public CustomComponent(Context context) {
        super(context);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        // Inflated with a null root, so the layout's own root layout params are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.wzzb_custom_layout, null);
    }

    @Override
    protected void onViewMeasuredOver() {
        super.onViewMeasuredOver();
    }

    @Override
    protected void onInitView() {
        // These lookups must run before `showNetTipView` or `sekPkView`, which dereference both
        // fields without checks.
        pkContainer = (RelativeLayout) findViewById(R.id.custom_pk_container);
        netTipView = (TextView) findViewById(R.id.custom_hk_net_tip);
    }

    @Override
    public void onComponentEvent(int code, Bundle bundle) {
        super.onComponentEvent(code, bundle);
        // 显示网络提示
        if (code == UIEventKey.CUSTOM_CODE_SHOW_NET_TIP) {
            showNetTipView();
        }
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.CUSTOM_COMPONENT;
    }


    // 海宽模式下，要显示网络tip，要外移了
    public void showNetTipView() {
        // Sets the tip's left margin to `mProfiledWidth`, so it starts at that offset rather than
        // at the left edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) netTipView.getLayoutParams();
        layoutParams.leftMargin = (int) mProfiledWidth;
        netTipView.setLayoutParams(layoutParams);
        netTipView.setVisibility(View.VISIBLE);
        // `new Handler()` binds to the calling thread's looper, so this must be called on a looper
        // thread such as the UI thread; each call schedules its own hide, and an earlier pending
        // hide can cut a later tip short.
        new Handler().postDelayed(() -> netTipView.setVisibility(View.GONE), 3000);
    }


    /**
     * The view is stored so that `fitPkView` can read its measured height later; sizing is posted
     * so it runs after the view has been attached.
     */
    public void sekPkView(View view) {
        pkView = view;
        pkContainer.addView(view);
        view.post(this::fitPkView);
    }

    private void fitPkView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The cast applies before the integer division: with `mWidth` 1920 and `mProfiledWidth`
        // 120, (1920 − 240) / 4 gives a width of 420.
        layoutParams.width = (int) (mWidth - mProfiledWidth * 2.0F) / 4;
        // The cast happens first, then integer division: an `mHeight` of 1080 gives a top margin
        // of 360.
        layoutParams.topMargin = (int) mHeight / 3;
        layoutParams.rightMargin = (int) mProfiledWidth;
        pkContainer.setLayoutParams(layoutParams);
        // Reports the pk view height to other components as event -50002, after the container has
        // been laid out with the new layout params.
        pkContainer.post(() -> notifyComponentEvent(UIEventKey.CUSTOM_CODE_ADD_PK_VIEW, BundlePool.obtain(pkView.getMeasuredHeight())));
    }
}
