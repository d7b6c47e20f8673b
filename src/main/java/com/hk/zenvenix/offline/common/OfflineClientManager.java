/*
 * Connects the app to DownLoadService through a pair of Messengers. Requests go out as Messages
 * carrying either a bean list or a url, together with FileManager.AppFilePath, and replies arrive
 * on a client Handler. startService sends at once when bound; otherwise it holds the request in
 * mAddOfflines or mUrl and calls connectService, and onServiceConnected replays the held request.
 * Both handleOfflline overloads build the client Messenger first, so every request carries a
 * replyTo. Replies are passed to OfflineManager's callback and OfflineCacheManager, and isConnect,
 * serviceMessenger and the client objects are shared state that a disconnect clears.
 */
package com.hk.zenvenix.offline.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.OfflineBeanList;
import com.hk.zenvenix.offline.bean.OfflineEvent;
import com.hk.zenvenix.offline.bean.ResData;
import com.hk.zenvenix.offline.service.DownLoadService;
import com.hk.zenvenix.offline.util.FileManager;
import com.hk.zenvenix.offline.util.LogUtil;

import java.util.List;

public class OfflineClientManager {
    /**
     * Process-wide instance; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile OfflineClientManager offlineClientManager = null;
    /**
     * Set only in onServiceConnected and nulled on disconnect, so sends depend on isConnect being
     * true.
     */
    private Messenger serviceMessenger;
    /**
     * Decides whether startService sends now or holds the request and binds.
     */
    private boolean isConnect = false;
    private Handler clientHandler;
    private Messenger clientMessenger;
    /**
     * The three what codes the client Handler switches on; 103 carries a "flow" status rather than
     * data.
     */
    public static final int MSG_CLIENT_DATA = 101;
    public static final int MSG_CLIENT_URL = 102;
    public static final int MSG_CLIENT_STARIS = 103;
    /**
     * Pending request held until the binding completes; a second call before then overwrites it.
     */
    private List<OfflineBean> mAddOfflines;
    private String mUrl;
    /**
     * Non-null once connectService has bound, which is what its early return checks.
     */
    private ServiceConnection mConnection;

    /**
     * The service is both started and bound, so it stays alive after an unbind. Only the first
     * call registers a ServiceConnection; later calls return while that binding stands, and the
     * system reconnects it after a disconnect.
     */
    private void connectService() {
        if (mConnection != null) {
            return;
        }
        LogUtil.log(OfflineClientManager.class, "connectService__真正开启服务_");
        //开启服务
        Intent intent = new Intent(OfflineManager.getInstance().getmContext(), DownLoadService.class);
        OfflineManager.getInstance().getmContext().startService(intent);
        // The connection is assigned inside the call, so the guard above sees it even before the
        // service connects; BIND_AUTO_CREATE creates the service if it is not running.
        OfflineManager.getInstance().getmContext().bindService(intent, mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.log(OfflineClientManager.this.getClass(), "connectService____onServiceConnected___");
                serviceMessenger = new Messenger(service);
                isConnect = true;
                // A held list takes precedence over a held url. It is cleared before replay, and
                // because isConnect is now true, startService sends it rather than storing it
                // again.
                if (mAddOfflines != null && mAddOfflines.size() > 0) {
                    List<OfflineBean> heldOfflines = mAddOfflines;
                    mAddOfflines = null;
                    startService(heldOfflines);
                } else if (!TextUtils.isEmpty(mUrl)) {
                    String heldUrl = mUrl;
                    mUrl = null;
                    startService(heldUrl);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.log(OfflineClientManager.this.getClass(), "connectService____onServiceDisconnected___");
                // The client Handler and Messenger are dropped too, so the next send builds a
                // fresh pair through handleClientMessager.
                isConnect = false;
                clientHandler = null;
                clientMessenger = null;
                serviceMessenger = null;
            }
        }, Context.BIND_AUTO_CREATE);

    }

    public static OfflineClientManager getInstance() {
        if (offlineClientManager == null) {
            synchronized (OfflineClientManager.class) {
                if (offlineClientManager == null) {
                    offlineClientManager = new OfflineClientManager();
                }
            }
        }
        return offlineClientManager;
    }

    public void onDestory() {

    }

    /**
     * Null or empty lists are ignored. Callers reach this only when isConnect is true or from
     * onServiceConnected, so serviceMessenger is set.
     */
    public void handleOfflline(List<OfflineBean> list) {
        if (list != null && list.size() > 0) {
            handleClientMessager();
            int size = list.size();
            LogUtil.log(OfflineClientManager.class, "handleOfflline____发送消息___：：" + size);
            // Only logs each md5; the list itself is sent whole.
            for (int i = 0; i < list.size(); i++) {
                String md5 = list.get(i).md5;
                LogUtil.log(OfflineClientManager.class, "handleOfflline___发送消息数据的md5::" + md5);
            }
            Message msg = Message.obtain(null, DownLoadService.MSG_DATA_LIST, 0, 0);
            // The identity hash is computed for the log line only.
            int messengerHash = System.identityHashCode(clientMessenger);
            LogUtil.log(OfflineClientManager.class, "handleOfflline____clientMessenger地址值：：222：___：：" + messengerHash);
            // replyTo is how the service can answer into clientHandler.
            msg.replyTo = clientMessenger;
            Bundle bundle = new Bundle();
            // The list is wrapped in an OfflineBeanList and stored under "beanList", with the
            // download directory under "filePath".
            OfflineBeanList offlineBeanList = new OfflineBeanList();
            offlineBeanList.list = list;
            bundle.putSerializable("beanList", offlineBeanList);
            bundle.putString("filePath", FileManager.AppFilePath);
            msg.setData(bundle);
            try {
                serviceMessenger.send(msg);
                LogUtil.log(getClass(), "handleOfflline____发送消息___成功");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * addOfflines must be non-null because size() is called before any check. When bound, the list
     * is sent at once; when unbound, it is stored and the service is bound, to be replayed on
     * connect.
     */
    public void startService(List<OfflineBean> addOfflines) {
        boolean connect = isConnect;
        int size = addOfflines.size();
        LogUtil.log(OfflineClientManager.class, "startService____addOfflines___" + connect + "____" + size);
        if (isConnect) {
            handleOfflline(addOfflines);
        } else {
            mAddOfflines = addOfflines;
            connectService();
        }
    }

    /**
     * Same flow as the list version: it sends when bound, otherwise it stores the url and binds.
     */
    public void startService(String url) {
        boolean connect = isConnect;
        LogUtil.log(OfflineClientManager.class, "startService____isConnect___" + connect + "___url_____" + url);
        if (isConnect) {
            handleOfflline(url);
        } else {
            mUrl = url;
            connectService();
        }
    }

    /**
     * Sends DownLoadService.MSG_URL with the url and the file path. An empty or null url is
     * ignored.
     */
    public void handleOfflline(String url) {
        if (!TextUtils.isEmpty(url)) {
            handleClientMessager();
            LogUtil.log(OfflineClientManager.class, "handleOfflline____发送消息url___：：" + url);
            Message msg = Message.obtain(null, DownLoadService.MSG_URL, 0, 0);
            msg.replyTo = clientMessenger;
            Bundle bundle = new Bundle();
            // The url is stored under "url" with the same "filePath" entry as list requests.
            bundle.putSerializable("url", url);
            bundle.putString("filePath", FileManager.AppFilePath);
            msg.setData(bundle);
            try {
                serviceMessenger.send(msg);
                LogUtil.log(getClass(), "handleOfflline____发送消息url___成功");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lazily builds the reply Handler and the Messenger that wraps it, then reuses both until a
     * disconnect clears them.
     */
    private void handleClientMessager() {
        if (clientHandler == null) {
            // A Handler built without a Looper binds to the Looper of whichever thread first sends
            // a request, which is why the data branch below checks the thread.
            clientHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LogUtil.log(OfflineClientManager.this.getClass(), "handleMessage_____msg____消息回来了———-");
                    switch (msg.what) {
                        case MSG_CLIENT_DATA:
                            LogUtil.log(OfflineClientManager.this.getClass(), "————_________消息回来了———-");
                            Bundle extras = msg.getData();
                            // A reply with no "offlineEvent" is ignored.
                            OfflineEvent offlineEvent = (OfflineEvent) extras.getSerializable("offlineEvent");
                            if (offlineEvent != null) {
                                LogUtil.log(OfflineClientManager.this.getClass(), "ClientHandler__消息数量对比_" + offlineEvent.offlinebeans.size() + "____" + offlineEvent.mapRes.size());
                                // When the Handler is not on the main thread, the callback and
                                // cache update are posted to the main Looper so they run there in
                                // the same order.
                                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //主线程中干的事
                                            OfflineManager.getInstance().getmOfflineCallback().downLoadAllOfflineState(true, "data");
                                            OfflineCacheManager.getInstance().handleOfflineEvent(offlineEvent);

                                        }
                                    });
                                } else {
                                    OfflineManager.getInstance().getmOfflineCallback().downLoadAllOfflineState(true, "data");
                                    OfflineCacheManager.getInstance().handleOfflineEvent(offlineEvent);
                                }
                            }
                            break;
                        // Url replies call the callback and OfflineCacheManager directly on the
                        // Handler's thread, with no hop to the main thread.
                        case MSG_CLIENT_URL:
                            LogUtil.log(OfflineClientManager.this.getClass(), "————url_____________消息回来了———-");
                            Bundle urlExtras = msg.getData();
                            ResData resData = (ResData) urlExtras.getSerializable("resData");
                            if (resData != null) {
                                OfflineManager.getInstance().getmOfflineCallback().downLoadAllOfflineState(true, "url");
                                OfflineCacheManager.getInstance().handleResData(resData);
                            }
                            break;
                        case MSG_CLIENT_STARIS:
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                // Missing or empty "flow" ends handling, as does any value other
                                // than "start" or "match".
                                String flow = bundle.getString("flow", "");
                                if (TextUtils.isEmpty(flow)) {
                                    break;
                                }
                                boolean dataState;
                                String dataKey;
                                String type = bundle.getString("type", "");
                                switch (flow) {
                                    case "start":
                                        OfflineManager.getInstance().getmOfflineCallback().startDownLoadOffline(type);
                                        break;
                                    // For "match", dataKey defaults to "" and dataState to false
                                    // when the bundle lacks them, and both go to offlineMatchMd5.
                                    case "match":
                                        dataKey = bundle.getString("dataKey", "");
                                        dataState = false;
                                        if (bundle.containsKey("dataState")) {
                                            dataState = bundle.getBoolean("dataState");
                                        }
                                        OfflineManager.getInstance().getmOfflineCallback().offlineMatchMd5(dataKey, dataState);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        // Created once per Handler, so every request sent before a disconnect shares the same
        // replyTo.
        if (clientMessenger == null) {
            clientMessenger = new Messenger(clientHandler);
        }
    }
}
