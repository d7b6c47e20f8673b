/*
 * A WebView that hosts the slide page and a two-way bridge to it. Outgoing commands are built as
 * JSON with a name field and passed to callJS, which posts a javascript: call to bridge.receive on
 * the view's thread. The page answers by calling send on this object, which is exposed to scripts
 * as bridge, and send hands the text to the presenter. The presenter is created in the constructor
 * and started each time a page finishes loading; its page-change reports go to the listener set
 * through setRouterListener, if there is one.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

import android.annotation.SuppressLint;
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

import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.utils.LPLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTView extends WebView implements LPAnimPPTContract.View,LPAnimPPTRouterListener {
    private LPAnimPPTContract.Presenter presenter;
    /**
     * May stay null; the page-change callbacks then do nothing.
     */
    private LPAnimPPTRouterCallbackListener listener;

    /**
     * The presenter is assigned before init installs the client whose onPageFinished starts it.
     */
    public LPAnimPPTView(Context context, LiveRoom liveRoom) {
        super(context);
        presenter =  new LPAnimPPTPresenter(this,liveRoom);
        init();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The WebView is torn down first, then the presenter releases its subscription and
        // references. The view must not be used afterwards, because presenter is then null.
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void onPageChangeStart(boolean isStepChange) {
        if (listener!=null){
            listener.onAnimPageChangeStart(isStepChange);
        }
    }

    @Override
    public void onPageChangeFinish(int page, int width, int height, boolean hasPrevPage, boolean hasNextPage, boolean hasPrevStep, boolean hasNextStep, boolean isStepChange) {
        if (listener!=null){
            listener.onAnimPageChangeFinish(page, width, height, hasPrevPage, hasNextPage, hasPrevStep, hasNextStep, isStepChange);
        }
    }

    @Override
    public void nextPage(){
        JSONObject js = new JSONObject();
        try {
            js.put("name", "next_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    @Override
    public void gotoPage(int page){
        JSONObject js = new JSONObject();
        try {
            // A page jump always lands on step 0 of that page.
            js.put("name", "goto_page");
            js.put("page", page);
            js.put("step", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    @Override
    public void prevPage(){
        JSONObject js = new JSONObject();
        try {
            js.put("name", "prev_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    @Override
    public void nextStep(){
        JSONObject js = new JSONObject();
        try {
            js.put("name", "next_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    @Override
    public void prevStep(){
        JSONObject js = new JSONObject();
        try {
            js.put("name", "prev_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    public void fitChange(int item){
        JSONObject js = new JSONObject();
        try {
            js.put("name", "fit_change");
            // item is sent unchanged as value.
            js.put("value", item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    public void sizeChange(){
        JSONObject js = new JSONObject();
        try {
            js.put("name", "size_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(js.toString());
    }

    /**
     * Posting to the view's message queue runs loadUrl on the view's thread, so callJS can be
     * called from bridge callbacks that arrive on other threads.
     */
    @Override
    public void callJS(final String json){
        LPLogger.d("h5 <-" + json);
        this.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing and then serializing again means malformed JSON never reaches the
                    // page; it is dropped with a printed stack trace. The valid object is inlined
                    // as a literal argument to bridge.receive.
                    JSONObject obj = new JSONObject(json);
                    LPAnimPPTView.this.loadUrl("javascript:bridge.receive(" + obj + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Page scripts call this as bridge.send(message) on a WebView background thread, not the main
     * thread. Empty or null messages are ignored.
     */
    @JavascriptInterface
    public void send(String message) {
        LPLogger.d("h5 ->" + message);
        if (!TextUtils.isEmpty(message)) {
            presenter.onJSCallBack(message);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(){
        this.getSettings().setJavaScriptEnabled(true); //允许加载javascript
        // Exposes this view's @JavascriptInterface methods, here send, to page scripts under the
        // name bridge.
        this.addJavascriptInterface(LPAnimPPTView.this, "bridge"); //用于JS调用当前类中的方法 并且命名
        this.setVerticalScrollBarEnabled(false);

        WebSettings settings = this.getSettings();
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize((long)(8*1024*1024));
        String appCachePath = this.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Remote debugging of the page is turned on only from KitKat (API 19) onwards, and only
        // when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, not only the first, and each run calls
                // presenter.start again.
                presenter.start();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setRouterListener(LPAnimPPTRouterCallbackListener listener){
        this.listener = listener;
    }

}
