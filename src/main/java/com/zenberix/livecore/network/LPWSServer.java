/*
 * Keeps a WebSocket connection to a live-service address and sends each incoming text message, by
 * its "message_type" value, to a listener registered for that key. All instances share one
 * WebSocket client built once from the BJWSClient singleton, with DNS from ZenberixDNS. Reconnects
 * advance an index through a copied list of backup addresses. Once the reconnect count reaches
 * five, connect() uses the backup URL at that index instead of the current address. Subclasses
 * send login text and set headers through the protected helpers.
 */
package com.zenberix.livecore.network;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketListener;
import com.google.gson.JsonObject;
import com.zenberix.livecore.models.LPDataModel;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.utils.LPFileLog;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPLogger;
import com.zenberix.livecore.utils.UAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

/**
 * 组合 BJWebSocketClient 和 OkHttpClient
 */

public abstract class LPWSServer implements BJWebSocketListener{
    protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";
    /**
     * 处理 ws 消息
     */
    protected  ConcurrentHashMap<String, ResponseListener> responseListeners = new ConcurrentHashMap<>();
    protected BJWebSocketClient wsClient;
    private List<LPIpAddress> backupIpAddrs;
    // 服务地址备份列表的索引，-1 代表使用主服务地址
    private int backupIndex = -1;
    /**
     * Counts every onReconnect call and is never reset, not even by setBackupIpAddrs.
     */
    private int reconnectCount = 0;

    private ZenberixDNS.OnHttpDnsCallback onHttpDnsCallback;

    public LPWSServer(Context context) {
        this(context, null);
    }

    public LPWSServer(Context context, String address) {
        this(context, address, 0);
    }

    public LPWSServer(Context context, String address, int port) {
        this(context, address, port, null);
    }

    public LPWSServer(Context context, String address, List<LPIpAddress> backupIpAddrs) {
        this(context, address, 0, backupIpAddrs);
    }

    public LPWSServer(Context context, String address, int port, List<LPIpAddress> backupIpAddrs) {
        // The shared client is built only when the singleton has none, so only the first
        // instance's context is used for the DNS setup.
        if (BJWSClient.getInstance().getClient() == null) {
            // 使用域名直接访问时，可以设置开启 httpDns 解析
            ZenberixDNS.getInstance().setOnHttpDnsCallback(hostname -> onHttpDnsCallback != null ? onHttpDnsCallback.lookUp(hostname) : null);
            BJNetworkClient okHttpClient =
                    new BJNetworkClient.Builder()
                            .setEnableLog(false)
                            .setDns(ZenberixDNS.getInstance().init(context))
                            .setUnCheckCertificate(false)
                            .build();
            BJWSClient.getInstance().initClient(okHttpClient);
        }
        wsClient = new BJWebSocketClient(address,BJWSClient.getInstance().getClient());
        wsClient.setListener(this);
        if (port == 0) {
            wsClient.setAddress("wss://" + address);
        } else {
            wsClient.setAddress("wss://" + address + ":" + port);
        }
        setBackupIpAddrs(backupIpAddrs);
    }

    public void connect() {
        // Each connect re-picks the address, so after five reconnects a backup URL is written into
        // wsClient and stays there.
        wsClient.setAddress(getCurrentIpAddress());
        wsClient.connect();
    }

    public void disconnect() {
        wsClient.disconnect();
    }

    /**
     * 注册ws消息 responseKey 为回包key的值
     */
    public <T> void registerResponseListenerAndModel(Class<T> cls,OnResponseModelListener<T> listener, String responseKey) {
        ResponseListener responseListener = new ResponseListener();
        responseListener.responseKey = responseKey;
        responseListener.clazz = cls;
        responseListener.listener = listener;
        responseListeners.put(responseKey, responseListener);
    }

    /**
     * 注销返回数据监听
     */
    public <T> void unregisterResponseListener(String responseKey) {
        responseListeners.remove(responseKey);
    }

    /**
     * 获取当前连接的 wss 地址信息
     */
    public String getCurrentIpAddress() {
        // The main address is used while no backup exists or the index is still -1.
        if (backupIpAddrs.size() == 0 || backupIndex < 0) {
            return wsClient.getAddress();
        }
        // With two backups, reconnects move the index 0, 1, 0, 1, 0, so on the fifth reconnect
        // this returns the URL of backup 0.
        if (reconnectCount < 5) {
            return wsClient.getAddress();
        } else {
            return backupIpAddrs.get(backupIndex).url;
        }
    }

    protected HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("User-Agent", UAUtil.getUserAgent(context));
        return map;
    }

    /**
     * ws的连接状态
     */
    public BJWebSocketClient.State getWSConnectionState() {
        return wsClient.getState();
    }

    /**
     * 发送登录消息
     *
     */
    protected void sendLoginRequest(String request) {
        wsClient.sendMessage(request);
    }

    /**
     * 设置备份服务地址
     *
     * @param backupIpAddrs 备份服务地址列表
     */
    public void setBackupIpAddrs(List<LPIpAddress> backupIpAddrs) {
        // The list is copied, so later changes to the caller's list do not affect the rotation;
        // null becomes an empty list.
        if (backupIpAddrs != null) {
            this.backupIpAddrs = new ArrayList<>(backupIpAddrs);
        } else {
            this.backupIpAddrs = new ArrayList<>();
        }
        // Resetting to -1 sends the next choice back to the main address until a reconnect
        // happens.
        backupIndex = -1;
    }

    public void setAddress(String address, int port) {
        // Any colon is taken as a port already present, so the port argument is then ignored.
        if (address.contains(":")) {
            wsClient.setAddress("wss://" + address);
        } else {
            wsClient.setAddress("wss://" + address + ":" + port);
        }
    }

    public void setAddress(String url) {
        wsClient.setAddress(url);
    }

    /**
     * 自定义请求头
     *
     */
    protected void setCustomerHeaders(HashMap<String, String> headers) {
        wsClient.setCustomHeaders(headers);
    }

    /**
     * 设置客户端名称
     *
     */
    public void setClientName(String name) {
        wsClient.setClientName(name);
    }

    public void setOnHttpDnsCallback(ZenberixDNS.OnHttpDnsCallback onHttpDnsCallback) {
        this.onHttpDnsCallback = onHttpDnsCallback;
    }

    /**
     * 数据监听器
     */
    public interface OnResponseModelListener<T> {
        /**
         * 请求成功回调
         *
         *
         * @param response json对应的实体类
         */
        void onResponseModel(T response);
    }

    /**
     * The raw types let one map hold listeners and model classes of any type; onMessage pairs them
     * unchecked.
     */
    public static class ResponseListener {
        public OnResponseModelListener listener;
        public Class clazz;
        public String responseKey;
    }

    @Override
    public void onClose(BJWebSocketClient ws) {
    }

    @Override
    public void onMessage(BJWebSocketClient ws, String body) {
        JsonObject dataJson = LPJsonUtils.toJsonObject(body);
        // The "message_type" field is required; its string value picks the listener.
        String key = dataJson.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();// 回包的key
        ResponseListener responseListener = responseListeners.get(key);// 获取当前key对应的监听器
        // A message whose key has no registered listener is logged and dropped.
        if (responseListener == null) {
            LPLogger.w("已被取消订阅:" + LPJsonUtils.toString(dataJson));
            return;
        }
        Class cls = responseListener.clazz;
        if (cls == null) return;
        LPDataModel nbResponseModel = null;
        // LPJsonModel gets the whole JSON object unparsed. Any other class is parsed from the JSON
        // by LPJsonUtils and must be an LPDataModel subtype for the cast to hold.
        if(cls.equals(LPJsonModel.class)){
            //返回值为值的封装
            LPJsonModel nbResponseModel1 = new LPJsonModel();
            nbResponseModel1.data=dataJson;
            nbResponseModel=nbResponseModel1;
        }else{
            //接口返回值为model的转化
            nbResponseModel = (LPDataModel) LPJsonUtils.parseJsonObject(dataJson, cls);// 将 Json 数据转化为 Model 类型对象
        }
        if (responseListener.listener != null) {
            responseListener.listener.onResponseModel(nbResponseModel);
        }
        // The key is written to the file log only after the listener has returned.
        LPFileLog.d(LPWSServer.class,key);
    }

    @Override
    public void onMessage(BJWebSocketClient ws, ByteString bytes) {
    }

    @Override
    public void onReconnect(BJWebSocketClient ws) {
        // The index advances modulo the list size: from -1 to 0, then 1, and so on. An empty list
        // leaves it at -1.
        if (backupIpAddrs.size() > 0) {
            backupIndex = ++backupIndex % backupIpAddrs.size();
        }
        // Counted even without backups, though getCurrentIpAddress only uses it when a backup
        // index is set.
        reconnectCount++;
    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient ws, BJMessageBody body) {
        // Failed sends are only logged; nothing is retried here.
        LPLogger.e("onSentMessageFailure:" + body.getContent());
    }

    @Override
    public void onStateChanged(BJWebSocketClient ws, BJWebSocketClient.State state) {
    }

}
