/*
 * An abstract dialog that hosts an X5WebView page and bridges it to Java subclasses. init binds
 * the views and starts a Glide loading animation. It then calls readArguments before initWebView
 * and loadUrl(getUrl()), so subclass arguments are parsed before getPageType and getUrl are asked.
 * The page talks to Java through the "bridge" object's send method, which reaches onMessage; Java
 * talks back through callJs, which loads a javascript: call to getJsCallbackName. Page starts,
 * finishes, errors and the close button report fixed codes through reportEvent. onDestroy wipes
 * WebView state and loads about:blank while isClearCache holds.
 */
package com.baijiahulian.live.ui.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.viewsupport.X5WebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenberix.livecore.utils.LPLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebDialogFragment extends com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment {
    public static final String WINDOW_PARAMS_X = "WINDOW_PARAMS_X";
    public static final String WINDOW_PARAMS_Y = "WINDOW_PARAMS_Y";
    public static final String WINDOW_PARAMS_WIDTH = "WINDOW_PARAMS_WIDTH";
    public static final String WINDOW_PARAMS_HEIGHT = "WINDOW_PARAMS_HEIGHT";
    public static final String WINDOW_PARAMS_GRAVITY = "WINDOW_PARAMS_GRAVITY";
    public static final String WINDOW_PARAMS_ANIMATIONS = "WINDOW_PARAMS_ANIMATIONS";
    protected X5WebView webView;
    private ProgressBar mProgressBar, mWebProgressBar;
    private ImageView mReset, mClose;
    private ImageView mGFImageView;
    private LinearLayout mControlLL;
    private RelativeLayout mLoadingLL;
    private boolean isShowLoading;//是否需要加载提示
    /**
     * Decides whether onDestroy clears the WebView; it starts true.
     */
    private boolean isClearCache = true;

    private void initListener() {
        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    // Reloads whatever page the WebView currently shows, including after a load
                    // error.
                    webView.reload();
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    reportEvent("330");
                    reportEvent("328");
                    // Reports two events, then dismisses while allowing state loss, so the close
                    // still works after the host has saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Runs before any URL is loaded. It depends on getPageType, which is why readArguments
        // must come first in init.
        initWebViewLayerType();
        WebSettings settings = webView.getSettings();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        //开启 JavaScript 支持
        settings.setJavaScriptEnabled(true);
        // 添加一个对象, 让JS可以访问该对象的方法
        webView.addJavascriptInterface(this, "bridge");
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);//是否支持缩放，默认为true
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true);//是否支持viewport属性，默认值false。页面通过`<meta name="viewport" ... />`自适应手机屏幕
        settings.setSupportMultipleWindows(true);//设置使用支持多窗口。
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setDomStorageEnabled(true);//DOM Storage
        settings.setGeolocationEnabled(true); //启用定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);//缓存最大值
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //缓存模式：LOAD_CACHE_ELSE_NETWORK
        int cacheMode = 1;
        settings.setCacheMode(cacheMode);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //从Android5.0开始，WebView默认不允许混充加载；兼容模式只放行图片等被动内容，不加载不安全的脚本
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //webChromeClient
        webView.setWebChromeClient(new BaseWebChromeClient());
        webView.setWebViewClient(new BaseWebViewClient());
    }

    /***
     * 初始化webview的layer type。
     * 红包和签到页面使用LAYER_TYPE_SOFTWARE。
     */
    private void initWebViewLayerType() {
        // Only the red-envelope and check-in page types switch to software rendering. An empty
        // type or no WebView leaves the default in place.
        if (TextUtils.isEmpty(getPageType()) || webView == null) {
            return;
        }
        switch (getPageType()) {
            case "iframe_operation_redEnvelope":
            case "checkIn":
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
        }
    }

    /**
     * Runs from onPageFinished, so the interactive-quiz type gets hardware rendering only after
     * its page has loaded.
     */
    private void onFinishInitWebViewLayerType() {
        if (TextUtils.isEmpty(getPageType()) || webView == null) {
            return;
        }

        switch (getPageType()) {
            case "iframe_operation_interactiveQuiz":
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                break;
        }
    }

    public void callJs(final String json) {
        // Posted to the WebView's message queue so callers on any thread end up on the view's
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    // The JSON is parsed and re-serialized, so text that is not a JSON object is
                    // logged and dropped. For example, {"a":1} with callback name cb loads
                    // javascript:cb({"a":1}). Because it goes through loadUrl, each call also
                    // reports event 320.
                    loadUrl("javascript:" + getJsCallbackName() + "(" + new JSONObject(json) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 系统返回事件需要拦截WebView返回操作
     */
    protected void initKeyListener() {
        // Back presses are consumed here and never reach the dialog's default cancel. The listener
        // sees both key-down and key-up, and onBackKey runs for each.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
                /**
                 * 系统按键 Back
                 */
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackKey();
                    return true;
                }
                return false;
            }
        });
    }

    protected void showControls() {
        // The control bar stays in the layout's initial state until a subclass calls this.
        mControlLL.setVisibility(View.VISIBLE);
    }

    private class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Layer switch, image unblocking, hiding all three loading views, then the load event.
            // The about:blank check keeps the teardown load in onDestroy from being counted.
            onFinishInitWebViewLayerType();
            webView.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            mWebProgressBar.setVisibility(View.GONE);
            mLoadingLL.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            if (!view.getUrl().equals("about:blank")) {
                reportEvent("321");
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Subclasses receive the error's string form, and failed loads are reported as event
            // 333.
            onError(webResourceError.toString());
            reportEvent("333");
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        }
    }

    private class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // The progress value is in 0–100, and the bar is hidden again in onPageFinished.
            mProgressBar.setProgress(i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_web;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        webView = (X5WebView) contentView.findViewById(R.id.pb_base_web_dialog_wv);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.pb_base_web_dialog_pb);
        mWebProgressBar = (ProgressBar) contentView.findViewById(R.id.pb_base_web_dialog_loading_pb);
        mReset = (ImageView) contentView.findViewById(R.id.pb_base_web_dialog_reset_iv);
        mClose = (ImageView) contentView.findViewById(R.id.pb_base_web_dialog_close_iv);
        mControlLL = (LinearLayout) contentView.findViewById(R.id.pb_base_web_dialog_control_ll);
        mGFImageView = (ImageView) contentView.findViewById(R.id.pb_base_web_dialog_loading_giv);
        mLoadingLL = (RelativeLayout) contentView.findViewById(R.id.pb_base_web_dialog_loading_rl);
        // Glide keeps the decoded loading animation on disk, so later dialogs reuse it.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getActivity()).load(R.drawable.live_ic_iframe_loading).apply(options).into(mGFImageView);
        readArguments(savedInstanceState, arguments);

        initWebView();
        getPageTag();
        loadUrl(getUrl());
        getPageName();
        initListener();
    }

    protected void loadUrl(String url) {
        // A null or empty URL calls onError("url null") instead of loading. about:blank loads
        // without reporting event 320.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            if (!url.equals("about:blank")) {
                reportEvent("320");
            }
        } else {
            onError("url null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {

        // State is cleared before the blank load, and views are removed after it. The blank page
        // reports no event because loadUrl skips about:blank.
        if (isClearCache) {
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearDisappearingChildren();
            webView.clearHistory();
            webView.clearAnimation();
            loadUrl("about:blank");
            webView.removeAllViews();
            webView.freeMemory();
        }

        super.onDestroy();
    }

    protected abstract String getPageName();

    protected abstract void readArguments(Bundle savedInstanceState, Bundle arguments);

    protected abstract void onError(String error);

    protected abstract String getPageTag();

    protected abstract String getUrl();

    protected abstract String getPageType();

    protected abstract void reportEvent(String event);


    /**
     * 内容背景设为透明
     */
    @Override
    public void onStart() {
        // Set before super.onStart so the transparent background is in place when the base class
        // shows the dialog.
        contentBackgroundColor(Color.TRANSPARENT);
        super.onStart();
    }

    /**
     * js调用通知
     *
     * @param data 结果信息
     */
    protected abstract void onMessage(String data);

    /**
     * js回调给webview的名字
     *
     * @return 名字
     */
    protected abstract String getJsCallbackName();

    /**
     * 返回处理函数
     */
    protected abstract void onBackKey();

    /**
     * h5 调用 java方法
     *
     * @param data 结果信息
     */
    @JavascriptInterface
    public void send(String data) {
        LPLogger.d("h5 ->" + data);
        // Every message is logged, but only non-empty ones reach onMessage.
        if (!TextUtils.isEmpty(data)) {
            onMessage(data);
        }
    }

    protected void setTouchOutsideCancelable(boolean flag) {
        // Needs the dialog to exist already, so it must be called after the dialog is created.
        this.getDialog().setCanceledOnTouchOutside(flag);
    }

    protected void setLoadingVisible(boolean isShow) {
        // Shows or hides only the loading overlay; onPageFinished hides it unconditionally.
        mLoadingLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
