/*
 * Bound service that takes download requests from a client over a Messenger and sends results and
 * progress back the same way. Clients bind and get the binder of serviceMessenger. ServiceHandler
 * records each message's replyTo as clientMessenger and applies the "filePath" extra to logging
 * and to DownLoadZipmanager. Unless a download is already running, it hands either a serialized
 * bean list or a single url to DownLoadZipmanager. The isDownLoad flag is raised after a download
 * starts and cleared in the completion callback, so requests arriving in between are dropped, not
 * queued.
 */
package com.hk.zenvenix.offline.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.OfflineBeanList;
import com.hk.zenvenix.offline.bean.OfflineEvent;
import com.hk.zenvenix.offline.bean.ResData;
import com.hk.zenvenix.offline.common.OfflineClientManager;
import com.hk.zenvenix.offline.download.DownLoadZipmanager;
import com.hk.zenvenix.offline.util.LogUtil;

import java.util.List;

public class DownLoadService extends Service {

    /**
     * Request codes: MSG_DATA_LIST carries a serializable "beanList" and MSG_URL carries a "url"
     * string; both carry "filePath".
     */
    public static final int MSG_DATA_LIST = 10001;
    public static final int MSG_URL = 10002;
    /**
     * Overwritten by the replyTo of every incoming message, including ones ignored while busy, so
     * every reply goes to whichever client sent the most recent message.
     */
    private Messenger clientMessenger;
    /**
     * Cleared only by the completion callback (getResData for a url, getOfflineData for a list);
     * until that callback fires, every new request returns early without starting anything.
     */
    public boolean isDownLoad = false;//true:正在下载

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Clients never call methods on the service directly; all interaction goes through
        // Messages to this binder.
        return serviceMessenger.getBinder();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so
     * messages are handled one at a time on the thread that created the service.
     */
    private Messenger serviceMessenger = new Messenger(new ServiceHandler());

    class ServiceHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Recorded before the busy check, so even a rejected request redirects where later
            // callbacks reply.
            clientMessenger = msg.replyTo;
            switch (msg.what) {
                case MSG_DATA_LIST:
                    // For list requests both the log directory and the download directory change
                    // before the busy check, so a rejected request still moves them.
                    String filepath = msg.getData().getString("filePath");
                    LogUtil.setFilePath(filepath);
                    DownLoadZipmanager.setFilePath(filepath);
                    LogUtil.log(DownLoadService.this.getClass(), "ServiceHandler___接收消息list—_____isDownLoad_____" + isDownLoad);
                    // Returning here also skips super.handleMessage; the request is simply
                    // discarded.
                    if (isDownLoad) {
                        return;
                    }
                    LogUtil.log(DownLoadService.this.getClass(), "ServiceHandler___接收到消息__MSG_DATA_LIST");

                    // A missing or null "beanList" leaves isDownLoad false, so the next request is
                    // accepted.
                    OfflineBeanList beanList = (OfflineBeanList) msg.getData().getSerializable("beanList");
                    if (beanList != null) {
                        handleBeanList(beanList);
                    }

                    break;
                case MSG_URL:
                    // Unlike the list branch, only the log directory changes before the busy
                    // check; the download directory changes only when the request is accepted.
                    String filepath2 = msg.getData().getString("filePath");
                    LogUtil.setFilePath(filepath2);

                    LogUtil.log(DownLoadService.this.getClass(), "ServiceHandler___接收消息url—_____isDownLoad_____" + isDownLoad);
                    if (isDownLoad) {
                        return;
                    }
                    DownLoadZipmanager.setFilePath(filepath2);
                    LogUtil.log(DownLoadService.this.getClass(), "ServiceHandler___接收到消息__MSG_URL");
                    String url = msg.getData().getString("url");
                    // A null or empty url starts nothing and leaves the service idle.
                    if (!TextUtils.isEmpty(url)) {
                        handleUrl(url);
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Starts a single-url download, marks the service busy, then installs a callback that clears
     * the flag and forwards the ResData to the client as MSG_CLIENT_URL.
     */
    private void handleUrl(String url) {
        LogUtil.log(DownLoadService.class, "ServiceHandler___接收到消息__MSG_DATA_LIST___handleUrl__" + url);
        DownLoadZipmanager.getInstance().startDownLoad(url);
        isDownLoad = true;
        DownLoadZipmanager.getInstance().setmDownloadCallBack(new DownLoadZipmanager.DownloadCallBack() {
            @Override
            public void getResData(ResData resData) {
                isDownLoad = false;
                LogUtil.log(DownLoadService.this.getClass(), "handleUrl___setmDownloadCallBack__消息回调回来了");
                Message message = Message.obtain(null, OfflineClientManager.MSG_CLIENT_URL, 0, 0);
                LogUtil.log(DownLoadService.this.getClass(), "handleUrl__111_");
                Bundle bundle = new Bundle();
                // ResData must implement Serializable for putSerializable to compile; the client
                // reads it back under the "resData" key.
                bundle.putSerializable("resData", resData);
                message.setData(bundle);
                LogUtil.log(DownLoadService.this.getClass(), "handleUrl__222_");
                try {
                    clientMessenger.send(message);
                    LogUtil.log(DownLoadService.this.getClass(), "handleUrl__333_");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    LogUtil.log(DownLoadService.this.getClass(), "handleBeanList___setmDownloadCallBack__消息发送异常：：" + e);
                }
            }

            @Override
            public void getOfflineData(OfflineEvent offlineEvent) {

            }

            @Override
            public void getDownLoadFlow(String itemName, String downloadFlow, String url, Object state) {
                // Progress events go straight to the client through the same path as list
                // downloads.
                handleStatistias(itemName, downloadFlow, url, state);
            }


        });
    }

    /**
     * Null or empty lists start nothing and leave isDownLoad false. Otherwise it logs each bean's
     * md5, starts the batch download and installs a callback that reports completion through
     * getOfflineData as MSG_CLIENT_DATA.
     */
    private void handleBeanList(OfflineBeanList beanList) {
        if (beanList.list != null) {
            if (beanList.list.size() > 0) {

                int len = beanList.list.size();
                LogUtil.log(DownLoadService.class, "ServiceHandler___接收到消息__MSG_DATA_LIST___handleBeanList__" + len);
                for (int i = 0; i < beanList.list.size(); i++) {
                    OfflineBean bean = beanList.list.get(i);
                    String md5 = bean.md5;
                    LogUtil.log(DownLoadService.class, "handleBeanList___接收消息数据的md5::" + md5);
                }

                DownLoadZipmanager.getInstance().startDownLoad(beanList.list);

                isDownLoad = true;
                DownLoadZipmanager.getInstance().setmDownloadCallBack(new DownLoadZipmanager.DownloadCallBack() {
                    @Override
                    public void getResData(ResData resData) {
                    }


                    @Override
                    public void getOfflineData(OfflineEvent offlineEventList) {
                        isDownLoad = false;
                        LogUtil.log(DownLoadService.this.getClass(), "handleBeanList___setmDownloadCallBack__消息回调回来了");
                        Message message = Message.obtain(null, OfflineClientManager.MSG_CLIENT_DATA, 0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("offlineEvent", offlineEventList);
                        message.setData(bundle);
                        try {
                            clientMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            LogUtil.log(DownLoadService.this.getClass(), "handleBeanList___setmDownloadCallBack__消息发送异常：：" + e);
                        }
                    }

                    @Override
                    public void getDownLoadFlow(String itemName, String downloadFlow, String url, Object state) {

                        handleStatistias(itemName, downloadFlow, url, state);
                    }
                });
            }
        }
    }

    /**
     * Forwards one progress or statistics event as MSG_CLIENT_STARIS with keys "type", "flow" and
     * "dataKey". "dataState" is added only when state is a Boolean. For example, Boolean.TRUE adds
     * dataState=true, while a String or null state leaves the key absent.
     */
    private void handleStatistias(String itemName, String downloadFlow, String url, Object state) {
        Message message = Message.obtain(null, OfflineClientManager.MSG_CLIENT_STARIS, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putString("type", itemName);
        bundle.putString("flow", downloadFlow);
        bundle.putString("dataKey", url);
        if (state != null) {
            if (state instanceof Boolean) {
                bundle.putBoolean("dataState", (boolean) state);
            }
        }
        message.setData(bundle);
        try {
            clientMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.log(DownLoadService.class, "handleBeanList___setmDownloadCallBack__消息发送异常：：" + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the service was started and the system kills it, it is not recreated; bound use is
        // unaffected.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.log(DownLoadService.class, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.log(DownLoadService.class, "onUnbind");
        return super.onUnbind(intent);
    }
}
