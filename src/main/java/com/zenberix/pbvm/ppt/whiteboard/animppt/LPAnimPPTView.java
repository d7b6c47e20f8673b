/*
 * Hosts an animated slide deck in a WebView and bridges it in both directions. Navigation and
 * layout commands are built as JSON objects whose "name" field picks the action, and callJS pushes
 * them into the page by calling bridge.receive on the UI thread. The page answers through the
 * JavaScript interface method send, which hands non-empty messages to the presenter. Page changes
 * come back through onPageChangeStart and onPageChangeFinish, which are relayed to the router
 * callback listener when one is set.
 */
package com.zenberix.pbvm.ppt.whiteboard.animppt;

import android.annotation.SuppressLint;

import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterCallbackListener;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterListener;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenberix.pbvm.PBRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTView extends WebView implements LPAnimPPTContract.View, LPAnimPPTRouterListener {

    /**
     * Created in the constructor and nulled in destroy; both send and the page-finished callback
     * dereference it.
     */
    private LPAnimPPTContract.Presenter presenter;

    private LPAnimPPTRouterCallbackListener listener;

    public LPAnimPPTView(Context context, PBRoom liveRoom) {
        super(context);
        // The presenter must exist before init registers the page-finished callback that starts
        // it.
        presenter = new LPAnimPPTPresenter(this, liveRoom);

        init();
    }

    @Override
    public void callJS(final String eventJson) {
        // loadUrl is posted to the view's message queue, so callers on other threads, such as the
        // JavaScript-interface thread, can use this method.
        this.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-parsing the string means malformed JSON throws here and is only logged,
                    // so nothing reaches the page. A valid object is inlined as a JavaScript
                    // literal, e.g. {"name":"next_page"} becomes
                    // javascript:bridge.receive({"name":"next_page"}).
                    LPAnimPPTView.this.loadUrl("javascript:bridge.receive(" + new JSONObject(eventJson) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The WebView is torn down before the presenter. Afterwards presenter is null, so no send
        // call or page-finished event may reach this instance.
        super.destroy();
        presenter.destroy();
        presenter = null;
    }

    /**
     * Sends {"name":"fit_change","value":fit}, passing fit through unchecked.
     */
    public void fitChange(int fit) {
        JSONObject fitChange = new JSONObject();
        try {
            fitChange.put("name", "fit_change");
            fitChange.put("value", fit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(fitChange.toString());
    }

    /**
     * Always resets to the first step: gotoPage(3) sends {"name":"goto_page","page":3,"step":0}.
     */
    @Override
    public void gotoPage(int page) {
        JSONObject gotoPage = new JSONObject();
        try {
            gotoPage.put("name", "goto_page");
            gotoPage.put("page", page);
            gotoPage.put("step", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(gotoPage.toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {

        // JavaScript must be on both for the page to run and for the injected bridge to be
        // callable.
        getSettings().setJavaScriptEnabled(true);

        // Exposes this view's @JavascriptInterface methods, here only send, to the page as the
        // global object bridge.
        this.addJavascriptInterface(this, "bridge");

        this.setVerticalScrollBarEnabled(false);
        getSettings().setDomStorageEnabled(true);

        // App cache limit of 8 * 1024 * 1024 = 8,388,608 bytes, stored under the application's
        // cache directory.
        getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes page loads skip the HTTP cache and fetch from the network.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setWebChromeClient(new WebChromeClient() {
            // 进度条加载回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Remote WebView debugging is turned on only on KitKat or later, and only when the app is
        // built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setWebViewClient(new WebViewClient() {
            // 加载完成回调
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The presenter starts only once a page load has finished, and this callback can
                // fire again on each later load.
                presenter.start();
            }

            // 开始加载回调
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            }
        });

    }

    @Override
    public void nextPage() {
        // Page and step commands carry only a name, e.g. {"name":"next_page"}, and the page
        // decides what a step is.
        JSONObject nextPage = new JSONObject();
        try {
            nextPage.put("name", "next_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(nextPage.toString());
    }

    @Override
    public void nextStep() {
        JSONObject nextStep = new JSONObject();
        try {
            nextStep.put("name", "next_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(nextStep.toString());
    }

    @Override
    public void onPageChangeFinish(int page, int currentStep, int maxStep,
                                   boolean isFist, boolean isEnd,
                                   boolean stepFirst, boolean stepEnd, boolean isAnimated) {
        // Arguments are forwarded in the contract's order. When no listener is set, the event is
        // dropped.
        if (listener != null)
            listener.onAnimPageChangeFinish(page, currentStep, maxStep, isFist, isEnd, stepFirst, stepEnd, isAnimated);
    }

    @Override
    public void onPageChangeStart(boolean isAnimated) {
        if (listener != null)
            listener.onAnimPageChangeStart(isAnimated);
    }

    @Override
    public void prevPage() {
        JSONObject prevPage = new JSONObject();
        try {
            prevPage.put("name", "prev_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(prevPage.toString());
    }

    @Override
    public void prevStep() {
        JSONObject prevStep = new JSONObject();
        try {
            prevStep.put("name", "prev_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(prevStep.toString());
    }

    @JavascriptInterface
    public void send(String eventJson) {
        // The page calls this on a WebView background thread rather than the main thread, so the
        // presenter receives callbacks there. Null or empty messages are ignored.
        if (!TextUtils.isEmpty(eventJson)) {
            presenter.onJSCallBack(eventJson);
        }
    }

    /**
     * Passing null stops delivery of page-change events.
     */
    public void setRouterListener(LPAnimPPTRouterCallbackListener listener) {
        this.listener = listener;
    }

    public void sizeChange() {
        JSONObject sizeChange = new JSONObject();
        try {
            // Carries no dimensions, only the event name.
            sizeChange.put("name", "size_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(sizeChange.toString());
    }

}
