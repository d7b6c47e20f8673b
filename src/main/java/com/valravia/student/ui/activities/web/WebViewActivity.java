/*
 * Shows one web page in a WebView and links it to native code through Jockey events. Intent extras
 * give the url, title and optional referer. initData binds Jockey to the WebView, applies
 * settings, installs the chrome and view clients and registers the event handlers, then loads the
 * page, so the handlers exist before the first page's scripts run. Pages can open further
 * instances of this activity, pass custom-prefix URLs to ActionUtil, start payment, change the
 * title or ask for login info. onDestroy unregisters each of the six handlers registered here and
 * tears down the WebView.
 */
package com.valravia.student.ui.activities.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.hk.zenvenix.common.util.MyLog;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.StringUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    protected WebView webView;
    protected ProgressBar progressbar;
    /**
     * Taken from JockeyImpl.getDefault() in initData and used by every handler below to listen for
     * page events and, for getLoginInfo, to reply.
     */
    protected Jockey jockey;
    protected String url;
    /**
     * Starts as the intent extra and is replaced by setPageTitle; while it is empty,
     * onReceivedTitle shows the page's own document title instead.
     */
    protected String title;
    /**
     * When non-empty it is sent as a Referer header on the first load; a window opened through
     * toNewWindow receives the opening page's URL here.
     */
    protected String referer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initBundleExtra() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        referer = getIntent().getStringExtra("referer");
        MyLog.i("url", url);
    }

    @Override
    protected boolean setNavBarOverlay() {
        return false;
    }

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById(R.id.myWebView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void initTitle(NavBarLayout titleLayout) {
        titleLayout.setHomeAsUp(this);
        // An empty title clears the bar here; onReceivedTitle fills it once the page reports its
        // title.
        if (!StringUtil.isEmpty(title)) {
            titleLayout.setTitle(title);
        } else
            titleLayout.setTitle("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // onProgressChanged reports progress as 0 to 100, so this maximum shows it unscaled.
        progressbar.setMax(100);
        jockey = JockeyImpl.getDefault();
        // The view client is later set through jockey rather than on the WebView, so jockey must
        // be bound to the WebView first.
        jockey.configure(webView);
        initWebSettings();
        initWebChromeClient();
        initWebViewClient();
        setJockeyEvents();
        // Loading comes last so that events sent by the first page find their handlers already
        // registered.
        loadURL();
    }

    protected void loadURL() {
        if (StringUtil.isEmpty(referer)) {
            webView.loadUrl(url);
        } else {
            HashMap<String, String> extraHeader = new HashMap<>();
            extraHeader.put("Referer", referer);
            webView.loadUrl(url, extraHeader);
        }
    }

    protected void initWebViewClient() {
        jockey.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean retVal;
                // URLs with this prefix are app actions, not pages: returning true stops the
                // WebView from loading them, and ActionUtil handles them instead.
                if (url.startsWith("bjhljinyou")) {
                    ActionUtil.sendToTarget(WebViewActivity.this, url);
                    retVal = true;
                } else {
                    retVal = super.shouldOverrideUrlLoading(view, url);
                }
                return retVal;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // webView is null after onDestroy, so a late callback skips the view updates but
                // still runs the hook.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                }
                WebViewActivity.this.onPageFinished();
            }

        });
    }

    /**
     * Empty hook run after every finished page load; subclasses override it to react.
     */
    protected void onPageFinished() {
    }

    protected void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // An intent title of "Course" stays in the bar; with no intent title, a page
                // titled "Home" shows "Home".
                if (StringUtil.isEmpty(WebViewActivity.this.title)) {
                    navBarLayout.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        try {
            WebSettings webSettings = webView.getSettings();

            // getPackageInfo can throw NameNotFoundException; the catch below then skips every
            // setting after this one, including JavaScript.
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + "JinYouXueTang-"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

            // Every load goes to the network and skips the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setJockeyEvents() {
        jockey.on("toNewWindow", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                String url = (String) payload.get("url");
                String title = (String) payload.get("title");

                // Same prefix check as shouldOverrideUrlLoading, so custom URLs from the page go
                // to ActionUtil rather than to a new window.
                if (url.startsWith("bjhljinyou")) {
                    ActionUtil.sendToTarget(WebViewActivity.this, url);
                    return;
                }

                Intent urlIntent = new Intent();
                urlIntent.setClass(webView.getContext(), WebViewActivity.class);
                urlIntent.putExtra("url", url);
                urlIntent.putExtra("title", title);
                // The current page's URL becomes the new instance's referer, which its loadURL
                // sends as a header.
                urlIntent.putExtra("referer", webView.getUrl());
                webView.getContext().startActivity(urlIntent);
            }
        });

        jockey.on("toThirdPartyPayment", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                String purchaseId = (String) payload.get("purchase_id");
                // The page is closed after starting the pay order, so returning from payment does
                // not show it again.
                ActivityJumper.intoPayOrder(webView.getContext(), "", purchaseId);
                WebViewActivity.this.finish();
            }
        });

        jockey.on("toPayResult", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                ToastUtils.showLongToast(webView.getContext(), "加入成功");
                // Two broadcasts: one reports that the order succeeded, the other asks the course
                // list to refresh; the page then closes.
                IAppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED);
                IAppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_MY_COURSE_REFRESH, Const.NOTIFY_TYPE.TYPE_OPERATION_UPDATE);
                WebViewActivity.this.finish();
            }
        });

        jockey.on("setPageTitle", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                // String.valueOf turns a missing title into the text "null"; because the field is
                // now non-empty, onReceivedTitle no longer replaces it.
                title = String.valueOf(payload.get("title"));
                navBarLayout.setTitle(title);
            }
        });

        jockey.on("toDefaultBrowser", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                String url = (String) payload.get("url");
                Intent intent = new Intent();
                // ACTION_VIEW hands the URL to whichever app on the device handles it, outside
                // this WebView.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        jockey.on("getLoginInfo", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                // Only a page of the app's own site, the API host's domain or one of its
                // subdomains, is given the login info.
                String apiHost = Uri.parse(UrlContainer.getApiHost()).getHost();
                // The text after the first dot is kept: a host x.y.z gives y.z. If the host has no
                // dot, indexOf returns -1, so the whole host is kept.
                String ownDomain = apiHost.substring(apiHost.indexOf('.') + 1);
                String pageHost = Uri.parse(String.valueOf(webView.getUrl())).getHost();
                // A page on y.z or w.y.z passes, while one on y.zz fails the endsWith(".y.z")
                // check. If the WebView has no URL, String.valueOf gives "null", which has no
                // host, so nothing is sent.
                if (pageHost == null || !(pageHost.equals(ownDomain) || pageHost.endsWith("." + ownDomain))) {
                    return;
                }
                UserAccount userAccount = AppContext.getInstance().userAccount;
                JSONObject userInfo = new JSONObject();
                userInfo.put("number", userAccount.uid);
                userInfo.put("display_name", userAccount.displayName);
                userInfo.put("avatar_url", userAccount.avatar);

                HashMap<String, String> data = new HashMap<>();
                data.put("auth_token", ServiceApi.getInstance().getAuthToken());
                data.put("user_info", userInfo.toJSONString());
                // The reply goes back to the page as a setUserInfo event carrying the token and
                // the user fields as one JSON string.
                jockey.send("setUserInfo", webView, data);
            }
        });
    }


    protected void clearJockeyEvents() {
        // These names must match those registered in setJockeyEvents, or a handler stays
        // registered on jockey after this activity ends.
        jockey.off("toNewWindow");
        jockey.off("setPageTitle");
        jockey.off("toDefaultBrowser");
        jockey.off("toThirdPartyPayment");
        jockey.off("toPayResult");
        jockey.off("getLoginInfo");
    }

    @Override
    protected void onDestroy() {
        clearJockeyEvents();

        // The WebView is taken out of its layout before it is stopped and destroyed.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }

        webView.stopLoading();
        // Below KITKAT the WebView is only stopped, not destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.destroy();
        }

        // Clearing the field makes the null check in onPageFinished skip view updates after
        // teardown.
        webView = null;

        super.onDestroy();
    }
}
