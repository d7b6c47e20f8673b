/*
 * Holds the clarity view and, after setRouter, the router as an IComponent. destroy drops both
 * references, and the remaining contract methods have empty bodies.
 */
package com.zenberix.playback.ui.component.clarity;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.ui.listener.IComponent;

public class ClarityPresenter implements ClarityContract.Presenter{
    private ClarityContract.View view;
    private IComponent routerListener;

    public ClarityPresenter(ClarityContract.View clarityView) {
        this.view = clarityView;

    }

    @Override public void changeClarity(int position) {
    }

    @Override public void subscribe() {

    }

    @Override public void destroy() {
        routerListener = null;
        view = null;
    }

    /**
     * The router must implement IComponent, or this cast throws ClassCastException.
     */
    @Override public void setRouter(BaseRouter router) {
        routerListener = (IComponent) router;
    }

    @Override public void unSubscribe() {

    }
}
