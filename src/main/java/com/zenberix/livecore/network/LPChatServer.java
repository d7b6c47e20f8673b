/*
 * Runs a chat connection over a WebSocket. It builds JSON requests keyed by a message_type field,
 * sends them through sendRequest, and exposes each incoming message type as a lazily built, cached
 * Rx stream delivered on the Android main thread. login saves the class id, user and token, so a
 * failed connection can reconnect and log in again after a doubling delay. A heartbeat goes out
 * every 30 seconds while the socket reports Connected and stops on any other state. Every sent
 * request is also pushed into a replay subject that keeps the latest 100 for later subscribers.
 */
package com.zenberix.livecore.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.google.gson.JsonObject;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPDeleteMessageModel;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMessageBannedModel;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPMessageModel;
import com.zenberix.livecore.models.LPQuickStatsUpdateModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.LPWhisperMessageModel;
import com.zenberix.livecore.models.chatresponse.LPResChatLoginModel;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPWSResponseBackPressureOnSubscribe;
import com.zenberix.livecore.utils.LPWSResponseOnSubscribe;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class LPChatServer extends LPWSServer implements ChatServer {

    private Context context;
    /**
     * message_type values: the request and send types are written into outgoing JSON, and the
     * receive, response and notice types are given to the stream builders below.
     */
    private static final String LP_CHAT_SERVER_LOGIN_REQ = "login_req";
    private static final String LP_CHAT_SERVER_HEART_BEAT = "heart_beat";
    private static final String LP_CHAT_SERVER_LOGIN_RES = "login_res";
    private static final String LP_CHAT_SERVER_MESSAGE_RECEIVE = "message_receive";
    private static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";
    private static final String LP_CHAT_SERVER_MESSAGE_WHISPER_SEND = "message_whisper_send";
    private static final String LP_CHAT_SERVER_MESSAGE_WHISPER_RECEIVE = "message_whisper_receive";
    private static final String LP_CHAT_SERVER_MESSAGE_DELETE = "message_delete";
    private static final String LP_CHAT_SERVER_MESSAGE_DELETE_TRIGGER = "message_delete_trigger";
    private static final String LP_CHAT_SERVER_NOTICE_MESSAGE_RECEIVE = "notice_message_receive";
    private static final String LP_CHAT_SERVER_UPDATE_APP_GROUP_ID = "update_app_group_id";
    private static final String LP_ROOM_SERVER_UNRELIABLE_BROADCAST_SEND = "unreliable_broadcast_send";
    private static final String LP_ROOM_SERVER_UNRELIABLE_BROADCAST_RECEIVE = "unreliable_broadcast_receive";
    private static final String LP_CHAT_SERVER_MESSAGE_BANNED = "message_banned";
    private static final String LP_QUICK_STATS_UPDATE = "quick_stats_update";

    /**
     * Each stream field starts null, is built on the first call to its getter, and is then reused,
     * so all callers share one instance.
     */
    private Observable<LPResChatLoginModel> observableOfLogin;
    private Observable<LPDeleteMessageModel> observableOfDeleteMessage;
    private Observable<LPDeleteMessageModel> observableOfDeleteMessageTrigger;
    private Observable<LPWhisperMessageModel> observableOfReceiveWhisperMessage;
    private Observable<LPJsonModel> observableOfUnreliableBroadcastReceive;
    private Observable<LPMessageBannedModel> observableOfMessageBanned;
    private Flowable<LPMessageModel> observableOfNoticeReceiveMessage;
    private Flowable<LPMessageModel> observableOfReceiveMessage;
    private Observable<LPQuickStatsUpdateModel> observableOfQuickStatsUpdate;
    /**
     * Stays null until getSubjectOfReconnect is called; onReconnect emits nothing before that.
     */
    private PublishSubject<BJWebSocketClient> subjectOfReconnect;
    /**
     * Receives every JSON string passed to sendRequest, including heartbeats and logins.
     */
    private ReplaySubject<String> replaySubjectOfAllControlData;
    /**
     * Set on each Connected state and disposed on any other state.
     */
    private Disposable heartSubscription;
    private Disposable disposableOfReconnect;
    /**
     * Delay in seconds for the next reconnect timer; starts at 1.
     */
    private int reconnectStartInterval = 1;
    /**
     * These three are saved by login so that onFailure can repeat the same login after
     * reconnecting.
     */
    private String classId;
    private LPUserModel loginUser;
    private String token;

    /**
     * Names the client after this class and sets custom headers from the context before any
     * connection is made.
     */
    public LPChatServer(Context context) {
        super(context);
        setClientName(LPChatServer.class.getSimpleName());
        setCustomerHeaders(getHeaders(context));
        // A new subscriber first receives up to the 100 most recent requests, then live ones.
        replaySubjectOfAllControlData = ReplaySubject.createWithSize(100);
    }

    /**
     * The first tick comes 30 seconds after subscribing, not at once. Observable.interval runs on
     * RxJava's computation scheduler, so requestHeart is called off the main thread.
     */
    private Disposable subscribeHeartBeat() {
        return Observable.interval(30, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                requestHeart();
            }
        });
    }


    /**
     * Takes an explicit host, port and address list; unlike the other constructor, it sets neither
     * the client name nor the custom headers.
     */
    public LPChatServer(Context context, String host, int port, ArrayList<LPIpAddress> ipAddressList) {
        super(context, host, port, ipAddressList);
        replaySubjectOfAllControlData = ReplaySubject.createWithSize(100);
    }

    /**
     * Not part of ChatServer. Streams login_res responses typed as LPResChatLoginModel, built once
     * and observed on the main thread.
     */
    public Observable<LPResChatLoginModel> getObservableOfLogin() {
        if (observableOfLogin == null) {
            observableOfLogin = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResChatLoginModel.class, LP_CHAT_SERVER_LOGIN_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLogin;
    }

    /**
     * Built once from an LPWSResponseOnSubscribe bound to this server, the model class and the
     * message_delete type; items move to the Android main thread before reaching subscribers.
     */
    @Override
    public Observable<LPDeleteMessageModel> getObservableOfDeleteMessage() {
        if (observableOfDeleteMessage == null) {
            observableOfDeleteMessage = Observable.create(new LPWSResponseOnSubscribe<>(this, LPDeleteMessageModel.class, LP_CHAT_SERVER_MESSAGE_DELETE))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDeleteMessage;
    }

    /**
     * Same pattern as the delete stream but bound to message_delete_trigger, with the same model
     * class.
     */
    @Override
    public Observable<LPDeleteMessageModel> getObservableOfDeleteMessageTrigger() {
        if (observableOfDeleteMessageTrigger == null) {
            observableOfDeleteMessageTrigger =
                    Observable.create(new LPWSResponseOnSubscribe<>(this, LPDeleteMessageModel.class, LP_CHAT_SERVER_MESSAGE_DELETE_TRIGGER))
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDeleteMessageTrigger;
    }

    /**
     * Bound to message_whisper_receive, the incoming side of the whisper requests sent below.
     */
    @Override
    public Observable<LPWhisperMessageModel> getObservableOfReceiveWhisperMessage() {
        if (observableOfReceiveWhisperMessage == null) {
            observableOfReceiveWhisperMessage =
                    Observable.create(new LPWSResponseOnSubscribe<>(this, LPWhisperMessageModel.class, LP_CHAT_SERVER_MESSAGE_WHISPER_RECEIVE))
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfReceiveWhisperMessage;
    }

    /**
     * Bound to unreliable_broadcast_receive, the incoming side of sendUnreliableBroadcastMessage,
     * and typed as a raw LPJsonModel.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfUnreliableBroadcastReceive() {
        if (observableOfUnreliableBroadcastReceive == null) {
            observableOfUnreliableBroadcastReceive =
                    Observable.create(new LPWSResponseOnSubscribe<>(this, LPJsonModel.class, LP_ROOM_SERVER_UNRELIABLE_BROADCAST_RECEIVE))
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUnreliableBroadcastReceive;
    }

    /**
     * BUFFER keeps every message a slow subscriber has not yet requested, with no size limit,
     * instead of dropping any.
     */
    @Override
    public Flowable<LPMessageModel> getObservableOfReceiveMessage() {
        if (observableOfReceiveMessage == null) {
            observableOfReceiveMessage =
                    Flowable.create(new LPWSResponseBackPressureOnSubscribe<>(this, LPMessageModel.class, LP_CHAT_SERVER_MESSAGE_RECEIVE), BackpressureStrategy.BUFFER)
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfReceiveMessage;
    }

    /**
     * Bound to quick_stats_update; built once and observed on the main thread like the others.
     */
    @Override
    public Observable<LPQuickStatsUpdateModel> getObservableQuickStatsUpdate() {
        if (observableOfQuickStatsUpdate == null) {
            observableOfQuickStatsUpdate =
                    Observable.create(new LPWSResponseOnSubscribe<>(this, LPQuickStatsUpdateModel.class, LP_QUICK_STATS_UPDATE))
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfQuickStatsUpdate;
    }

    /**
     * Same as the ordinary message stream, with the same model class and buffering, but bound to
     * notice_message_receive.
     */
    @Override
    public Flowable<LPMessageModel> getObservableOfNoticeReceiveMessage() {
        if (observableOfNoticeReceiveMessage == null) {
            observableOfNoticeReceiveMessage =
                    Flowable.create(new LPWSResponseBackPressureOnSubscribe<>(this, LPMessageModel.class, LP_CHAT_SERVER_NOTICE_MESSAGE_RECEIVE), BackpressureStrategy.BUFFER)
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNoticeReceiveMessage;
    }

    /**
     * Bound to message_banned; built once and cached like the other streams.
     */
    @Override
    public Observable<LPMessageBannedModel> getObservableOfMessageBanned() {
        if (observableOfMessageBanned == null) {
            observableOfMessageBanned =
                    Observable.create(new LPWSResponseOnSubscribe<>(this, LPMessageBannedModel.class, LP_CHAT_SERVER_MESSAGE_BANNED))
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMessageBanned;
    }


    /**
     * Creating the subject here is what enables onReconnect to emit. A PublishSubject gives
     * subscribers only the clients passed after they subscribe.
     */
    public PublishSubject<BJWebSocketClient> getSubjectOfReconnect() {
        if (subjectOfReconnect == null) {
            subjectOfReconnect = PublishSubject.create();
        }
        return subjectOfReconnect;
    }

    @Override
    public ReplaySubject<String> getReplaysubjectAllNotify() {
        return replaySubjectOfAllControlData;
    }

    /**
     * Sends a login request with no token field. The user is serialized and re-parsed into a JSON
     * tree, so it nests as an object rather than as a quoted string.
     */
    public void login(String classId, LPUserModel loginUser) {
        this.classId = classId;
        this.loginUser = loginUser;
        this.token = token;

        JsonObject loginReq = new JsonObject();
        loginReq.addProperty("message_type", LP_CHAT_SERVER_LOGIN_REQ);
        loginReq.addProperty("class_id", classId);
        loginReq.add("user", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(loginUser)));
        sendRequest(LPJsonUtils.toString(loginReq));

    }

    /**
     * Like the two-argument login but adds a token field; onFailure repeats the login through this
     * overload with the saved values.
     */
    public void login(String classId, LPUserModel loginUser, String token) {
        this.classId = classId;
        this.loginUser = loginUser;
        this.token = token;

        JsonObject loginReq = new JsonObject();
        loginReq.addProperty("message_type", LP_CHAT_SERVER_LOGIN_REQ);
        loginReq.addProperty("class_id", classId);
        loginReq.addProperty("token", token);
        loginReq.add("user", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(loginUser)));
        sendRequest(LPJsonUtils.toString(loginReq));

    }

    /**
     * Allows at most one pending reconnect: a timer starts only when none exists or the last one
     * has finished, so further failures during the wait add nothing. When it fires, on the main
     * thread, the socket is closed and reopened, and the saved classId, loginUser and token are
     * used to log in again.
     */
    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {
        if (disposableOfReconnect == null || disposableOfReconnect.isDisposed()) {
            disposableOfReconnect = Observable.timer(reconnectStartInterval, TimeUnit.SECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(aLong -> {
                        // Exponential backoff capped at 128 seconds: 1, 2, 4, …, 64, 128, 128. The
                        // interval is doubled before the reconnect, so the next failure waits
                        // longer. It is reset to 1 once a connection succeeds.
                        reconnectStartInterval = Math.min(reconnectStartInterval * 2, 128);
                        // login comes after connect, so its request is sent on, or queued for, the
                        // new connection.
                        disconnect();
                        connect();
                        login(classId, loginUser, token);
                    });
        }
    }

    /**
     * Runs the base handling, then disconnects. Reconnect subscribers receive the client only if
     * the subject already exists, and only after disconnect has run.
     */
    @Override
    public void onReconnect(BJWebSocketClient client) {
        super.onReconnect(client);
        disconnect();
        if (subjectOfReconnect != null) {
            subjectOfReconnect.onNext(client);
        }
    }

    /**
     * Connected resets the backoff to 1 second and starts a new heartbeat timer; every other state
     * stops the current timer, so heartbeats are sent only while connected.
     */
    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        if (state == BJWebSocketClient.State.Connected) {
            reconnectStartInterval = 1;
            heartSubscription = subscribeHeartBeat();
        } else {
            if (heartSubscription != null) {
                heartSubscription.dispose();
            }
        }
    }

    /**
     * Closes the socket and cancels any pending reconnect timer, so the timer cannot reopen the
     * connection afterwards. Cached streams and the replay history are kept.
     */
    public void release() {
        Log.d("LPChatServer", "release");

        disconnect();
        LPRxUtils.dispose(disposableOfReconnect);
    }

    /**
     * Goes through sendRequest, so every heartbeat is also recorded in the replay history.
     */
    protected void requestHeart() {
        JsonObject heartReq = new JsonObject();
        heartReq.addProperty("message_type", LP_CHAT_SERVER_HEART_BEAT);
        sendRequest(LPJsonUtils.toString(heartReq));
    }

    /**
     * Builds a message_send request with the recipient as a plain string. The channel is written
     * only when it is neither null nor empty. from and extension are serialized and nested as JSON
     * objects.
     */
    public void sendMessage(String message, int messageIndex, String to, LPUserModel from, LPChatExtension extension, String channel) {
        JsonObject messageSendReq = new JsonObject();
        messageSendReq.addProperty("message_type", LP_CHAT_SERVER_MESSAGE_SEND);
        messageSendReq.addProperty("content", message);
        messageSendReq.addProperty("message_index", messageIndex);
        if (!TextUtils.isEmpty(channel)) {
            messageSendReq.addProperty("channel", channel);
        }
        messageSendReq.addProperty("to", to);
        messageSendReq.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        messageSendReq.add("extension", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(extension)));

        sendRequest(LPJsonUtils.toString(messageSendReq));
    }

    /**
     * A queued entry is removed only when its content equals json exactly and json contains the
     * login request type text. Identical copies of any other request stay queued.
     */
    public void sendRequest(String json) {
        //移除队列中积压的相同登录请求
        Iterator iterator = wsClient.getRequestQueue().iterator();
        while (iterator.hasNext()) {
            if (((BJMessageBody) iterator.next()).getContent().equals(json)) {
                if (json.contains(LP_CHAT_SERVER_LOGIN_REQ)) {
                    iterator.remove();
                }
            }
        }
        // The request is recorded in the replay subject after it is handed to the socket client,
        // so the history follows send order.
        wsClient.sendMessage(json);
        replaySubjectOfAllControlData.onNext(json);
    }

    /**
     * Whisper with text only; from and to are both nested as full user objects.
     */
    @Override
    public void sendMessage(String message, LPUserModel to, LPUserModel from) {
        JsonObject messageSendReq = new JsonObject();
        messageSendReq.addProperty("message_type", LP_CHAT_SERVER_MESSAGE_WHISPER_SEND);
        messageSendReq.addProperty("content", message);
        messageSendReq.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        messageSendReq.add("to", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(to)));

        sendRequest(LPJsonUtils.toString(messageSendReq));
    }

    /**
     * content is the data key in square brackets, so a key of smile gives "[smile]". The whole
     * data model also goes in the data field.
     */
    @Override
    public void sendMessage(LPMessageDataModel dataModel, LPUserModel to, LPUserModel from) {
        JsonObject messageSendReq = new JsonObject();
        messageSendReq.addProperty("message_type", LP_CHAT_SERVER_MESSAGE_WHISPER_SEND);
        messageSendReq.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        messageSendReq.addProperty("content", "[" + dataModel.key + "]");
        messageSendReq.add("to", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(to)));
        messageSendReq.add("data", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(dataModel)));

        sendRequest(LPJsonUtils.toString(messageSendReq));
    }

    /**
     * Like the data-only whisper, but content is the caller's text instead of the bracketed key.
     */
    @Override
    public void sendMessage(String message, LPMessageDataModel dataModel, LPUserModel to, LPUserModel from) {
        JsonObject messageSendReq = new JsonObject();
        messageSendReq.addProperty("message_type", LP_CHAT_SERVER_MESSAGE_WHISPER_SEND);
        messageSendReq.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        messageSendReq.addProperty("content", message);
        messageSendReq.add("to", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(to)));
        messageSendReq.add("data", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(dataModel)));

        sendRequest(LPJsonUtils.toString(messageSendReq));
    }

    /**
     * Fills the recipient with "-1", the same value the data overload below writes into to.
     */
    @Override
    public void sendMessage(String message, int messageIndex, LPUserModel from, LPChatExtension extension, String channel) {
        sendMessage(message, messageIndex, "-1", from, extension, channel);
    }

    /**
     * With null data this falls back to the plain overload, so no data field is written. Otherwise
     * it builds the same request with data added and to fixed at "-1".
     */
    @Override
    public void sendMessage(String message, int messageIndex, LPMessageDataModel data, LPUserModel from, LPChatExtension extension, String channel) {
        if (data == null) {
            sendMessage(message, messageIndex, from, extension, channel);
            return;
        }

        JsonObject messageSendReq = new JsonObject();
        messageSendReq.addProperty("message_type", LP_CHAT_SERVER_MESSAGE_SEND);
        messageSendReq.addProperty("content", message);
        messageSendReq.addProperty("message_index", messageIndex);
        if (!TextUtils.isEmpty(channel)) {
            messageSendReq.addProperty("channel", channel);
        }
        messageSendReq.addProperty("to", "-1");
        messageSendReq.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        messageSendReq.add("data", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(data)));
        messageSendReq.add("extension", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(extension)));
        sendRequest(LPJsonUtils.toString(messageSendReq));
    }

    /**
     * jsonValue must parse to a JSON object: Gson's getAsJsonObject throws IllegalStateException
     * for an array or a primitive, and nothing is sent. Besides the sender and value, the request
     * carries class_id and key.
     */
    @Override
    public void sendUnreliableBroadcastMessage(String classId, String jsonValue, LPUserModel from, String key) {
        JsonObject messageSendReq = new JsonObject();
        messageSendReq.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        messageSendReq.addProperty("class_id", classId);
        messageSendReq.addProperty("message_type", LP_ROOM_SERVER_UNRELIABLE_BROADCAST_SEND);
        messageSendReq.addProperty("key", key);
        messageSendReq.add("value", LPJsonUtils.jsonParser.parse(jsonValue).getAsJsonObject());
        sendRequest(messageSendReq.toString());
    }
}
