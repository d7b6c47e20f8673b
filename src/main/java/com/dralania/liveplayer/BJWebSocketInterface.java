/*
 * Manages one WebSocketClient connection and tracks it in an observable Offline, Connecting or
 * Connected state. connect subscribes onStateChanged to distinct state changes, moves to
 * Connecting and opens the client. WSListener then sets Connected on open and passes each message
 * to onResponse on a background worker. On close or error, it calls onReconnect and reconnect
 * unless the state is already Offline. disconnect sets Offline first, then detaches and releases
 * the client and drops the state subscription, so callbacks that arrive later do nothing.
 */
package com.dralania.liveplayer;

import android.util.Log;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * WebSocket 接口
 *
 * 支持连接管理：
 * 1. 用一个 WebSocketClient 处理单个连接
 *
 */
public abstract class BJWebSocketInterface {

    public enum BJWSConnectState {

        Offline,
        Connecting,
        Connected
    }

    /**
     * The runtime subclass's simple name, passed to the client as the id of this connection and
     * used in logs.
     */
    private final String WS_GUID = getClass().getSimpleName();

    /**
     * WS 服务器 域名或者ip
     */
    private String wsServerAddress;
    /**
     * WS 服务器端口
     */
    private int wsServerPort;

    private String mHost;
    /**
     * Starts Offline. Each setParameter call notifies listeners on the calling thread, so
     * onStateChanged runs on whichever thread set the state.
     */
    protected BJSubscribeObject<BJWSConnectState> mState = new BJSubscribeObject<BJWSConnectState>(BJWSConnectState.Offline);
    private WebSocketClient mWebsocketClient;
    private Subscription stateSubScription;

    private WSListener wsListener;


    public BJWebSocketInterface(String ipAddr, int port) {
        wsServerAddress = ipAddr;
        wsServerPort = port;
    }

    public BJWebSocketInterface() {
        this(null);
    }

    public BJWebSocketInterface(String ipAddr) {
        this(ipAddr, 0);
    }


    /**
     * 取得当前ws服务器地址
     * @return
     */
    public String getCurrentIpAddress() {

        // Built once and then reused, so later calls to setWsServerAddress or setWsServerPort do
        // not change it. A port of zero or less is omitted: address ws-host with port 8080 gives
        // ws-host:8080, and with port 0 gives ws-host. Stays null while no address is set.
        if (mHost == null && wsServerAddress != null) {
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append(wsServerAddress);
            if (wsServerPort > 0) {
                mStringBuilder.append(":").append(wsServerPort);
            }
            mHost = mStringBuilder.toString();
        }
        return mHost;

    }


    /**
     *
     * 连接
     *
     */
    public synchronized void connect() {

        String host = getCurrentIpAddress();
        if (host == null){
            throw new IllegalArgumentException("ws server address is null");
        }
        // Calling connect again while Connecting or Connected does nothing, so no second client or
        // subscription is created.
        if (mState.getParameter() == BJWSConnectState.Connected || mState.getParameter() == BJWSConnectState.Connecting) {
            return;
        }

        // Subscribed before the state moves to Connecting, so onStateChanged sees that step too.
        // distinctUntilChanged drops repeated sets of the same state, since BJSubscribeObject
        // notifies on every set.
        stateSubScription = mState.newObservableOfParameterChanged()
                .distinctUntilChanged()
                .subscribe(new Action1<BJWSConnectState>() {
                    @Override
                    public void call(BJWSConnectState bjwsConnectState) {
                        onStateChanged(bjwsConnectState);
                    }
                });

        mState.setParameter(BJWSConnectState.Connecting);

        mWebsocketClient = new WebSocketClient();

        // The listener holds this object weakly and is cut loose in disconnect, so a released
        // client cannot reach it.
        wsListener = new WSListener(this);

        mWebsocketClient.setWebSocketListener(wsListener);

        mWebsocketClient.connect(WS_GUID, getCurrentIpAddress());

        Log.i("WebSocket", "connect " + WS_GUID + " : " + getCurrentIpAddress());
    }

    public synchronized void disconnect() {

        // Offline is set before the subscription is dropped, so onStateChanged still sees it.
        // Close or error callbacks still pending on the main thread then skip their reconnect.
        mState.setParameter(BJWSConnectState.Offline);

        if(mWebsocketClient != null) {

            if(wsListener != null) {
                // Clearing base makes every later WSListener callback return without touching this
                // object, even if the client still delivers one.
                wsListener.base = null;
            }
            mWebsocketClient.setWebSocketListener(null);
            mWebsocketClient.release();
        }
        wsListener = null;
        mWebsocketClient = null;


        Log.i("WebSocket", WS_GUID + " disconnect : " + getCurrentIpAddress());

        BJRxUtils.unsubscribe(stateSubScription);
    }

    /**
     * Passes through Offline, so onStateChanged sees Offline, then Connecting, then Connected once
     * the new client opens.
     */
    public void reconnect() {

        disconnect();
        connect();
    }

    /**
     * 发送请求
     * @param request 请求字符串
     * @return true => 成功，false => 失败
     */
    public boolean sendRequest(String request) {

        // Returns false when not Connected or when no client exists, and BJWebSocketBase takes
        // that as its cue to queue the request. A null request counts as success but sends
        // nothing.
        if(mState.getParameter() != BJWSConnectState.Connected ) {
            return false;
        }

        if ( mWebsocketClient == null){
            return false;
        }
        if (request == null) {
            return true;
        }
        mWebsocketClient.send(WS_GUID, request);
        Log.i("WebSocket", WS_GUID + " sendRequest : " + request );

        return true;
    }


    abstract void onStateChanged(BJWSConnectState state);

    /**
     * 接收到WS发来的信息
     * @param response
     */
    abstract protected void onResponse(String response);

    protected abstract void onReconnect();

    public void setWsServerAddress(String wsServerAddress) {
        this.wsServerAddress = wsServerAddress;
    }

    public void setWsServerPort(int wsServerPort) {
        this.wsServerPort = wsServerPort;
    }


    /**
     * Bridges client callbacks to the owner. State changes and reconnects run on the Android main
     * thread, and messages run in order on one worker of the computation scheduler.
     */
    private static class WSListener implements WebSocketListener {

        /** 断开连接时置为 null **/
        private WeakReference<BJWebSocketInterface> base;

        /** One worker, so messages are handled one at a time and in the order they came. */
        private final Scheduler.Worker messageWorker = Schedulers.computation().createWorker();

        private WSListener(BJWebSocketInterface base) {

            this.base = new WeakReference<BJWebSocketInterface>(base);
        }


        @Override
        public void onOpen(Object guid) {
            Log.i("WebSocket", guid + "Open");
            // A late open is ignored once disconnect has cleared base. The Connected update is
            // posted to the main thread, so onStateChanged runs there.
            if(base != null) {

                Observable.just(base)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                            @Override
                            public void call(WeakReference<BJWebSocketInterface> bjWebSocketBaseWeakReference) {
                                BJWebSocketInterface server = bjWebSocketBaseWeakReference.get();
                                if(server != null) {
                                    server.mState.setParameter(BJWSConnectState.Connected);
                                }
                            }
                        });
            }
        }

        @Override
        public void onMessage(Object guid, final String message) {

            if(base != null) {
                // Copied into a local so the scheduled action is unaffected when disconnect later
                // clears the field. A message scheduled before disconnect can still reach
                // onResponse.
                final WeakReference<BJWebSocketInterface> bjWebSocketBaseWeakReference = base;
                messageWorker.schedule(new Action0() {
                            @Override
                            public void call() {
                                BJWebSocketInterface server = bjWebSocketBaseWeakReference.get();
                                if(server != null) {
                                    server.onResponse(message);
                                }
                            }
                        });


            }

        }

        @Override
        public void onClose(Object guid) {

            if(base != null) {

                Observable.just(base)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                            @Override
                            public void call(WeakReference<BJWebSocketInterface> bjWebSocketBaseWeakReference) {
                                BJWebSocketInterface server = bjWebSocketBaseWeakReference.get();
                                // Offline means disconnect was called on purpose, so there is no
                                // reconnect. Otherwise onReconnect runs first, and reconnect then
                                // replaces this client with a new one.
                                if(server != null && server.mState.getParameter() != BJWSConnectState.Offline) {
                                    server.onReconnect();
                                    server.reconnect();
                                }
                            }
                        });
            }
        }

        @Override
        public void onError(Object guid, String message) {
            Log.e("WebSocket", guid + ":" + message + " base : " + String.valueOf(base != null ? base.get() : null));
            if(base != null) {

                Observable.just(base)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                            @Override
                            public void call(WeakReference<BJWebSocketInterface> bjWebSocketBaseWeakReference) {
                                BJWebSocketInterface server = bjWebSocketBaseWeakReference.get();
                                // Handled the same way as onClose: an error on an active
                                // connection triggers onReconnect and a fresh connection.
                                if(server != null && server.mState.getParameter() != BJWSConnectState.Offline) {
                                    server.onReconnect();
                                    server.reconnect();
                                }
                            }
                        });
            }
        }
    }

}
