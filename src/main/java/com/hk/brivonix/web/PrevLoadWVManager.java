/*
 * Keeps a process-wide pool of CommonWebView instances so that pages can reuse an already created,
 * possibly preloaded, view. Each view wraps the application in a MutableContextWrapper. getWebView
 * swaps in the caller's context when lending a view out. release either destroys surplus views or,
 * for the last one, swaps the application back so the view can stay pooled.
 */
package com.hk.brivonix.web;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;

import java.util.LinkedList;

/**
 * Feature : WebView预加载管理类
 */

public class PrevLoadWVManager {

    private LinkedList<CommonWebView> mWebViews = new LinkedList<>();

    private CommonWebView createWebView(boolean isPreload) {
        CommonWebView webView = new CommonWebView(new MutableContextWrapper(BaseApplication.getInstance()));
        if (isPreload) {
            webView.loadUrl(UrlConstant.getWebPreUrl());
        }
        return webView;
    }

    public static PrevLoadWVManager getInstance() {
        return WebViewHolder.INSTANCE;
    }

    public CommonWebView getWebView(Context context) {
        CommonWebView webView = null;
        // A view without a parent counts as free; if every pooled view is attached, a fresh one is
        // pushed to the head. Example: pool [A attached] yields a new B and the pool becomes [B,
        // A].
        if (mWebViews.size() != 0) {
            for (CommonWebView wv : mWebViews) {
                if (wv.getParent() == null) {
                    webView = wv;
                    break;
                }
            }
            if (webView == null) {
                webView = createWebView(false);
                mWebViews.push(webView);
            }
        } else {
            webView = createWebView(false);
            mWebViews.push(webView);
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        return webView;
    }

    public LinkedList<CommonWebView> getWebViews() {
        return mWebViews;
    }

    public void prevLoad() {
        if (mWebViews.size() == 0) {
            mWebViews.push(createWebView(true));
        }
    }

    /**
     * With two or more pooled views, the passed view is destroyed and dropped, e.g. [B, A] becomes
     * [A]. The last remaining view is kept but pointed back at the application, and an empty pool
     * does nothing.
     */
    public void release(CommonWebView webView) {
        if (mWebViews.size() > 1) {
            webView.destroy();
            webView.removeAllViews();
            mWebViews.remove(webView);
        } else if (mWebViews.size() == 1) {
            ((MutableContextWrapper) (webView.getContext())).setBaseContext(BaseApplication.getInstance());
        }
    }

    private PrevLoadWVManager() {
    }

    /**
     * The holder class defers creating the singleton until getInstance first touches it, and JVM
     * class initialisation ensures that creation happens once.
     */
    private static class WebViewHolder {
        private static final PrevLoadWVManager INSTANCE = new PrevLoadWVManager();
    }
}
