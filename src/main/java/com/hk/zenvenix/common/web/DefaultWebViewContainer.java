/*
 * Defines what a page hosting the X5 WebView gives the H5 bridge: loading and network-state
 * callbacks, its web view and Activity, and optional page hooks.
 */
package com.hk.zenvenix.common.web;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public interface DefaultWebViewContainer {
    void startLoading();
    void stopLoading();
    void hasNetwork();
    void noNetwork();
    /**
     * May return null; CommonJockeyHandler checks for that before configuring Jockey or reading
     * the URL.
     */
    WebView getWebView();
    FragmentActivity getActivity();
    /**
     * The optional hooks default to doing nothing, getPageTitle to an empty string and getPageData
     * to null, so implementers override only what they support.
     */
    default void shareBigData(byte[] b, String data) { }
    default void setShareData(Map<Object, Object> data) { }
    default void setPageTitleType(int type) {}
    default void setPageTitle(String title) { }
    default void setPageResult(int resultCode, Map<Object, Object> data) { }
    default void afterOpenPay() { }
    default void clickShare() { }
    default String getPageTitle() { return ""; }
    default void hideTitleBarHandler() { }
    default void showTitleBar() { }
    default void startPage(Intent intent) { }
    default void startPageForResult(Intent intent, int requestCode) { }
    default Intent getPageData() { return null; }
    default void onPageResult(int requestCode, int resultCode, Intent data) { }
    default void finishForResult() { }
    default void finish() { }
}
