/*
 * Starts and watches the separate upload service by binding to it through a wrapper connection
 * that forwards callbacks to the connection given to init. Each bind also arms a five-second
 * timer; if the service connects first the timer is cancelled, otherwise a restart event is sent
 * to the statistics server and, in test deployments, a toast is shown. restartHubbleProcess
 * schedules such a bind after a delay, allowing only one pending restart at a time. init must run
 * before startService, since the stored context is needed to bind.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.baijiahulian.common.networkv2.BJNetCallbackV2;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.api.RequestManager;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.service.UploadService;
import com.valravia.hubble.sdk.utils.CrashHandler;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.MessageFactory;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ProcessManager {

    private Context context;
    private ServiceConnection sourceConnection;
    private Runnable restartRunnable;
    /**
     * Both delays are in milliseconds and are used with the main-thread handler.
     */
    private static final int REPORT_DELAY = 5000;
    private static final int RESTART_DELAY = 5000;
    private static ProcessManager processManager;
    private ProcessManager() {
    }

    public static synchronized ProcessManager getInstance() {
        if (processManager == null) {
            processManager = new ProcessManager();
        }
        return processManager;
    }

    /**
     * Runs only if no connection arrived within REPORT_DELAY of a bind attempt.
     */
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            //进程启动失败
            sendRestartEvent();
        }
    };


    /**
     * Builds a single click event with a fixed event id and an empty reason and posts it directly
     * through RequestManager; both callbacks ignore the outcome.
     */
    private void sendRestartEvent() {
        showProcessRestartTip();
        List<Message> data = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("reason", "");
        Message message1 = MessageFactory.createMessage(HubbleStatisticsSDK.getAppInfo("default_tag"), EventType.CLICK, "4721132146747392", map);
        data.add(message1);
        try {
            RequestManager.sendStatisticsData(data, new BJNetCallbackV2() {
                @Override
                public void onResponse(Call call, BJResponse response) {

                }
                @Override
                public void onFailure(Call call, HttpException e) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    private void showProcessRestartTip() {
        if (HubbleStatisticsSDK.hubbleDeployType == HubbleConstants.HubbleDeployType.Test) {
            if (context != null) {
                Toast.makeText(context,"哈勃进程正在重启，请留意数据上报情况",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bound to the main looper, so the restart and report runnables both run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public void init(Context context, ServiceConnection connection){
        this.context = context.getApplicationContext();
        this.sourceConnection = connection;
    }


    /**
     * A non-null restartRunnable means a restart is already pending, so repeated calls within the
     * delay collapse into one.
     */
    public synchronized void restartHubbleProcess(){
        if(restartRunnable != null){
            Logger.i("Hubble 正在重启!");
            return;
        }
        restartRunnable = new Runnable() {
            @Override
            public void run() {
                startService();
                //设置为null，说明这次已经重启完成
                restartRunnable = null;
            }
        };
        handler.postDelayed(restartRunnable, RESTART_DELAY);
    }

    public void startService() {
        if (context == null) {
            Logger.e("Hubble start service, but context is null!");
            return;
        }
        Intent intent = new Intent(context, UploadService.class);
        Bundle extras = new Bundle();
        extras.putString("bundle_data_deploy_mode", HubbleStatisticsSDK.hubbleDeployType.name());
        intent.putExtras(extras);
        try {
            // BIND_AUTO_CREATE creates the service if needed; when binding throws, the failure is
            // reported but the timeout below is still armed, so the restart event follows too.
            this.context.bindService(intent, connectionWrapper, Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            //进程启动异常
            CrashHandler.report("进程启动失败", e);
        }


        // Posted on every call; removeCallbacks in onServiceConnected clears every pending post of
        // this runnable.
        handler.postDelayed(reportRunnable, REPORT_DELAY);
    }

    private ServiceConnection connectionWrapper = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The caller's connection gets the callback first, then success is logged and the
            // timeout cancelled.
            if (sourceConnection != null) {
                sourceConnection.onServiceConnected(name, service);
            }
            CrashHandler.report("进程启动成功", null);
            handler.removeCallbacks(reportRunnable);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (sourceConnection != null) {
                sourceConnection.onServiceDisconnected(name);
            }
        }
    };

}
