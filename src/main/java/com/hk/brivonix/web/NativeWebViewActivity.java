/*
 * Shows a single web page in a full-screen WebView, reached through the router path
 * "/web/nativeWebPage", with the address taken from the launching intent's "url" extra.
 * initContentView configures the view, installs the clients and loads the page in one pass. The
 * title reported by the page fills a custom title view, and page start and finish raise and hide a
 * shared loading dialog. Back navigation, from the on-screen button or the system key, walks the
 * WebView history first and closes the activity only when there is none.
 */
package com.hk.brivonix.web;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralania.base.ui.activity.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;

@Route(path="/web/nativeWebPage")
public class NativeWebViewActivity extends BaseActivity {

    /**
     * Assigned in initContentView; the back button and onBackPressed dereference it, so they rely
     * on that method having run.
     */
    private WebView mWebView;
    /**
     * Created lazily on the first page start and reused for every later page.
     */
    private LoadingDialog loadingView;


    /**
     * Paints the status and navigation bars white, then re-inits with dark status-bar icons where
     * supported so the icons stay visible on the white background.
     */
    private void fullScreen() {
        ImmersionBar immersionBar = ImmersionBar.with(this).navigationBarColor(R.color.white).statusBarColor(R.color.white);
        immersionBar.init();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected void initContentView(View view) {
        hideTitle();
        fullScreen();

        String url = getIntent().getStringExtra("url");
        mWebView = (WebView) findViewById(R.id.activity_native_webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        findViewById(R.id.activity_native_webView__btn_Back).setOnClickListener(view1 -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });

        // The agent becomes the existing agent plus CommonWebView.WEB_USER_AGENT plus the app
        // version name. It is set before loadUrl so the first request already carries it; if the
        // package lookup fails, the default agent is kept.
        try {
            settings.setUserAgentString(settings.getUserAgentString() + CommonWebView.WEB_USER_AGENT + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to a bundled placeholder image when the platform supplies no poster
                // for video elements.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.poetry_student_img_placeholder);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                TextView tv = findViewById(R.id.activity_native_webView_title);
                tv.setText(title);
            }
        });
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Installed before loadUrl so that the first page's start already raises the loading
        // dialog; each page finish hides it again.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    public void hideTitle() {
        // Collapses the inherited titleBar to zero height instead of removing it, so the view
        // stays in the layout but takes no space.
        ViewGroup.LayoutParams layoutParam = titleBar.getLayoutParams();
        layoutParam.height = 0;
        titleBar.setLayoutParams(layoutParam);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }


    public void showProgressDialog() {
        if (loadingView == null) {
            loadingView = new LoadingDialog(this);
        }
        // Showing is skipped once the activity is destroyed, because a page-start callback can
        // still arrive after that.
        if (!isDestroyed()) {
            loadingView.showLoading();
        }
    }

    /**
     * Does nothing if no page has started yet, since the dialog is only created in
     * showProgressDialog.
     */
    public void dismissProgressDialog() {
        if (loadingView != null) {
            loadingView.dismissLoading();
        }
    }
}
