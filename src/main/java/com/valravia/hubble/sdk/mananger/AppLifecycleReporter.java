/*
 * Reports a click event whenever the app moves to the background or the foreground. init registers
 * two static listeners with SessionManager. Each listener calls reportEvent with its own fixed
 * event id, and the event goes out through HubbleStatisticsSDK.onEvent with SessionManager's
 * current activity.
 */
package com.valravia.hubble.sdk.mananger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;

/**
 * 类名: AppLifecycleReporter
 * 功能描述: 用于监听App的前后台变化，从而上报相关点击事件
 */
public class AppLifecycleReporter {

    /**
     * 进入后台的事件ID
     */
    private static final String HIDE_APP_ID = "5784812676343808";

    /**
     * 进入前台的事件ID
     */
    private static final String SHOW_APP_ID = "5784814585145344";


    private static SessionManager sessionManager;

    static void reportEvent(String eventId) {
        report(eventId);
    }

    //app前后台监听，如果进入后台，则上报对应的点击事件，如果进入前台，则上报对应的点击事件
    private static SessionManager.OnAppEnterBackgroundListener onAppEnterBackgroundListener = new SessionManager.OnAppEnterBackgroundListener() {
        @Override
        public void onAppEnterBackground() {
            reportEvent(HIDE_APP_ID);
        }
    };

    private static SessionManager.OnAppEnterForegroundListener onAppEnterForegroundListener = new SessionManager.OnAppEnterForegroundListener() {
        @Override
        public void onAppEnterForeground() {
            reportEvent(SHOW_APP_ID);
        }
    };

    public static void init(Context context) {
        // Continues only when the application context is an Application, which
        // SessionManager.getInstance needs; otherwise no listener is registered.
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        sessionManager = SessionManager.getInstance(application);
        sessionManager.addOnAppEnterBackgroundListener(onAppEnterBackgroundListener);
        sessionManager.addOnAppEnterForegroundListener(onAppEnterForegroundListener);
    }

    private static void report(String eventId) {
        // Depends on init having set sessionManager. When there is no current activity the event
        // is dropped without any report.
        Activity activity = sessionManager.getCurrentActivity();
        if (activity != null) {
            HubbleStatisticsSDK.onEvent(activity, EventType.CLICK.getType(), eventId, "", null);
        }
    }
}
