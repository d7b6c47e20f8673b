/*
 * Both directions pass through the main thread. dispatch posts the handler lookup there, and send
 * posts evaluateJavascript there. One instance may configure several WebViews, and they share one
 * handlers map, so a type registered with on answers events from all of them. setWebViewClient, by
 * contrast, reaches only the most recently configured WebView. configure must run before a page
 * finishes loading for that page to receive the bridge script.
 */
package com.dralania.x5_jockeyjs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The page gets a small Jockey object (on, off, send, trigger) when it finishes loading. Its
 * Jockey.send(type, payload) calls dispatch through a JavaScript interface; the handler runs on the
 * main thread. Each configured WebView keeps its own client behind the bridge.
 */
public class JockeyImpl implements Jockey {
    private static final String BRIDGE_NAME = "JockeyBridge";
    /**
     * The window.Jockey guard makes injection on every page finish a no-op when the page already
     * has the object, so callbacks it registered are kept. send turns an undefined payload into {}
     * before stringifying, and trigger calls every callback of a type in registration order.
     */
    private static final String BRIDGE_JS = "(function(){if(window.Jockey)return;var h={};window.Jockey={"
            + "on:function(t,f){(h[t]=h[t]||[]).push(f)},"
            + "off:function(t){delete h[t]},"
            + "send:function(t,p){" + BRIDGE_NAME + ".dispatch(t,JSON.stringify(p===undefined?{}:p))},"
            + "trigger:function(t,p){(h[t]||[]).forEach(function(f){f(p)})}};})();";

    /**
     * One handler per event type, shared by all WebViews configured on this instance. It is read
     * on the main thread when a dispatch runs.
     */
    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * The client wrapper of the most recently configured WebView. setWebViewClient changes only
     * this one, and does nothing before configure has run.
     */
    private BridgeClient lastBridge;

    /**
     * Each call makes a fresh instance with its own empty handler map.
     */
    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes dispatch to the page under the name that the injected script calls.
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        WebViewClient current = webView.getWebViewClient();
        // Reusing an existing BridgeClient keeps a second configure of the same WebView from
        // wrapping the bridge inside another bridge. A double wrap would inject the script twice
        // and forward every callback twice.
        lastBridge = current instanceof BridgeClient ? (BridgeClient) current : new BridgeClient(current);
        webView.setWebViewClient(lastBridge);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A bridge already forwards to the client of its own WebView.
        if (client instanceof BridgeClient || lastBridge == null) {
            return;
        }
        // A null client becomes a plain WebViewClient, so forwarding never calls through null.
        lastBridge.client = client != null ? client : new WebViewClient();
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
        // gson.toJson on the type yields a quoted, escaped JavaScript string. The window.Jockey
        // check makes the call a no-op before the bridge script has run, so events sent before a
        // page finishes loading are lost.
        final String script = "window.Jockey&&Jockey.trigger(" + gson.toJson(type) + ","
                + (withPayload == null ? "{}" : gson.toJson(withPayload)) + ");";
        // WebView calls must run on the main thread, which lets send be called from any thread.
        mainHandler.post(() -> toWebView.evaluateJavascript(script, null));
    }

    /** Called by the page's Jockey.send, on the WebView's bridge thread. */
    @JavascriptInterface
    public void dispatch(final String type, String json) {
        Map<?, ?> parsed = null;
        try {
            // A JSON object becomes a map with Gson's default types, so {"n":1} gives n=1.0. Input
            // that fails to parse throws, and like the literal null it ends up as an empty map
            // below.
            parsed = gson.fromJson(json, Map.class);
        } catch (RuntimeException ignored) {
            // not a JSON object: the handler gets an empty payload
        }
        @SuppressWarnings("unchecked")
        final Map<Object, Object> payload = parsed != null ? (Map<Object, Object>) parsed : new HashMap<>();
        // The handler is looked up only when the posted task runs, so an off called in between
        // drops the event. An unregistered type is ignored.
        mainHandler.post(() -> {
            JockeyHandler handler = handlers.get(type);
            if (handler != null) {
                handler.perform(payload);
            }
        });
    }

    /**
     * Forwards the five overridden callbacks to the wrapped client. Every other WebViewClient
     * callback keeps its default behaviour and never reaches that client.
     */
    private static class BridgeClient extends WebViewClient {
        WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client != null ? client : new WebViewClient();
        }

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
            // The bridge script is queued before the wrapped client's onPageFinished, so that
            // client can already send events to the page from there.
            view.evaluateJavascript(BRIDGE_JS, null);
            client.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(view, handler, error);
        }
    }
}
