/*
 * Hosts live-room interactive web pages in one shared com.tencent.smtt WebView, handed out by
 * getInstance and rebuilt when a caller passes a different Context. init installs a WebViewClient
 * through the JockeyEventInteractHandler that hides http pages while they load, logs each load
 * stage, and sends every navigation back through checkWebUrlScreenWidth and loadUrl. Both loadUrl
 * overloads post to the main looper, so callers on any thread are served after a delay rather than
 * immediately. The owning screen wires in listeners and a current URL; doReset clears them for
 * reuse, while destroyView also tears down the view and clears the singleton.
 */
package com.hk.brivonix.live.interact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.hk.brivonix.live.interact.presenter.JockeyEventInteractHandler;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.MyLog;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class InteractWebView extends WebView implements IInteractWebView {
    private static final String TAG = "InteractWebView";
    /**
     * Lock guarding creation and replacement of mInstance inside getInstance.
     */
    private static Object mSync = new Object();
    /**
     * The single shared view; destroyView sets it back to null, so the next getInstance builds a
     * new one.
     */
    private static InteractWebView mInstance;
    private String mCurrentUrl;
    private OnViewDismissListener mDismissListener;
    private JockeyEventInteractHandler mJockeyHandler;
    private OnLoadListener mLoadListener;
    private OnJockeyShowListener mOnJockeyShowListener;


    private InteractWebView(Context context) {
        super(context);
        init();
    }

    /**
     * Adds client parameters before any fragment: d=s, net when known, sw (width in dp) unless the
     * URL already has one, and pw (width in pixels). For example, on a 1080 px screen at density
     * 3.0 on wifi, a URL ending in ?a=1#top gains &d=s&net=wifi&sw=360.0&pw=1080.0 just before
     * #top. Non-http strings are returned unchanged.
     */
    private String checkWebUrlScreenWidth(Context context, String str) {
        if (!str.startsWith("http")) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        float width = this.getResources().getDisplayMetrics().widthPixels / this.getResources().getDisplayMetrics().density;
        float pixelWidth = (float) this.getResources().getDisplayMetrics().widthPixels;
        String net = null;
        try {
            int networkStatus = NetworkStatusUtil.getNetworkStatus(context);
            // Only status 64 maps to 3G and 128 to wifi; any other status leaves net null, so no
            // net parameter is added, while an exception reports 2G.
            switch (networkStatus) {
                case 64:
                    net = "3G";
                    break;
                case 128:
                    net = "wifi";
                    break;
            }
        } catch (Exception e) {
            net = "2G";
        }
        sb.append("d=").append("s");
        if (net != null) {
            sb.append("&net=").append(net);
        }

        // sw is skipped only when the URL parses and already carries sw; a null parse, no
        // parameters or a parse exception all append it.
        try {
            BJUrl parse = BJUrl.parse(str);
            if (parse == null) {
                sb.append("&sw=").append(width);
            } else if (parse.getParameters() == null || parse.getParameters().isEmpty()) {
                sb.append("&sw=").append(width);
            } else if (!parse.getParameters().containsKey("sw")) {
                sb.append("&sw=").append(width);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            sb.append("&sw=").append(width);
        }
        sb.append("&pw=").append(pixelWidth);

        // Insert the parameters before the fragment, if any
        StringBuilder sb2 = new StringBuilder(str);
        // The separator is chosen from the part before the fragment only, so a "?" inside the
        // fragment does not count as an existing query.
        if (str.contains("#")) {
            if (str.substring(0, str.indexOf("#")).contains("?")) {
                sb.insert(0, "&");
            } else {
                sb.insert(0, "?");
            }
            sb2.insert(str.indexOf("#"), sb);
        } else {
            if (str.contains("?")) {
                sb.insert(0, "&");
            } else {
                sb.insert(0, "?");
            }
            sb2.append(sb);
        }
        return sb2.toString();
    }

    /**
     * Returns the existing view when the Context is the same object. A different non-null Context
     * destroys the old view and creates a new one. A null Context never creates a view: it returns
     * null when none exists, or the existing view otherwise.
     */
    public static synchronized InteractWebView getInstance(Context context) {
        if (mInstance == null) {
            synchronized (mSync) {
                if (mInstance == null && context != null) {
                    mInstance = new InteractWebView(context);
                    return mInstance;
                }
            }
        } else if (mInstance.getContext() != context) {
            // Recreate the view when the context changes
            synchronized (mSync) {
                if (context != null) {
                    mInstance.destroyView();
                    mInstance = new InteractWebView(context);
                    return mInstance;
                }
            }
        }
        return mInstance;
    }

    private void init() {
        mJockeyHandler = new JockeyEventInteractHandler();
        // The client below is handed to the jockey handler rather than set directly on this view.
        mJockeyHandler.bind(this);
        this.mJockeyHandler.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A page starting with http stays GONE from onPageStarted until it finishes, so
                // half-loaded content is never shown; other schemes keep their visibility.
                if (url.startsWith("http")) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (InteractWebView.this.mLoadListener != null) {
                    InteractWebView.this.mLoadListener.onPageFinished();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("url", url);
                LiveRemLogUtil.writeLog("4", "9", new HashMap<>(map));
            }


            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (url.startsWith("http")) {
                    webView.setVisibility(View.GONE);
                }
                if (InteractWebView.this.mLoadListener != null) {
                    InteractWebView.this.mLoadListener.onPageStarted();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("url", url);
                LiveRemLogUtil.writeLog("4", "6", map);
            }

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Retries once: reload appends isReload=true, so a second failure of the same page
                // finds the marker and is not reloaded again. A null failingUrl is not retried.
                if (failingUrl != null && !failingUrl.contains("isReload=true")) {
                    webView.reload();
                }
                MyLog.e(InteractWebView.TAG , errorCode + ":" + description);
                HashMap<String, String> map = new HashMap<>();
                map.put("errorCode", String.valueOf(errorCode));
                map.put("description", description);
                map.put("url", failingUrl);
                LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_505 , map);
                LiveRemLogUtil.writeLog("4", "8", new HashMap<>(map));
            }


            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", request == null || request.getUrl() == null ? "" : request.getUrl().toString());
                map.put("statusCode",  String.valueOf(errorResponse != null ? errorResponse.getStatusCode() : -1));
                LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_506 , map);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                super.onReceivedSslError(webView, sslErrorHandler, error);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", error != null ? error.getUrl() : "");
                map.put("primaryError", String.valueOf(error != null ? error.getPrimaryError() : -1));
                LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_507 , map);
            }

            // Every navigation is rewritten with the client parameters and loaded through this
            // class's loadUrl; returning true cancels the original load.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                String finalUrl = InteractWebView.this.checkWebUrlScreenWidth(webView.getContext(), url);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", url);
                map.put("url2", finalUrl);
                LiveRemLogUtil.writeLog("4", "7", map);
                webView.loadUrl(finalUrl);
                return true;
            }
        });
        try {
            WebSettings settings = getSettings();
            // The package version name comes from getPackageInfo; any exception in this block,
            // including one from there, skips every setting after it.
            settings.setUserAgentString(settings.getUserAgentString() + "-DralaNia-student-" + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
            setBackgroundColor(Color.TRANSPARENT);
            getBackground().setAlpha(0);
            settings.setJavaScriptEnabled(true);
            // Registers this view with page scripts under the name bridge.
            addJavascriptInterface(this, "bridge");
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 2: compatibility mode, blocks insecure scripts and frames
                settings.setMixedContentMode(2);
            }

            setWebChromeClient(new WebChromeClient() {
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Returning true marks the console message as handled after it has been
                    // logged.
                    MyLog.e(InteractWebView.TAG, consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                    return true;
                }

                public void onReceivedTitle(WebView webView, String str) {
                    super.onReceivedTitle(webView, str);
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(2);
            }

            // Remote debugging of page content is turned on unless AppParam.APP_CONFIG_STATUS is
            // 1, and only on KitKat or later.
            if (AppParam.APP_CONFIG_STATUS != 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears caches, history and children before destroying the WebView. After that it releases
     * the jockey handler and listeners and clears the singleton. Afterwards sendMsg does nothing,
     * and the next getInstance builds a new view.
     */
    public void destroyView() {
        clearCache(true);
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearHistory();
        clearAnimation();
        removeAllViews();
        freeMemory();
        super.destroy();
        if (this.mJockeyHandler != null) {
            this.mJockeyHandler.clearJockey();
            this.mJockeyHandler = null;
        }
        this.mDismissListener = null;
        this.mLoadListener = null;
        this.mOnJockeyShowListener = null;
        this.mCurrentUrl = null;
        mInstance = null;
    }

    /**
     * Unlike destroyView, this keeps the page and jockey handler alive and only drops the
     * listeners and current URL, so the shared view can be handed to a new owner.
     */
    public void doReset() {
        this.mDismissListener = null;
        this.mLoadListener = null;
        this.mOnJockeyShowListener = null;
        this.mCurrentUrl = null;
    }

    public boolean isCurrentUrl(String url) {
        // An empty or null url is never current, even when no current URL is set.
        return !TextUtils.isEmpty(url) && url.equals(this.mCurrentUrl);
    }

    /**
     * Posting to the main looper lets any thread call this, but the load and its log entry happen
     * later, not before this returns. A null or empty url is still posted.
     */
    public void loadUrl(String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                InteractWebView.super.loadUrl(url);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", url);
                LiveRemLogUtil.writeLog("4", "5", map);
            }
        });
    }

    public void onDismiss() {
        if (this.mDismissListener != null) {
            this.mDismissListener.onDismiss();
        }
    }

    public void onJockeyShowCallback(Map<Object, Object> map) {
        if (this.mOnJockeyShowListener != null) {
            this.mOnJockeyShowListener.onJockeyShow(map);
        }
    }

    public void onJsLoadSuccess() {}



    /**
     * For example, an original URL ending in ?a=1 reloads as ?a=1&isReload=true; an empty original
     * URL is passed to loadUrl unchanged.
     */
    public void reload() {
        String originalUrl = getOriginalUrl();
        if (!TextUtils.isEmpty(originalUrl) && !originalUrl.contains("isReload=true")) {
            originalUrl = originalUrl + "&isReload=true";
        }
        loadUrl(originalUrl);
    }

    /**
     * Messages go through the jockey handler and are dropped once destroyView has released it.
     */
    public void sendMsg(String controller, Object data) {
        if (this.mJockeyHandler != null) {
            this.mJockeyHandler.sendMsg(this, controller, data);
        }
    }

    public void setCurrentUrl(String currentUrl) {
        this.mCurrentUrl = currentUrl;
    }

    public void setDismissListener(OnViewDismissListener onViewDismissListener) {
        this.mDismissListener = onViewDismissListener;
    }

    public void setLoadListener(OnLoadListener onLoadListener) {
        this.mLoadListener = onLoadListener;
    }

    public void setOnJockeyShowListener(OnJockeyShowListener onJockeyShowListener) {
        this.mOnJockeyShowListener = onJockeyShowListener;
    }

    /**
     * Unlike the one-argument overload, an empty url is ignored here, and no log entry is written.
     */
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        if (!TextUtils.isEmpty(url)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    InteractWebView.super.loadUrl(url, extraHeaders);
                }
            });
        }
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    /**
     * Receives the map passed to onJockeyShowCallback.
     */
    public interface OnJockeyShowListener {
        void onJockeyShow(Map<Object, Object> map);
    }

    public interface OnViewDismissListener {
        void onDismiss();
    }

    /**
     * Told when an http or other page starts and finishes loading, from the WebViewClient
     * callbacks set up in init.
     */
    public interface OnLoadListener {
        void onPageFinished();

        void onPageStarted();
    }
}
