/*
 * Bridges native code and H5 pages in the X5 WebView through one process-wide Jockey instance. On
 * first use it loads each module's generated loader, creates the handler classes those loaders
 * list and binds each one to its event name. Pages register their container with configJockey and
 * unregister with releaseJockey. The containers form a stack whose top is the current one, used by
 * the getters, sends and page results, so release calls must come in the reverse order of
 * configure calls. checkTimeRequire reports third-party page URLs and throttles repeated actions
 * of the same type.
 */
package com.hk.zenvenix.common.web;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dralania.x5_jockeyjs.Jockey;
import com.dralania.x5_jockeyjs.JockeyHandler;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.jockey.annotation.BJJockeyLoader;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class CommonJockeyHandler {

    public static final int H5_NEW_WINDOW_REQUEST_CODE = 1024;
    private Jockey jockey;
    /**
     * Top of mWebViewContainers, or null once the stack is empty; the getters and onPageResult all
     * read this one.
     */
    private DefaultWebViewContainer mWebViewContainer;
    /**
     * Stack of registered containers: configJockey appends, releaseJockey removes the last, and
     * the new last becomes current.
     */
    private LinkedList<DefaultWebViewContainer> mWebViewContainers;
    /**
     * Hosts containing any of these substrings skip the third-party report in checkTimeRequire;
     * the test is a substring match, so subdomains match too.
     */
    private final String[] domainAvailable = new String[]{
            "brand-one.example",
            "brand-two.example",
            "brand-three.example",
            "brand-four.example",
            "brand-five.example",
            "brand-six.example"};

    /**
     * JVM class initialization of the holder creates INSTANCE once, on the first call here, so
     * construction and handler registration happen lazily and only once.
     */
    public static CommonJockeyHandler getInstance() {
        return CommonJockeyHandlerHolder.INSTANCE;
    }

    private static class CommonJockeyHandlerHolder {
        private static final CommonJockeyHandler INSTANCE = new CommonJockeyHandler();
    }

    /**
     * 和H5交互的包名，勿改！
     */
    private static final String JOCKEY_LOADER_PACKAGE = "com.hk.zenvenix.jockey";
    /**
     * 和H5交互的类名，勿改！
     */
    private static final String JOCKEY_LOADER_CLASS = "BJJockey$$Loader$$";
    /**
     * Per type, the elapsedRealtime of the last call that checkTimeRequire accepted; rejected
     * calls leave it unchanged.
     */
    private HashMap<String, Long> timeRecorder;

    private CommonJockeyHandler() {
        // jockey must be assigned before registerJockeyHandler runs, because that method binds
        // every handler to it.
        this.jockey = JockeyImpl.getDefault();
        timeRecorder = new HashMap<>();
        mWebViewContainers = new LinkedList<>();
        registerJockeyHandler();
    }

    /**
     * Accepts a number that arrives as a Double, Integer, Float or String. Fractions are
     * truncated, so 2.9 gives 2. A null, unparsable or other-typed value throws inside the try, is
     * caught, and yields 0.
     */
    private int getMapInt(Map<Object, Object> data, String key) {
        int num = 0;
        try {
            Object obj = data.get(key);
            if (obj instanceof Double) {
                num = ((Double) obj).intValue();
            } else if (obj instanceof Integer) {
                num = (Integer) obj;
            } else if (obj instanceof Float) {
                num = ((Float) obj).intValue();
            } else {
                num = Integer.parseInt((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Returns null when data is null, the key is empty or the key is absent; a key mapped to null
     * gives the text "null" through String.valueOf.
     */
    private String getMapString(Map<Object, Object> data, String key) {
        if (data != null && !TextUtils.isEmpty(key) && data.containsKey(key)) {
            return String.valueOf(data.get(key));
        } else {
            return null;
        }
    }

    /**
     * Loads each module's generated loader, for example com.hk.zenvenix.jockey.BJJockey$$Loader$$app. A
     * module whose loader is absent is skipped, so only the modules that are present contribute
     * handlers.
     */
    @SuppressWarnings("unchecked")
    private void registerJockeyHandler() {
        String[] jockeyName = new String[]{"app", "study", "bizbase", "live", "practice", "web", "pay"};
        // The loaders fill this map with handler class names as keys and event names as values;
        // since keys are class names, a class listed twice keeps only the event written last.
        Map<String, String> handlers = new HashMap<>();
        //先加载各模块的jockey
        for (String s : jockeyName) {
            try {
                BJJockeyLoader lazyLoader = (BJJockeyLoader)
                        (Class.forName(JOCKEY_LOADER_PACKAGE + "." + JOCKEY_LOADER_CLASS + s)).newInstance();
                lazyLoader.load(handlers);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        if (!handlers.isEmpty()) {
            for (Map.Entry<String, String> entry : handlers.entrySet()) {
                try {
                    // Each handler class needs a public no-arg constructor for newInstance; a
                    // class that fails to load or instantiate is logged and skipped, and the rest
                    // still register.
                    Class HandlerClass = Class.forName(entry.getKey());
                    JockeyHandler jockeyHandler = (JockeyHandler) HandlerClass.newInstance();
                    jockey.on(entry.getValue(), jockeyHandler);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when an action of this type may go ahead. The first call for a type passes, and
     * later calls pass only if more than 1000 ms have passed since the last accepted call. For
     * example, calls at 0, 600 and 1200 ms return true, false, true, because the rejected 600 ms
     * call does not reset the clock. With no container, no web view, or an empty or unparsable
     * URL, it returns false before any throttling.
     */
    public boolean checkTimeRequire(String type) {
        if (mWebViewContainer == null || mWebViewContainer.getWebView() == null) {
            return false;
        }

        String url = null;
        try {
            // A success report precedes the URL read and a failure report follows a thrown
            // exception; url then stays null and the method returns false below.
            HubbleUtil.reportTryException(true, "WebViewNullPointer");
            url = mWebViewContainer.getWebView().getUrl();
        } catch (Exception e) {
            CrashReport.postCatchedException(new HKCustomException(e));
            HubbleUtil.reportTryException(false, "WebViewNullPointer");
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        BJUrl bjUrl = BJUrl.parse(url);
        if (bjUrl == null) {
            return false;
        }
        String host = bjUrl.getHost();
        boolean isRecordable = true;
        for (String domain : domainAvailable) {
            if (host.contains(domain)) {
                isRecordable = false;
                break;
            }
        }
        if (isRecordable) {
            //对非自有域名的H5页面埋点，排除那些自己可以控制的H5页面
            HashMap<String, String> params = new HashMap<>(1);
            params.put("source", url);
            params.put("content_type", type);
            // Sent as a click event under a fixed event id, carrying the page URL and the action
            // type.
            HubbleUtil.onClickEvent(BaseApplication.getInstance(), "7406368757475328", params);
        }

        // elapsedRealtime is monotonic, so wall-clock changes do not shorten or stretch the
        // interval.
        long time = SystemClock.elapsedRealtime();
        if (!timeRecorder.containsKey(type)) {
            timeRecorder.put(type, time);
            return true;
        } else {
            Long lastTime = timeRecorder.get(type);
            if (time - lastTime > 1_000) {
                timeRecorder.put(type, time);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Pushes the container and makes it current; Jockey is configured only when the container
     * already has a web view.
     */
    public void configJockey(@NonNull DefaultWebViewContainer webViewContainer) {
        mWebViewContainer = webViewContainer;
        mWebViewContainers.add(mWebViewContainer);
        if(mWebViewContainer.getWebView() != null) {
            jockey.configure(mWebViewContainer.getWebView());
        }
    }

    public Activity getActivity() {
        if(mWebViewContainer == null) {
            return null;
        }
        return mWebViewContainer.getActivity();
    }

    public String getCourseType(Map<Object, Object> data) {
        // Returns an empty string when course_type is absent or null; otherwise String.valueOf is
        // used, so a Double 3.0 comes back as "3.0".
        return data.get("course_type") != null ? String.valueOf(data.get("course_type")) : "";
    }

    public Jockey getJockey() {
        return jockey;
    }

    public WebView getWebView() {
        if(mWebViewContainer == null) {
            return null;
        }
        return mWebViewContainer.getWebView();
    }

    public DefaultWebViewContainer getWebViewContainer() {
        return mWebViewContainer;
    }

    /**
     * 页面之间的data传递
     */
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Parses the h5_data extra as JSON into a LinkedHashMap and sends it to the current web
        // view as setPayload; any exception, including a null intent, is logged and the payload is
        // dropped.
        try {
            jockey.send("setPayload", mWebViewContainer.getWebView(), JsonParse.parseJavaObject(data.getStringExtra("h5_data"), new LinkedHashMap<>().getClass()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseJockey() {
        // Pops the most recent container no matter which page calls this, then takes the Jockey
        // web view client from the new top, or clears it when the stack is empty.
        mWebViewContainers.pollLast();
        mWebViewContainer = mWebViewContainers.peekLast();
        if(mWebViewContainer == null) {
            jockey.setWebViewClient(null);
        } else if(mWebViewContainer.getWebView() != null){
            jockey.setWebViewClient(mWebViewContainer.getWebView().getWebViewClient());
        }
    }

    public void send(String event, WebView webView, Object data) {
        // Goes to the web view passed in, which need not belong to the current container.
        jockey.send(event, webView, data);
    }

    public void send(String event, WebView webView) {
        jockey.send(event, webView);
    }
}
