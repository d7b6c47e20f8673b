/*
 * Speaks a JSON chat protocol over the inherited websocket connection. login, sendMessage and
 * requestHeart each build an object tagged by "message_type" and pass its text to sendRequest.
 * Incoming "login_res" and "message_receive" frames reach callers through lazily built
 * observables. A heartbeat runs only while the connection state is Connected, and the sendRequest
 * override tidies login requests in the shared requestQueue.
 */
package com.baijiahulian.liveplayer.network;

import com.baijiahulian.liveplayer.database.LPMessageModel;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.chatresponse.LPResChatLoginModel;
import com.baijiahulian.liveplayer.network.wsserver.LPWSServer;
import com.baijiahulian.liveplayer.utils.LPJsonUtils;
import com.baijiahulian.liveplayer.utils.LPWSResponseOnSubscribe;
import com.dralania.liveplayer.BJWebSocketInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * IM
 */
public class LPChatServer extends LPWSServer {

    private static final String LP_CHAT_SERVER_LOGIN_REQ = "login_req";
    private static final String LP_CHAT_SERVER_HEART_BEAT = "heart_beat";
    private static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";

    private static final String LP_CHAT_SERVER_LOGIN_RES = "login_res";
    private static final String LP_CHAT_SERVER_MESSAGE_RECEIVE = "message_receive";


    private Observable<LPResChatLoginModel> observableOfLogin;
    private Observable<LPMessageModel> observableOfReceiveMessage;
    //心跳的订阅
    private Subscription heartSubscription;
    private PublishSubject<LPChatServer> mSubjectOfReconnect;

    public LPChatServer() {
        super();
    }

    public LPChatServer(String ip, int port, ArrayList<LPIpAddress> backupIps) {
        super(ip, port, backupIps);
    }

    /**
     * The user model is written to JSON text and parsed back so it nests as an object under "user"
     * rather than as a quoted string, giving
     * {"message_type":"login_req","class_id":...,"user":{...}}.
     */
    public void login(final String classId, final LPUserModel userModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_CHAT_SERVER_LOGIN_REQ);
        jsonObject.addProperty("class_id", classId);

        JsonElement jsonElement = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel));
        jsonObject.add("user", jsonElement);
        String result = LPJsonUtils.toString(jsonObject);
        sendRequest(result);
    }

    protected void requestHeart() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_CHAT_SERVER_HEART_BEAT);
        String request = LPJsonUtils.toString(jsonObject);
        sendRequest(request);
    }


    public void sendMessage(String message, String receiveId, LPUserModel userModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_CHAT_SERVER_MESSAGE_SEND);
        jsonObject.addProperty("content", message);
        jsonObject.addProperty("to", receiveId);

        // Same round trip as login, nesting the sender under "from"; "to" carries receiveId
        // unchanged.
        JsonElement jsonElement = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel));
        jsonObject.add("from", jsonElement);

        String request = LPJsonUtils.toString(jsonObject);
        sendRequest(request);
    }

    // ----------------------- obs -----------------------

    public Observable<LPResChatLoginModel> getObservableOfLogin() {
        // Built once and cached, so later calls share one instance; login replies are observed on
        // the io scheduler, while received messages go to the Android main thread.
        if (observableOfLogin == null) {
            observableOfLogin = Observable.create(new LPWSResponseOnSubscribe<>(this,
                    LPResChatLoginModel.class, LP_CHAT_SERVER_LOGIN_RES))
                    .observeOn(Schedulers.io());
        }
        return observableOfLogin;
    }

    public Observable<LPMessageModel> getObservableOfReceiveMessage() {
        if (observableOfReceiveMessage == null) {
            observableOfReceiveMessage = Observable.create(new LPWSResponseOnSubscribe<>(this,
                    LPMessageModel.class, LP_CHAT_SERVER_MESSAGE_RECEIVE))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfReceiveMessage;
    }


    // ----------------------- heart beat -----------------------

    @Override
    protected void onStateChanged(BJWebSocketInterface.BJWSConnectState state) {
        super.onStateChanged(state);
        // Any state other than Connected stops the heartbeat, so beats are only sent on a live
        // connection.
        if (state == BJWebSocketInterface.BJWSConnectState.Connected) {
            heartSubscription = subscribeHeartBeat();
        } else {
            if (heartSubscription != null) {
                heartSubscription.unsubscribe();
            }
        }
    }

    private Subscription subscribeHeartBeat() {
        // The first beat fires 30 seconds after connecting, then every 30 seconds, each tick moved
        // to the main thread before requestHeart sends it.
        return Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        requestHeart();
                    }
                });
    }

    /**
     * Created on first call; until then reconnect has no subject to emit on and does nothing.
     */
    public PublishSubject<LPChatServer> getSubjectOfReconnect() {
        if (mSubjectOfReconnect == null) {
            mSubjectOfReconnect = PublishSubject.create();
        }
        return mSubjectOfReconnect;
    }

    @Override
    public boolean sendRequest(String request) {
        // Counts queued requests equal to this login request and removes every copy after the
        // first, so [login, chat, login, login] becomes [login, chat]. Other requests are never
        // removed. The login test is a substring match on the whole JSON text.
        int isize = 0;
        Iterator<String> iterator = requestQueue.iterator();
        while (iterator.hasNext()) {
            String tempRequest = iterator.next();
            if (tempRequest.equals(request) && request.contains(LP_CHAT_SERVER_LOGIN_REQ)) {
                isize++;
                if (isize > 1) {
                    iterator.remove();
                }
            }
        }
        boolean success = super.sendRequest(request);
        // A failed login is removed where remove first finds it and reinserted at index 0, ahead
        // of the other queued requests.
        if (!success) {
            if (request.contains(LP_CHAT_SERVER_LOGIN_REQ)) {
                requestQueue.remove(request);
                requestQueue.add(0, request);
            }
        }
        return success;
    }

    @Override
    public void reconnect() {
        // Does not call the superclass; each subscriber to the reconnect subject receives this
        // server and handles the reconnect itself.
        if (mSubjectOfReconnect != null) {
            mSubjectOfReconnect.onNext(this);
        }
    }
}
