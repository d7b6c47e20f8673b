/*
 * Contract for the two-way bridge, implemented by JockeyImpl and obtained through
 * JockeyImpl.getDefault().
 */
package com.dralania.x5_jockeyjs;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Named events between the page in an X5 WebView and the Java handlers: the page's
 * Jockey.send(type, payload) reaches the handler registered with on(type), and send(type, webView,
 * payload) reaches the page's Jockey.on(type) callbacks.
 */
public interface Jockey {

    /** Turns JavaScript on and installs the bridge in the WebView, keeping its own client. */
    void configure(WebView webView);

    /** The client that gets the page events of the last configured WebView next to the bridge. */
    void setWebViewClient(WebViewClient client);

    /**
     * JockeyImpl keeps one handler per type, so a second on for the same type replaces the first,
     * and off drops it.
     */
    void on(String type, JockeyHandler handler);

    void off(String type);

    void send(String type, WebView toWebView);

    /**
     * The payload is turned into JSON. Without one, the page's callbacks receive an empty object.
     */
    void send(String type, WebView toWebView, Object withPayload);
}
