/*
 * Base for WebSocket clients that send each incoming JSON message to a listener chosen by its
 * message_type value, and that switch to backup addresses after repeated reconnects. Callers
 * register a model class and a callback for each message type. onResponse looks up that entry,
 * turns the JSON into the class (or wraps it unparsed for LPJsonModel) and calls the callback.
 * onReconnect moves a round-robin index over the backup list and counts attempts, and
 * getCurrentIpAddress uses both to pick an address. setBackupIpAddrs restarts the rotation.
 */
package com.baijiahulian.liveplayer.network.wsserver;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPJsonModel;
import com.baijiahulian.liveplayer.utils.LPJsonUtils;
import com.baijiahulian.liveplayer.utils.LPLogger;
import com.dralania.liveplayer.BJWebSocketBase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LPWSServer extends BJWebSocketBase {

  protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";

  //响应监听
  private static class ResponseListener {
    public String responseKey;
    public Class clazz;
    public OnResponseModelListener listener;
  }

  /**
   * Keyed by message type, so a later registration for the same key replaces the earlier one. The
   * concurrent map lets registration and dispatch run on different threads.
   */
  protected ConcurrentHashMap<String, ResponseListener> responseListeners = new ConcurrentHashMap<>();

  public LPWSServer() {
    this(null);
  }

  public LPWSServer(String currentIpAddr) {
    this(currentIpAddr, 0);
  }

  public LPWSServer(String currentIpAddr, int port) {
    this(currentIpAddr, port, null);
  }

  private ArrayList<LPIpAddress> backupIpAddrs;
  /**
   * -1 means no backup has been picked yet, so the primary address stays in use; setBackupIpAddrs
   * puts it back to -1.
   */
  private int backupIndex = -1;
  /**
   * Only ever incremented here, so once it reaches 5 every later lookup returns a backup whenever
   * one is picked.
   */
  private int reconnectCount = 0;

  public LPWSServer(String currentIpAddr, ArrayList<LPIpAddress> backupIpAddrs) {
    this(currentIpAddr, 0, backupIpAddrs);
  }

  public LPWSServer(String currentIpAddr, int port, ArrayList<LPIpAddress> backupIpAddrs) {
    super(currentIpAddr, port);

    setBackupIpAddrs(backupIpAddrs);
  }

  @Override
  protected void onResponse(JsonObject response) {
    LPLogger.i(getClass().getSimpleName() + " : " + LPJsonUtils.toString(response));
    // Every message must carry message_type; without it, get returns null and this call throws.
    String msgType = response.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();

    final ResponseListener responseListener = responseListeners.get(msgType);
    if (responseListener == null) {
      LPLogger.w("已被取消订阅:" + LPJsonUtils.toString(response));
      return;
    }

    // A registration with a null class is dropped silently and no callback fires.
    Class clazz = responseListener.clazz;
    if (clazz == null) {
      return;
    }

    LPDataModel modelObject;
    // LPJsonModel is not parsed: the raw JsonObject is handed over as its data.
    if (LPJsonModel.class.equals(clazz)) {
      LPJsonModel jsonModel = new LPJsonModel();
      jsonModel.data = response;
      modelObject = jsonModel;
    } else {
      modelObject = (LPDataModel) LPJsonUtils.parseJsonObject(response, clazz);
    }

    OnResponseModelListener listener = responseListener.listener;
    if (listener != null) {
      listener.onResponseModel(modelObject);
    }
  }

  @Override
  protected void onReconnect() {
    if (backupIpAddrs.size() > 0) {
      // Pre-increment, then wrap: with 3 backups the index goes -1, 0, 1, 2, 0 across reconnects.
      backupIndex = ++backupIndex % backupIpAddrs.size();
    }
    reconnectCount++;
  }

  public void setBackupIpAddrs(ArrayList<LPIpAddress> backupIpAddrs) {
    if (backupIpAddrs != null) {
      // Copies the list so later changes by the caller leave the rotation alone. A null becomes an
      // empty list, so the size checks elsewhere never hit null.
      this.backupIpAddrs = new ArrayList<>(backupIpAddrs);
    } else {
      this.backupIpAddrs = new ArrayList<>();
    }
    backupIndex = -1;
  }

  @Override
  public String getCurrentIpAddress() {
    String ipAddress;
    // The primary address is kept until a backup exists, one has been picked and five reconnects
    // are counted. For example, on the fifth reconnect with index 1, the second backup comes back
    // as "ip:port", or as the bare ip when its port is not positive.
    if (backupIpAddrs.size() == 0 || backupIndex < 0) {
      ipAddress = super.getCurrentIpAddress();
    } else if (reconnectCount < 5) {
      ipAddress = super.getCurrentIpAddress();
    } else {
      LPIpAddress backupIpAddr = backupIpAddrs.get(backupIndex);
      StringBuilder builder = new StringBuilder();
      builder.append(backupIpAddr.ipAddr);
      if (backupIpAddr.port > 0)
        builder.append(":").append(backupIpAddr.port);
      ipAddress = builder.toString();
    }
    return ipAddress;
  }

  protected boolean sendLoginRequest(String request) {
    return super.sendRequest(request);
  }

  public interface OnResponseModelListener<T> {
    void onResponseModel(T responseObject);
  }

  /**
   * action is the message_type value to match; any listener already held under that key is
   * replaced.
   */
  public <T> void registerResponseListenerAndModel(Class<T> clazz, OnResponseModelListener<T> listener, String action) {
    ResponseListener responseListener = new ResponseListener();
    responseListener.responseKey = action;
    responseListener.clazz = clazz;
    responseListener.listener = listener;
    responseListeners.put(action, responseListener);
  }

  public <T> void unregisterResponseListener(String action) {
    responseListeners.remove(action);
  }
}
