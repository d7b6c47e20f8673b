// Stand-in for JockeyJS (com.jockeyjs.JockeyImpl), which no registry serves. Written from its callers:
// the page gets a small `Jockey` object (on, off, send, trigger) when it finishes loading. The page's
// Jockey.send(type, payload) reaches the Java handler registered with on(type) through a JavaScript
// interface, on the main thread; send(type, webView, payload) calls the page's Jockey.on(type)
// callbacks with the payload as JSON.
package com.jockeyjs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JockeyImpl implements Jockey {
    private static final String BRIDGE_NAME = "JockeyBridge";
    private static final String BRIDGE_JS = "(function(){if(window.Jockey)return;var h={};window.Jockey={"
            + "on:function(t,f){(h[t]=h[t]||[]).push(f)},"
            + "off:function(t){delete h[t]},"
            + "send:function(t,p){" + BRIDGE_NAME + ".dispatch(t,JSON.stringify(p===undefined?{}:p))},"
            + "trigger:function(t,p){(h[t]||[]).forEach(function(f){f(p)})}};})();";

    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private WebViewClient client = new WebViewClient();

    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(BRIDGE_JS, null);
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client != null ? client : new WebViewClient();
    }

    @Override
    public void on(String type, JockeyHandler handler) {
        handlers.put(type, handler);
    }

    @Override
    public void off(String type) {
        handlers.remove(type);
    }

    @Override
    public void send(String type, WebView toWebView) {
        send(type, toWebView, null);
    }

    @Override
    public void send(String type, final WebView toWebView, Object withPayload) {
        final String script = "window.Jockey&&Jockey.trigger(" + gson.toJson(type) + ","
                + (withPayload == null ? "{}" : gson.toJson(withPayload)) + ");";
        toWebView.post(() -> toWebView.evaluateJavascript(script, null));
    }

    /** Called by the page's Jockey.send, on the WebView's bridge thread. */
    @JavascriptInterface
    public void dispatch(final String type, String json) {
        Map<?, ?> parsed = null;
        try {
            parsed = gson.fromJson(json, Map.class);
        } catch (RuntimeException ignored) {
            // not a JSON object: the handler gets an empty payload
        }
        @SuppressWarnings("unchecked")
        final Map<Object, Object> payload = parsed != null ? (Map<Object, Object>) parsed : new HashMap<>();
        mainHandler.post(() -> {
            JockeyHandler handler = handlers.get(type);
            if (handler != null) {
                handler.doPerform(payload);
            }
        });
    }
}
