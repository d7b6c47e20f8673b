/*
 * Connects the interactive web page to the app through Jockey events. "course_over" dismisses the
 * web view, and "isShow" forwards its data to the web view. "course_over" must first pass
 * checkTimeRequire, which accepts only pages on listed hosts, shows an unauthorised alert
 * otherwise, and drops repeats within 1000 ms. sendMsg pushes messages from the app to the page.
 */
package com.hk.brivonix.live.interact.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dralania.x5_jockeyjs.Jockey;
import com.dralania.x5_jockeyjs.JockeyHandler;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.live.interact.view.IInteractWebView;
import com.hk.brivonix.live.interact.view.InteractWebView;
import com.hk.zenvenix.common.util.BJUrl;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时互动题Js通信
 */
public class JockeyEventInteractHandler {

    private Jockey mJockey;

    /**
     * Hosts are matched case-insensitively, either exactly or as a dot-prefixed suffix. For
     * example, "a.livecourse.example" matches "livecourse.example".
     */
    private final String[] mDomainAvailable = {"livecourse.example", "tutorplatform.example", "shortlink.example", "academy.example", "192.168.18.80:8081",
            "172.24.61.12:9091", "172.24.29.21:8081", "172.24.29.14:8081", "172.24.29.19:8081", "172.24.29.8:8081",
            "172.24.29.25:8081", "172.24.61.11:8080"};

    /**
     * Last accepted time per event name, used for the 1000 ms repeat window.
     */
    private HashMap<String, Long> mTimeRecorder;

    public JockeyEventInteractHandler() {
        mJockey = JockeyImpl.getDefault();
        mTimeRecorder = new HashMap<>();
    }

    public void bind(IInteractWebView web) {
        // The web view is configured before the handlers are registered on it.
        mJockey.configure(web.getWebView());
        setJockeyEvents(web);
    }

    public void clearJockey() {
        mJockey.off("course_over");
        mJockey.off("isShow");
    }

    private void setJockeyEvents(IInteractWebView web) {
        //结束
        mJockey.on("course_over", new JockeyHandler() {
            @Override
            protected void a(Map<Object, Object> map) {
                // Only "course_over" is gated by the host and time check; "isShow" is always
                // forwarded.
                if (!checkTimeRequire("course_over", web)) {
                    return;
                }
                if (web != null) {
                    web.onDismiss();
                }
            }
        });

        //展示
        mJockey.on("isShow", new JockeyHandler() {
            @Override
            protected void a(Map<Object, Object> map) {
                if (web != null) {
                    web.onJockeyShowCallback(map);
                }
            }
        });
    }

    public void setWebViewClient(WebViewClient client) {
        mJockey.setWebViewClient(client);
    }

    private boolean checkTimeRequire(String method, IInteractWebView interactWebView) {
        if (interactWebView == null || interactWebView.getWebView() == null) {
            return false;
        }

        //URL有效性检测
        BJUrl bjUrl = BJUrl.parse(interactWebView.getUrl());
        if (bjUrl == null) {
            return false;
        }

        String host = bjUrl.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        boolean access = false;
        for (String url : mDomainAvailable) {
            if (host.equalsIgnoreCase(url) || host.toLowerCase().endsWith("." + url.toLowerCase())) {
                access = true;
            }
        }

        if (!access) {
            Context context = interactWebView.getContext();

            // A finishing or destroyed activity cannot show the alert, so the check simply fails.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() ||
                        ((Activity) context).isDestroyed()) {
                    return false;
                }
            }

            // The alert shows the rejected page url and the event is dropped.
            new AlertDialog.Builder(context)
                    .setTitle("尚未授权")
                    .setMessage(interactWebView.getUrl())
                    .setNegativeButton("确定", null)
                    .show();
            return false;

        } else {
            // Load success is reported on every allowed host check, even when the time check then
            // rejects the event.
            interactWebView.onJsLoadSuccess();
            long currentTime = System.currentTimeMillis();
            if (!mTimeRecorder.containsKey(method)) {
                mTimeRecorder.put(method, currentTime);
                return true;
            } else {
                // The time is updated only on acceptance. For example, events at 0, 800 and 1200
                // ms give accepted, rejected (800 ≤ 1000) and accepted (1200 > 1000). A gap of
                // exactly 1000 is rejected.
                long delay = currentTime - mTimeRecorder.get(method);
                if (delay <= 1000) {
                    return false;
                } else {
                    mTimeRecorder.put(method, currentTime);
                    return true;
                }
            }
        }
    }

    /**
     * 向网页发送消息
     */
    public void sendMsg(InteractWebView interactWebView, String method, final Object data) {
        mJockey.send(method, interactWebView, data);
    }

}
