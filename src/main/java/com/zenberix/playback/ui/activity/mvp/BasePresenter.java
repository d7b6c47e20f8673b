/*
 * Narrows the base SDK presenter for playback; setRouter, subscribe and unSubscribe default to
 * doing nothing.
 */
package com.zenberix.playback.ui.activity.mvp;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;

/**
 * A presenter of the playback screen and its components. It is a presenter of the base SDK, but
 * the playback presenters take no router and are not subscribed: they only get destroyed.
 */
public interface BasePresenter extends com.valravia.android.zenberix_basesdk.mvp.BasePresenter {

    @Override
    default void setRouter(BaseRouter router) {
    }

    @Override
    default void subscribe() {
    }

    @Override
    default void unSubscribe() {
    }

    /**
     * Redeclared without a default, so every playback presenter must implement it.
     */
    @Override
    void destroy();
}
