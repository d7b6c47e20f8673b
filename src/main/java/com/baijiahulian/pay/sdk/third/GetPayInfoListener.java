/*
 * Callbacks a payment screen uses to show and hide the caller's loading.
 */
package com.baijiahulian.pay.sdk.third;

public interface GetPayInfoListener {

    void showLoading();

    void hideLoading();

}
