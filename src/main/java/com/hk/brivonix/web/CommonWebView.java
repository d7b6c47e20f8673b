/*
 * Extends the X5 WebView with app-wide setup: settings, user agent, JavaScript bridges, file
 * downloads and fullscreen video are all configured in the constructor. Page callbacks from the
 * WebViewClient and WebChromeClient update shared flags (isDownload, isLoadSuccess, mLoaded,
 * mShouldClearHistory), and these decide what an optional DefaultWebViewContainer is told. For
 * fullscreen video, the player is wrapped in a CenterInSideView laid over the activity content.
 * Injected page script then reports the video size back through the videoFullScreen bridge so the
 * view can resize and rotate. loadURL starts a fresh session, and onDestroy unregisters the
 * download receiver, blanks the page and hands the view to PrevLoadWVManager.
 */
package com.hk.brivonix.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.web.service.IWebInitProvider;
import com.hk.brivonix.web.service.IWebProgressProvider;
import com.hk.brivonix.web.util.OpenFileChooseUtil;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;
import com.hk.zenvenix.common.web.X5WebviewConfig;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import it.sauronsoftware.base64.Base64;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends WebView {
    /**
     * Appended to the engine's default user agent in initWebView, followed by the app's version
     * name. Because it is public and static, a change only affects views constructed afterwards.
     */
    public static String WEB_USER_AGENT = "-DralaNia-student-";

    private WebViewClient mWebViewClient;

    /**
     * Holds only the receiver for the most recent download. Each new download replaces the
     * reference, and onDestroy unregisters just that one.
     */
    private BroadcastReceiver mDownloadReceiver;

    /**
     * Null until setWebViewContainer is called. onDestroy sets it back to null, so every callback
     * checks it before use.
     */
    private DefaultWebViewContainer mWebViewContainer;//上层容器

    /**
     * Non-null while a custom view is shown. A second onShowCustomView while it is set dismisses
     * the new view instead of stacking it.
     */
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback; //需要持有

    /**
     * Non-null exactly while fullscreen video is on screen; canGoBack and goBack treat it as one
     * back step.
     */
    private CenterInSideView mVideoView;

    private CanBackListener canBackListener;

    /**
     * loadURL resets it, so the load event is reported once per loadURL call.
     */
    private boolean mLoaded; //是否已完成首次加载

    /**
     * Set when a download starts so that the page callbacks it causes are skipped; onPageFinished
     * clears it.
     */
    private boolean isDownload;

    /**
     * Set by loadURL. While it is true, canGoBack returns false, and the next onPageFinished for a
     * URL other than UrlConstant.getWebPreUrl() clears the history and resets it.
     */
    private boolean mShouldClearHistory; //是否需要清除WebView的历史记录

    public CommonWebView(Context context) {
        this(context, null);
    }

    /**
     * Time of the last handled fullscreen change, used to drop calls that arrive within 200 ms of
     * it.
     */
    private long mLastFullTime;


    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance is fully configured by initWebView before
     * anyone can use it.
     */
    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }


    /**
     * Exceptions thrown by the engine while loading are printed and swallowed, so callers never
     * see a load failure from this call.
     */
    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        try {
            super.onVisibilityChanged(changedView, visibility);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order. A pending history clear reports no history even during fullscreen
     * video; an open video then counts as a back step; and if the engine throws, back is assumed
     * to be possible.
     */
    @Override
    public boolean canGoBack() {
        if (mShouldClearHistory) return false;
        if (mVideoView != null) return true;
        boolean execute;
        try {
            execute = super.canGoBack();
        } catch (Exception e) {
            execute = true;
        }
        return execute;
    }

    @Override
    public void goBack() {
        // Back first leaves fullscreen video; only when no video is open does the page navigate
        // back.
        if (mVideoView != null) {
            //如果是全屏模式并且是视频. 退出全屏幕
            removeVideoView();
        } else {
            super.goBack();
        }
    }

    @Override
    public void clearHistory() {
        try {
            super.clearHistory();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeScroll() {
        try {
            super.computeScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除 sessionStorage
    private void clearLocalStorage() {
        // evaluateJavascript exists from API 19, so older versions run the same script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("window.sessionStorage.clear();", null);
        } else {
            loadUrl("javascript:sessionStorage.clear();");
        }
    }

    /**
     * Set to true at each page start and to false by onReceivedError, so onPageFinished reports
     * the outcome of the latest load to the container.
     */
    private boolean isLoadSuccess = true;

    /**
     * Called once from the constructor. It runs provider init, then the JavaScript bridges, then
     * settings and the chrome client, then the WebViewClient. A failure inside the settings block
     * skips the rest of that block, but the WebViewClient is still installed.
     */
    public void initWebView() {
        try {
            //初始化服务
            ARouter.getInstance().navigation(IWebInitProvider.class).init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*注入js接口*/
        addJavascriptInterface(this, "bigDataTransmission");
        // Both names expose every @JavascriptInterface method of this object; the injected
        // fullscreen script calls window.videoFullScreen.videoFullScreen.
        addJavascriptInterface(this, "videoFullScreen");
        try {
            //使用标准全屏播放视频
            if (getX5WebViewExtension() != null) {
                getX5WebViewExtension().setScrollBarFadingEnabled(false);
                // Applied only when the X5 extension is available; otherwise the engine keeps its
                // default fullscreen handling.
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", true);
                getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
            setVerticalScrollBarEnabled(false);
            WebSettings webSetting = getSettings();
            String userAgentString = webSetting.getUserAgentString();
            // With a default agent A and version name 2.3, the result is A + WEB_USER_AGENT + 2.3.
            // If getPackageInfo throws, every setting below is skipped.
            userAgentString = userAgentString + WEB_USER_AGENT + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            webSetting.setUserAgentString(userAgentString);
            webSetting.setUseWideViewPort(true);
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDomStorageEnabled(true);
            // Allows an 8 MB app cache, stored in the app-private appCache directory created next.
            webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
            String appCacheDir = getContext().getDir("appCache", Context.MODE_PRIVATE).getPath();
            webSetting.setAppCachePath(appCacheDir);
            webSetting.setAllowFileAccess(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSetting.setDatabaseEnabled(true);
            String databaseDir = getContext().getDir("dataBase", Context.MODE_PRIVATE).getPath();
            webSetting.setDatabasePath(databaseDir);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setAllowContentAccess(true);
            webSetting.setDefaultTextEncodingName("utf-8");
            //处理下载
            setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                try {
                    if (TextUtils.isEmpty(mimetype)) {
                        //无 mime 类型时直接加载去掉参数的地址
                        if (url.lastIndexOf("?") < 0) {
                            loadUrl(url);
                        } else {
                            // For example, a/b.pdf?x=1 is cut at the last '?' and a/b.pdf is
                            // loaded in the view.
                            loadUrl(url.substring(0, url.lastIndexOf("?")));
                        }
                    } else {
                        // Marks the page callbacks caused by this download so that onPageStarted
                        // and onPageFinished skip them.
                        isDownload = true;
                        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setTitle("正在下载");
                        request.setMimeType(mimetype);
                        // Makes sure the app-specific Downloads directory exists before a
                        // destination file is placed in it.
                        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        String encode = URLEncoder.encode(url);
                        file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), encode);
                        if (file.exists()) {
                            openFile(file);
                        } else {
                            ToastUtils.showShortToast("正在下载");
                            request.setDestinationUri(Uri.fromFile(file));
                            long id = downloadManager.enqueue(request);
                            // Registers a receiver that opens the file once the download with this
                            // id completes.
                            setDownloadListener(file, id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            setWebChromeClient(new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {
                    // Falls back to a placeholder drawable when the engine has no poster, so
                    // videos without one still show an image.
                    if (super.getDefaultVideoPoster() == null) {
                        Resources resources = getContext().getApplicationContext().getResources();
                        return BitmapFactory.decodeResource(resources, R.drawable.poetry_student_img_placeholder);
                    }
                    return super.getDefaultVideoPoster();
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    // When the engine leaves fullscreen itself, it goes through the same teardown
                    // as pressing back.
                    removeVideoView();
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Returning true marks every console message as handled.
                    return true;
                }

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    try {
                        // Injection waits for progress 100 plus another 500 ms. Only video
                        // elements present when the script runs get the fullscreen listeners.
                        if (progress == 100) {
                            //延迟注入视频全屏监听脚本
                            postDelayed(() -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // For each video, the script listens for three fullscreen
                                    // change events. On entering fullscreen it calls
                                    // window.videoFullScreen.videoFullScreen with the video's
                                    // intrinsic size; on leaving it passes false, 0 and 0.
                                    evaluateJavascript("var videos = document.getElementsByTagName('video')\n" +
                                            "        console.log(\"开始注入\")\n" +
                                            "for (var i = 0; i < videos.length; i++) {\n" +
                                            "    var video = videos[i]\n" +
                                            "    video.addEventListener(\"webkitfullscreenchange\", function(){\n" +
                                            "        onFullScreen(video)\n" +
                                            "        console.log(\"webkitfullscreenchange\")\n" +
                                            "    })\n" +
                                            "    video.addEventListener(\"mozfullscreenchange\",function(){\n" +
                                            "        console.log(\"mozfullscreenchange\")\n" +
                                            "        onFullScreen(video)\n" +
                                            "    })\n" +
                                            "    video.addEventListener(\"fullscreenchange\", function(){\n" +
                                            "        console.log(\"fullscreenchange\")\n" +
                                            "        onFullScreen(video)\n" +
                                            "    })\n" +
                                            "}\n" +
                                            "function onFullScreen(video) {\n" +
                                            "    var isFullscreenNow = document.webkitFullscreenElement !== null\n" +
                                            "    if(isFullscreenNow) {\n" +
                                            "        let width = video.videoWidth\n" +
                                            "        let height = video.videoHeight\n" +
                                            "        window.videoFullScreen.videoFullScreen(true, width, height)\n" +
                                            "    } else {" +
                                            "        window.videoFullScreen.videoFullScreen(false, 0, 0)\n" +
                                            "    }\n" +
                                            "}", null);
                                } else {
                                    // The same script, run through a javascript: URL on versions
                                    // without evaluateJavascript.
                                    loadUrl("javascript:var videos = document.getElementsByTagName('video')\n" +
                                            "        console.log(\"开始注入\")\n" +
                                            "for (var i = 0; i < videos.length; i++) {\n" +
                                            "    var video = videos[i]\n" +
                                            "    video.addEventListener(\"webkitfullscreenchange\", function(){\n" +
                                            "        onFullScreen(video)\n" +
                                            "        console.log(\"webkitfullscreenchange\")\n" +
                                            "    })\n" +
                                            "    video.addEventListener(\"mozfullscreenchange\",function(){\n" +
                                            "        console.log(\"mozfullscreenchange\")\n" +
                                            "        onFullScreen(video)\n" +
                                            "    })\n" +
                                            "    video.addEventListener(\"fullscreenchange\", function(){\n" +
                                            "        console.log(\"fullscreenchange\")\n" +
                                            "        onFullScreen(video)\n" +
                                            "    })\n" +
                                            "}\n" +
                                            "function onFullScreen(video) {\n" +
                                            "    var isFullscreenNow = document.webkitFullscreenElement !== null\n" +
                                            "    if(isFullscreenNow) {\n" +
                                            "        let width = video.videoWidth\n" +
                                            "        let height = video.videoHeight\n" +
                                            "        window.videoFullScreen.videoFullScreen(true, width, height)\n" +
                                            "    } else {" +
                                            "        window.videoFullScreen.videoFullScreen(false, 0, 0)\n" +
                                            "    }\n" +
                                            "}");
                                }
                            }, 500);
                        }

                        //通知进度变化
                        ARouter.getInstance().navigation(IWebProgressProvider.class).progressChange(webView, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even if injection or the progress provider throws, because those are
                    // caught above.
                    super.onProgressChanged(webView, progress);
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    super.onReceivedTitle(webView, title);
                    // The page title only fills in a container title that is still empty, so a
                    // title set by the caller is kept.
                    if (mWebViewContainer != null && TextUtils.isEmpty(mWebViewContainer.getPageTitle())) {
                        mWebViewContainer.setPageTitle(title);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    if (mWebViewContainer != null && getActivity() != null) {
                        // With no accept types, the request is answered at once with an empty
                        // array; otherwise OpenFileChooseUtil receives the callback to answer.
                        if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null) {
                            filePathCallback.onReceiveValue(new Uri[0]);
                        } else {
                            OpenFileChooseUtil.openChoose(mWebViewContainer, filePathCallback, fileChooserParams.getAcceptTypes(), fileChooserParams.isCaptureEnabled());
                        }
                    }
                    return true;
                }

                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                    super.onShowCustomView(view, customViewCallback);
                    // If a custom view is already showing, the new one is dismissed immediately
                    // and the existing fullscreen view stays.
                    if (mCustomViewCallback != null) {
                        mCustomViewCallback.onCustomViewHidden();
                        return;
                    }
                    // Stored even when no activity is found, so removeVideoView can still call
                    // onCustomViewHidden later.
                    mCustomViewCallback = customViewCallback;
                    if (getActivity() == null) return;
                    // The player view is wrapped in a CenterInSideView that covers the whole
                    // activity content; videoFullScreen sets its size later.
                    mVideoView = new CenterInSideView(getActivity());
                    mVideoView.addView(view);
                    FrameLayout content = getActivity().getWindow().findViewById(android.R.id.content);
                    content.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            });
            webSetting.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 2: compatibility mode, blocks insecure scripts and frames
                webSetting.setMixedContentMode(2);
            }
            // Remote debugging of page content is turned on for every AppParam.APP_CONFIG_STATUS
            // value other than 1.
            if (AppParam.APP_CONFIG_STATUS != 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page callbacks keep isDownload, isLoadSuccess, mLoaded and mShouldClearHistory in
        // step, and turn them into start, stop, network and no-network calls on the container.
        mWebViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish event caused by a download is skipped once and the flag is cleared, so
                // the container's loading state is left untouched.
                if (isDownload) {
                    isDownload = false;
                    return;
                }
                if (getActivity() == null) return;
                // History is cleared only once a page other than UrlConstant.getWebPreUrl() has
                // finished, so back history from before loadURL is dropped at that point.
                if (!UrlConstant.getWebPreUrl().equals(url) && mShouldClearHistory) {
                    clearHistory();
                    mShouldClearHistory = false;
                }
                // The first finished page after loadURL reports eventId, with traceid, from the
                // activity intent through HubbleUtil, and only when both extras are present.
                if (!mLoaded && getActivity().getIntent() != null) {
                    mLoaded = true;
                    //首次加载完成后上报事件
                    String traceId = getActivity().getIntent().getStringExtra("traceId");
                    String eventId = getActivity().getIntent().getStringExtra("eventId");
                    if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(eventId)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("traceid", traceId);
                        HubbleUtil.onLoadedEvent(getContext(), eventId, map);
                    }
                }
                if (mWebViewContainer != null) {
                    // isLoadSuccess was set true in onPageStarted and false by any later
                    // onReceivedError; it decides between hasNetwork and noNetwork.
                    if (isLoadSuccess) {
                        mWebViewContainer.hasNetwork();
                    } else {
                        mWebViewContainer.noNetwork();
                    }
                    mWebViewContainer.stopLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Starts caused by a download neither show loading nor reset the success flag.
                if (isDownload) return;
                if (mWebViewContainer != null) {
                    mWebViewContainer.startLoading();
                }
                isLoadSuccess = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mWebViewContainer != null) {
                    mWebViewContainer.stopLoading();
                }
                // Any error during the load marks it as failed, and the flag stays false until the
                // next onPageStarted.
                isLoadSuccess = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load; no path proceeds.
                handler.cancel();
            }
        };

        setWebViewClient(mWebViewClient);
    }

    private void openFile(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                data = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".CommonFileProvider", file);
            } else {
                data = Uri.fromFile(file);
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            String mimeType = TextUtils.isEmpty(extension) ? "*/*" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            intent.setDataAndType(data, mimeType);
            // Any failure here, including no matching app or a null activity, ends in the same
            // toast.
            getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast("没有可打开文件的应用程序");
        }
    }

    /**
     * An overload separate from the engine's setDownloadListener. It registers a receiver for
     * download-complete broadcasts and opens the file only when the broadcast's id equals
     * downloadId; a broadcast without the id extra is compared as -1.
     */
    private void setDownloadListener(File file, long downloadId) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == longExtra) {
                    ToastUtils.showShortToast("下载完成");
                    openFile(file);
                }
            }
        };
        getContext().registerReceiver(mDownloadReceiver, intentFilter);
    }

    /**
     * Unwraps one layer of MutableContextWrapper and returns null when the underlying context is
     * not an Activity.
     */
    public Activity getActivity() {
        return getContext() instanceof MutableContextWrapper ?
                (((MutableContextWrapper) getContext()).getBaseContext() instanceof Activity ? (Activity) ((MutableContextWrapper) getContext()).getBaseContext() : null) :
                getContext() instanceof Activity ? (Activity) getContext() : null
                ;
    }

    /**
     * Reached from page script. Only the referralPoster method is handled; it takes a JSON object
     * whose base64 field may carry a data-URL prefix.
     */
    @JavascriptInterface
    public void getBigData(String method, String json) {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(json)) return;
        if ("referralPoster".equals(method)) {
            try {
                String base64 = JsonParse.parseObject(json).getString("base64");
                if (!TextUtils.isEmpty(base64)) {
                    // Everything up to the first comma is dropped, so data:image/png;base64,XXXX
                    // becomes XXXX. A plain base64 string without a comma stays whole, because
                    // indexOf returns -1.
                    base64 = base64.substring(base64.indexOf(',') + 1);
                    byte[] data = Base64.decode(base64.getBytes(Charset.forName("ISO-8859-1"))); //需要指定编码
                    // The name suffix is the current thread's running time from
                    // currentThreadTimeMillis, not the wall-clock time.
                    long l = SystemClock.currentThreadTimeMillis();
                    String path = "referral_poster_" + l;
                    if (mWebViewContainer != null) {
                        mWebViewContainer.shareBigData(data, path);
                    }
                } else {
                    ToastUtils.showShortToast("获取分享信息出错");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Leaves fullscreen: restores sensor portrait and normal window flags, detaches the wrapper
     * from the content view, then tells the engine the custom view is hidden. Each part checks its
     * own field, so repeat calls do nothing once both fields are null.
     */
    private void removeVideoView() {
        if (mVideoView != null && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout content = getActivity().getWindow().findViewById(android.R.id.content);
            content.removeView(mVideoView);
            mVideoView = null;
        }
        if (mCustomViewCallback != null) {
            // Cleared after use so the next onShowCustomView is accepted rather than dismissed.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    /**
     * The injected script calls this from page script, so the work is posted to the video view's
     * UI thread. The call is ignored when no fullscreen view exists.
     */
    @JavascriptInterface
    public void videoFullScreen(boolean full, double width, double height) {
        if (mVideoView != null) {
            mVideoView.post(() -> {
                // Calls within 200 ms of the last handled one are dropped, because the script
                // listens on three event names and one change can arrive more than once.
                if (System.currentTimeMillis() - mLastFullTime > 200) {
                    mLastFullTime = System.currentTimeMillis();
                    if (full) {
                        if (getActivity() != null) {
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        if (mVideoView != null) {
                            // For example, a 1280x720 video is resized to fill the screen and,
                            // because its width exceeds its height, the activity switches to
                            // sensor landscape; a portrait video keeps the current orientation.
                            mVideoView.resize((int) width, (int) height);
                        }
                        if (width > height && getActivity() != null) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }
            });
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    /**
     * Applies optional X5WebviewConfig flags on top of the defaults from initWebView. A false flag
     * leaves the current setting unchanged rather than turning it off.
     */
    public void setConfig(X5WebviewConfig config) {
        WebSettings setting = getSettings();
        if (config.isPluginsEnabled()) {
            setting.setPluginsEnabled(true);
        }
        if (config.isLayoutAlgorithm()) {
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (config.isSupportZoom()) {
            setting.setSupportZoom(true);
        }
        if (config.isBuiltInZoomControls()) {
            setting.setBuiltInZoomControls(true);
        }
        if (config.isSupportMultipleWindows()) {
            setting.setSupportMultipleWindows(false);
        }
        if (config.isPluginState()) {
            setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
    }


    @Override
    public void stopLoading() {
        try {
            super.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown runs in order: stop loading, unregister the latest download receiver, drop the
     * listener and container so later callbacks skip them, clear sessionStorage, load a blank page
     * titled with the app name, then release the view to PrevLoadWVManager.
     */
    public void onDestroy() {
        stopLoading();
        if (mDownloadReceiver != null) {
            try {
                // Unregistering throws if the receiver is no longer registered on this context,
                // and that exception is ignored.
                getContext().unregisterReceiver(mDownloadReceiver);
            } catch (Exception ignored) {
            }
        }

        canBackListener = null;
        mWebViewContainer = null;

        clearLocalStorage();
        String title = "";
        // If the app name can't be read, the title keeps its initial value.
        try {
            title = getResources().getString(R.string.app_name);
        } catch (Exception ignored) {
        }
        loadData("<html><head><title>" + title + "</title></head><body></body></html>", "text/html", "UTF-8");
        PrevLoadWVManager.getInstance().release(this);
    }

    public interface CanBackListener {
        void canBack();
    }

    /**
     * Stores the listener; onDestroy clears it.
     */
    public void webViewCanBack(CanBackListener listener) {
        canBackListener = listener;
    }


    public void setWebViewContainer(DefaultWebViewContainer mWebViewContainer) {
        this.mWebViewContainer = mWebViewContainer;
    }


    /**
     * Starts a new session. Setting mLoaded to false lets the next finished page report the load
     * event, and setting mShouldClearHistory to true hides back history until a page finishes. A
     * non-empty referer is sent as the Referer header.
     */
    public void loadURL(String url, String referer) {
        mLoaded = false;
        mShouldClearHistory = true;
        if (TextUtils.isEmpty(referer)) {
            loadUrl(url);
        } else {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            loadUrl(url, headers);
        }
    }
}
