/*
 * Connects a catalog view to the player controller: it registers itself on the view when built,
 * passes a chosen video on to the controller, and on dismissal asks for the controller to be shown
 * again.
 */
package com.zenberix.playback.controller.catalog;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class CatalogPresenter implements CatalogContract.Presenter {

    private CatalogContract.View view;

    private IComponent router;


    public CatalogPresenter(CatalogContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The router must implement IComponent, since it is cast here.
        this.router = (IComponent) router;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void destroy() {
        // Clears both references; onDismiss then does nothing because router is null.
        this.router = null;
        this.view = null;
    }

    /**
     * Requires a router that is a ControllerComponent, set through setRouter before any selection.
     */
    @Override
    public void doPlaySelect(VideoInfoParams params) {
        ((ControllerComponent)router).doPlaySelect(params);
    }

    @Override
    public void onDismiss() {
        if (router != null){
            // 通知目录面板已关闭
            router.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER,BundlePool.obtain());
        }
    }
}
