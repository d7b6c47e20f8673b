/*
 * Gives a show and dismiss pair for the waiter loading indicator, plus the Context it belongs to.
 */
package com.hk.zenvenix.common.interfaces;

import android.content.Context;

public interface WaiterEntry {

    void showWaiterLoading();

    void dismissWaiterLoading();

    Context getContext();
}
