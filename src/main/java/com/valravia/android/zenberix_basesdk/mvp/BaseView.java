/*
 * Declares the view side of the MVP pair, typed by the presenter it is given.
 */
package com.valravia.android.zenberix_basesdk.mvp;

/**
 * A view of the MVP screens, bound to its presenter.
 */
public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
