/*
 * Holds the settings view and a router, and registers itself with the view on construction. Its
 * lifecycle and dismiss callbacks do nothing, except destroy, which drops both references.
 */
package com.zenberix.playback.setting;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.ui.listener.IComponent;

public class SettingPresenter implements SettingContract.Presenter {

    public SettingContract.View view;
    private IComponent routerListener;

    public SettingPresenter(SettingContract.View view) {
        this.view = view;
        if (this.view != null) {
            this.view.setPresenter(this);
        }

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void destroy() {
        view = null;
        routerListener = null;
    }

    @Override
    public void setRouter(BaseRouter routerListener) {
        // Throws ClassCastException unless the router also implements IComponent.
        this.routerListener = (IComponent) routerListener;
    }

    @Override
    public void onDismiss() {

    }

}
