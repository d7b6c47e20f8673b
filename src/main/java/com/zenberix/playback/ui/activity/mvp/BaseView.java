package com.zenberix.playback.ui.activity.mvp;

/**
 * A view of the playback screen and its components, bound to its presenter; it is the base SDK's
 * view under the name the playback files use.
 */
public interface BaseView<T extends com.valravia.android.zenberix_basesdk.mvp.BasePresenter>
        extends com.valravia.android.zenberix_basesdk.mvp.BaseView<T> {
}
