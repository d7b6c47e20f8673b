/*
 * Contract for an interaction web view: it exposes the underlying WebView and its Context, tracks
 * a current URL, sends named messages to page script, relays script callbacks, and supports reset
 * and destruction.
 */
package com.hk.brivonix.live.interact.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public interface IInteractWebView {
    void destroyView();

    void doReset();

    Context getContext();

    String getUrl();

    WebView getWebView();

    boolean isCurrentUrl(String url);

    void onDismiss();

    void onJockeyShowCallback(Map<Object, Object> params);

    void onJsLoadSuccess();

    void sendMsg(String jockeyName, Object obj);

    void setCurrentUrl(String url);
}
