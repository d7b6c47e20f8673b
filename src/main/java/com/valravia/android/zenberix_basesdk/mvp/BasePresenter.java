/*
 * Declares the presenter contract: the router arrives through setRouter, subscribe and unSubscribe
 * come in pairs, and destroy comes last.
 */
package com.valravia.android.zenberix_basesdk.mvp;

/**
 * A presenter of the MVP screens: the view's base subscribes it once the view is up, unsubscribes
 * it when the view goes, and destroy releases it.
 */
public interface BasePresenter {
    void setRouter(BaseRouter router);

    void subscribe();

    void unSubscribe();

    void destroy();
}
