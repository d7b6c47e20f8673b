// Stand-in for JockeyJS (com.jockeyjs.Jockey), which no registry serves: named events between the Java
// handlers and the page in a WebView.
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {

    /** Turns JavaScript on and installs the bridge in the WebView; call before setWebViewClient. */
    void configure(WebView webView);

    /** The client that gets the WebView's page events next to the bridge. */
    void setWebViewClient(WebViewClient client);

    void on(String type, JockeyHandler handler);

    void off(String type);

    void send(String type, WebView toWebView);

    void send(String type, WebView toWebView, Object withPayload);
}
