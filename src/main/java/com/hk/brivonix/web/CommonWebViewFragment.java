/*
 * Shows a web page in a web view taken from PrevLoadWVManager, with a title bar, a share button
 * and a no-network view, and acts as the DefaultWebViewContainer that the web view and the
 * CommonJockeyHandler bridge call back into. bindViews reads the launch arguments, registers for
 * EventBus, builds the views, sets cookies and, unless lazy loading is on, loads the page through
 * setupPage. Share flows set isClickedShare, which onResume turns into a success message to the
 * page. onDestroy undoes the bridge, web view and EventBus setup made during bindViews.
 */
package com.hk.brivonix.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.utils.CrashReporter;
import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.solsavio.student.shareui.dialog.ShareDialog;
import com.hk.brivonix.web.dialog.ShareRecordDialogFragment;
import com.hk.brivonix.web.model.ShareData;
import com.hk.brivonix.web.util.FileUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.NoNetWorkView;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.CookieManagerUtils;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.CommonJockeyHandler;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;
import com.hk.zenvenix.common.web.X5WebviewConfig;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebViewFragment extends StudentBaseFragment implements
        View.OnClickListener, DefaultWebViewContainer {

    /**
     * Title type that shows the share button; setPageTitleType hides the button for every other
     * value.
     */
    public static final int TITLE_TYPE_SHARE = 1;
    /**
     * When true, bindViews skips setupPage, so nothing loads until loadUrl is called; it must be
     * set before the view is created.
     */
    private boolean isLazyLoad;
    private boolean shouldShowLoading = true; //startLoading时是否显示loading
    private TextView txtTitle;
    private ImageView btnBack;
    private ImageView btnShare;
    private LinearLayout titleContainer;
    CommonWebView mViewWeb;
    /**
     * Package-private so ShareCallbackListener can set it; onResume reads it once and clears it.
     */
    boolean isClickedShare;
    private ShareData mShareData;
    private LinearLayout.LayoutParams mMatchParentParams;
    private String url;
    private String referer;

    private NoNetWorkView noNetView;
    /**
     * Milliseconds from the delay_time argument; a value above zero postpones the first load in
     * setupPage.
     */
    private long delayTime;
    private String pageTitle;
    private boolean isHideTitle;
    private LinearLayout mContainer;
    private android.os.Bundle mArguments;
    private HashMap<String, String> jockeyData;
    private X5WebviewConfig config;
    /**
     * When set, finishForResult calls it with the back button instead of finishing the activity
     * once page history is exhausted.
     */
    private android.view.View.OnClickListener mOnBackClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_webview;
    }

    @Override
    protected void bindViews(ViewQuery view) {
        mArguments = getArguments();
        try {
            if (mArguments != null) {
                delayTime = mArguments.getInt("delay_time", 0);
                config = mArguments.getParcelable("object");
                String data = mArguments.getString("data");
                if (data != null) {
                    try {
                        // The data argument is JSON for share data; if it parses, the share button
                        // is shown, and otherwise the button is hidden.
                        Map shareData = JsonParse.parseJavaObject(data, Map.class);
                        mShareData = ShareUtil.convertShareData(shareData);
                        setPageTitleType(TITLE_TYPE_SHARE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setPageTitleType(0);
                    }
                }
                // Arguments fill url and pageTitle only while they are still empty, so a url given
                // through loadUrl before the view exists wins over the url argument.
                url = TextUtils.isEmpty(url) ? mArguments.getString("url") : url;
                pageTitle = TextUtils.isEmpty(pageTitle) ? mArguments.getString("title") : pageTitle;
                isHideTitle = mArguments.getBoolean("HIDE_TITLE", false);
                referer = mArguments.getString("REFERENCE");
                if (url == null || url.isEmpty()) {
                    getActivity().finish();
                }
            }
            // Registering lets the onEventMainThread methods receive login, logout and upload
            // events; onDestroy unregisters.
            EventBus.getDefault().register(this);
            initView();
            checkCookie();
            registerListener();
            if (!isLazyLoad) {
                setupPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    private void checkCookie() {
        // The did and oaid cookies are written from asynchronous callbacks, so they may arrive
        // after the page has started loading. The aid, token and user id cookies are written
        // immediately.
        HubbleStatisticsSDK.getDid(did -> CookieManagerUtils.setCookie(BaseApplication.getInstance(),
                "did=" + did));
        HubbleStatisticsSDK.getOaid((i, s) -> CookieManagerUtils.setCookie(BaseApplication.getInstance(),
                "oaid=" + s));
        CookieManagerUtils.setCookie(getActivity(), "aid=" + HubbleStatisticsSDK.getAid());
        CookieManagerUtils.setCookie(getActivity(), "AUTH_TOKEN=" + UserHolderUtil.getUserHolder().getAutoAuth());
        CookieManagerUtils.setCookie(getActivity(),
                "user_id=" + UserHolderUtil.getUserHolder().getUserId());

        CookieManagerUtils.setCookies(getActivity(), "device_no=" + HubbleStatisticsSDK.getAid());

    }

    private void initView() {
        mMatchParentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        btnBack = viewQuery.id(R.id.activity_webview_btn_Back).view();
        txtTitle = viewQuery.id(R.id.activity_webview_txt_title).view();
        titleContainer = viewQuery.id(R.id.activity_webview_titlebar_top).view();
        // The web view comes from PrevLoadWVManager rather than the layout. It gets either the
        // X5WebviewConfig passed as the object argument or a default one.
        mViewWeb = PrevLoadWVManager.getInstance().getWebView(getActivity());
        if (config == null) {
            config = new X5WebviewConfig();
        }
        mViewWeb.setConfig(config);
        // From Lollipop on, cookies are accepted per web view, including third-party ones; older
        // versions only have the global accept switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mViewWeb, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        mContainer = viewQuery.id(R.id.activity_webview_container).view();
        ViewTreeObserver vto = mContainer.getViewTreeObserver();
        // The listener removes itself on the first layout pass, so the loaded event is sent at
        // most once. It is sent only when the host intent carries both traceId and eventId, and
        // traceId goes out under the key traceid.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Activity activity = getActivity();
                if (activity != null) {
                    String traceId = activity.getIntent().getStringExtra("traceId");
                    String eventId = activity.getIntent().getStringExtra("eventId");
                    if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(eventId)) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("traceid", traceId);
                        HubbleUtil.onLoadedEvent(activity, eventId, param);
                    }
                }
            }
        });
        btnShare = viewQuery.id(R.id.activity_webview_btn_share).view();
        mContainer.addView(mViewWeb, mMatchParentParams);
        mViewWeb.setVisibility(View.VISIBLE);
        mViewWeb.setWebViewContainer(this);
        mViewWeb.setClickable(true);
        mViewWeb.setVerticalScrollBarEnabled(false);
        // Shows the share button for share data that arrived before btnShare was assigned above.
        if (mShareData != null) {
            setPageTitleType(TITLE_TYPE_SHARE);
        }
        // The bridge is a shared singleton configured with this fragment and given the web view's
        // client; onDestroy releases it.
        CommonJockeyHandler.getInstance().configJockey(this);
        CommonJockeyHandler.getInstance().getJockey().setWebViewClient(mViewWeb.getWebViewClient());
    }

    private void registerListener() {
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    private void setupPage() {
        // SHOW_SHARE forces the share button on, even without share data.
        if (mArguments != null && mArguments.getBoolean("SHOW_SHARE", false)) {
            setPageTitleType(TITLE_TYPE_SHARE);
        }
        showProgressDialog();
        BJUrl bJUrl = null;
        try {
            // If BJUrl cannot parse the url, the url is shown as a toast and the activity is
            // closed.
            bJUrl = BJUrl.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(url);
            getActivity().finish();
        }
        // An explicit title wins. Otherwise a title query parameter is URL-decoded as UTF-8, so
        // title=My%20Page shows My Page.
        if (pageTitle != null) {
            txtTitle.setText(pageTitle);
        } else if (bJUrl != null && bJUrl.getParameters() != null) {
            if (bJUrl.getParameters().containsKey("title")) {
                try {
                    txtTitle.setText(URLDecoder.decode(bJUrl.getParameters().get("title"), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isHideTitle) {
            hideTitleBarHandler();
        }
        // With delay_time 500, the load is posted to the main looper 500 ms later and checks
        // mViewWeb again when it runs. Zero or less loads at once.
        if (delayTime > 0) {
            new Handler().postDelayed(() -> {
                if (mViewWeb != null) {
                    mViewWeb.loadURL(url, referer);
                }
            }, delayTime);
        } else if (mViewWeb != null) {
            mViewWeb.loadURL(url, referer);
        }
    }

    /**
     * 刷新页面
     */
    public void onEventMainThread(LoginEvent event) {
        // EventBus finds this handler by its onEventMainThread name and delivers the event on the
        // main thread; login and logout both reload the current page.
        mViewWeb.reload();
    }

    public void onEventMainThread(LogoutEvent event) {
        mViewWeb.reload();
    }


    public void setLazyLoad(boolean lazyLoad) {
        isLazyLoad = lazyLoad;
    }

    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewWeb == null) {
            return;
        }
        // A share started from this page sets isClickedShare before another app covers it. On the
        // next resume the page gets one shareCallBack with result success, and clearing the flag
        // keeps later resumes from sending it again.
        if (isClickedShare) {
            isClickedShare = false;
            JSONObject msg = new JSONObject();
            msg.put("result", "success");
            CommonJockeyHandler.getInstance().getJockey().send("shareCallBack", mViewWeb, msg);
        }
    }

    @Override
    public void shareBigData(byte[] bytes, String filePath) {
        // 大数据，写文件
        String basePath = String.valueOf(getContext().getExternalFilesDir(null));
        // The caller-supplied filePath is joined to the app's external files folder. A path like
        // ../x.png resolves outside it, so nothing is written and realPath stays null;
        // ShareCallbackListener then reports this with a failure toast.
        String ctxPath = basePath + File.separator + filePath;
        String realPath = isInsideFolder(basePath, ctxPath)
                ? FileUtil.writeToFileWithPath(ctxPath, bytes) : null;
        // The dialog is built on the UI thread and shown only while the fragment is still
        // attached.
        getActivity().runOnUiThread(() -> {
            ShareRecordDialogFragment shareRecordDialogFragment = new ShareRecordDialogFragment();
            shareRecordDialogFragment.setCancelable(false);
            shareRecordDialogFragment.setShareClickListener(new ShareCallbackListener(this,realPath));
            if(!isAdded()){
                return;
            }
            shareRecordDialogFragment.showAllowingStateLoss(getChildFragmentManager(), "shareDialog", true);
        });
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before the comparison. The separator
     * appended to base keeps a sibling such as /files2 from matching the base /files, and an
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stores the current url and then every map entry as strings, so a url key in the map replaces
     * it. A ClassCastException drops all collected data.
     */
    public void saveJockeyData(Map<Object, Object> map) {
        if (jockeyData == null) jockeyData = new HashMap<>();
        try {
            jockeyData.put("url", url);
            for (Object key : map.keySet()) {
                jockeyData.put(key.toString(), String.valueOf(map.get(key)));
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            jockeyData.clear();
            jockeyData = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonJockeyHandler.getInstance().releaseJockey();
        // The web view is destroyed before it is detached from the container, and only when both
        // were created in initView.
        if (mContainer != null && mViewWeb != null) {
            mViewWeb.onDestroy();
            mContainer.removeView(mViewWeb);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 图片上传相关事件
     */
    public void onEventMainThread(CommonEvent event) {
        // Upload start shows the progress dialog, and success or failure dismisses it; other event
        // types are ignored.
        switch (event.eventType) {
            case Const.EventType.UPLOAD_FILE_SUCCESS:
                dismissProgressDialog();
                final String data = event.readString("data");
                // 上传图片成功之后，通知web页面
                if (!TextUtils.isEmpty(url) && mViewWeb != null) {
                    Map json = null;
                    try {
                        // The data string must parse as a JSON object; if it does not, the
                        // exception is printed and the page gets no message.
                        json = (Map) JSON.parse(data);
                        CommonJockeyHandler.getInstance().send("uploadImageComplete", mViewWeb, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Const.EventType.UPLOAD_FILE_FAILED:
                dismissProgressDialog();
                final String msg = event.readString("info");
                // The page hears about a failure only when the info text is non-empty.
                if (!TextUtils.isEmpty(msg) && mViewWeb != null) {
                    CommonJockeyHandler.getInstance().send("uploadImageFail", mViewWeb, msg);
                }
                break;
            case Const.EventType.UPLOAD_FILE_START:
                showProgressDialog();
                break;
        }
    }

    /**
     * Unlike the Map overload, this one leaves the share button as it is.
     */
    public void setShareData(ShareData mShareData) {
        this.mShareData = mShareData;
    }

    @Override
    public void setShareData(Map<Object, Object> data) {
        setShareData(ShareUtil.convertShareData(data));
        setPageTitleType(TITLE_TYPE_SHARE);
    }

    @Override
    public void clickShare() {
        // Does nothing without share data, or when the activity is missing, finishing or
        // destroyed, because the dialog needs a live fragment manager.
        if (mShareData == null) {
            return;
        }
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        ShareData datas = ShareUtil.setUpPlatform(mShareData);
        ShareDialog shareDialog = ShareDialog.newInstance(datas);
        shareDialog.setCancelable(false);
        shareDialog.show(getChildFragmentManager(), "shareDialog");
        // Choosing a platform logs a click event with the share path (an empty string when there
        // is none) and sets isClickedShare, so success is reported in onResume. Cancelling reports
        // cancel to the page at once.
        shareDialog.setOnShareClickListener((shareType, platformContentModel) -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("path", TextUtils.isEmpty(mShareData.getPath()) ? "" : mShareData.getPath());
            params.put("shareType", shareType);
            HubbleUtil.onClickEvent(getContext(), "30486874", params);
            isClickedShare = true;
            shareDialog.dismissAllowingStateLoss();
        });
        shareDialog.setOnCancelListener(() -> {
            JSONObject msg = new JSONObject();
            msg.put("result", "cancel");
            CommonJockeyHandler.getInstance().getJockey().send("shareCallBack", mViewWeb, msg);
        });
    }

    @Override
    public void showTitleBar() {
        if (titleContainer != null) titleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        dismissProgressDialog();
    }

    @Override
    public void startLoading() {
        // startLoading shows the dialog only while shouldShowLoading is true, whereas stopLoading
        // always dismisses it.
        if (shouldShowLoading) {
            showProgressDialog();
        }
    }

    @Override
    public void hideTitleBarHandler() {
        if (titleContainer != null)
            titleContainer.setVisibility(View.GONE);
    }

    @Override
    public void hasNetwork() {
        if (mViewWeb != null) {
            try {
                mViewWeb.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 有网络，隐藏noNetView
        if (noNetView != null) noNetView.setVisibility(View.GONE);
    }

    @Override
    public void noNetwork() {
        // 无网络情况，显示nonetView
        if (noNetView == null) {
            // The no-network view is created and added over the web view only once; later calls
            // just show it again, and tapping it reloads the page.
            noNetView = new NoNetWorkView(getActivity());
            noNetView.setOnClick(v -> mViewWeb.reload());
            mContainer.addView(noNetView, mMatchParentParams);
        } else {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void setPageTitle(final String title) {
        try {
        // The text is posted to the UI thread, and the catch covers a fragment with no activity.
        // pageTitle is not updated, so getPageTitle keeps returning the launch title.
        getActivity().runOnUiThread(() -> {
            if (txtTitle != null) txtTitle.setText(title);
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPageTitleType(int titleType) {
        if (titleType == TITLE_TYPE_SHARE) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }
    }

    @Override
    public WebView getWebView() {
        return mViewWeb;
    }

    @Override
    public void setPageResult(int resultCode, Map<Object, Object> result) {
        Intent intent = new Intent();
        // The result map reaches the caller as a JSON string in the h5_data extra.
        intent.putExtra("h5_data", JsonParse.toJson(result));
        if (getActivity() != null) getActivity().setResult(resultCode, intent);
    }

    @Override
    public void startPage(Intent intent) {
        if (getActivity() != null) {
            // Launch failures, such as no activity handling the intent, are reported to
            // CrashReporter instead of crashing.
            try {
                startActivity(intent);
            }catch (Exception e){
                CrashReporter.postCatchedException(e);
            }
        }
    }

    @Override
    public void startPageForResult(Intent intent, int resultType) {
        if (getActivity() != null) {
            try {
                startActivityForResult(intent, resultType);
            }catch (Exception e){
                CrashReporter.postCatchedException(e);
            }
        }
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded to the bridge.
        if (resultCode == Activity.RESULT_OK) {
            CommonJockeyHandler.getInstance().onPageResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void finishForResult() {
        // Back goes to page history first, then to a custom back listener, then closes the
        // activity. With no listener, after two in-page navigations the third back press is the
        // one that closes.
        if (mViewWeb != null && mViewWeb.canGoBack()) {
            mViewWeb.goBack();
        } else if (mOnBackClickListener != null) {
            mOnBackClickListener.onClick(btnBack);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 forwards OK results that carry data to the bridge; any other request
        // code only reloads the page on RESULT_OK.
        if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                onPageResult(requestCode, resultCode, data);
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                mViewWeb.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_webview_btn_Back) {
            finishForResult();
        } else if (id == R.id.activity_webview_btn_share) {
            // canClick gates repeated taps before the share dialog opens.
            if (DoubleClickUtils.canClick(v)) {
                clickShare();
            }
        }
    }

    public void loadUrl(String url) {
        // Storing url first means a later bindViews keeps it instead of the url argument; the load
        // uses an empty referer.
        this.url = url;
        if (mViewWeb != null) {
            mViewWeb.loadURL(url, "");
        }
    }

    public void setOnBackClickListener(android.view.View.OnClickListener listener) {
        this.mOnBackClickListener = listener;
    }

    public X5WebviewConfig getConfig() {
        return config;
    }

    @Override
    public void afterOpenPay() {
        // Closes the host activity when the container is told payment was opened.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
