/*
 * Presenter that turns speed-dialog actions into component events: changeSpeed sends a rate
 * request carrying the speed, and onDismiss sends a show-controller request. Both are dropped
 * until setRouter supplies the router, and again after destroy.
 */
package com.zenberix.playback.speed;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class SpeedPresenter implements SpeedContract.Presenter {

    private SpeedContract.View view;
    private IComponent routerListener;

    public SpeedPresenter(SpeedContract.View view) {
        this.view = view;
    }

    @Override
    public void changeSpeed(float speed) {
        if (routerListener != null) {
            // event id for changing the playback speed
            routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_RATE, BundlePool.obtain(speed));
        }
    }

    @Override
    public void destroy() {
        // Clearing both references makes later calls send no events and drops the hold on the
        // view.
        routerListener = null;
        view = null;
    }

    @Override
    public void onDismiss() {
        if (routerListener != null) {
            // event id for dismissing the speed dialog
            routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER,BundlePool.obtain());
        }
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router is cast to IComponent, so a router that does not implement it throws a
        // ClassCastException here.
        this.routerListener = (IComponent) router;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }
}
