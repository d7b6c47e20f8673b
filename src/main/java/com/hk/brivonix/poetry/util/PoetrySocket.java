/*
 * Keeps one process-wide WebSocket connection for poetry matches and turns server messages into
 * EventBus events. with(context) builds the single instance; its constructor sets the auth and
 * logger headers, registers the listener and starts connecting. Incoming text goes to convert,
 * which reads the cmd envelope, parses the data into a model and posts a PoetryEvent; exit and
 * error cmds also call clear. sendMessage serializes a cmd and its data as JSON: it sends at once
 * when the open flag is set, otherwise from a thread that checks the flag every second.
 */
package com.hk.brivonix.poetry.util;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.poetry.api.API;
import com.hk.brivonix.poetry.model.PoetryBaseModel;
import com.hk.brivonix.poetry.model.PoetryCreatRoomNumber;
import com.hk.brivonix.poetry.model.PoetryGrade;
import com.hk.brivonix.poetry.model.PoetryJsonParse;
import com.hk.brivonix.poetry.model.PoetryPKResult;
import com.hk.brivonix.poetry.model.PoetryQuestionModel;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.websocket.BJWebSocketClient;
import com.hk.brivonix.poetry.websocket.BJWebSocketListener;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import okhttp3.Response;

import okio.ByteString;

/*
 * 类说明 ： poetrySocket 采用单例模式进行创建，并且根据服务端返回的cmd通过EventBus分发事件
 */
public class PoetrySocket {

    /**
     * Volatile so the double-checked locking in with() never hands another thread a half-built
     * instance.
     */
    private static volatile PoetrySocket poetrySocket;
    /**
     * Set by onOpen and cleared on closing, closed or failure; sender threads read it without
     * locking.
     */
    private boolean flag = false;
    private BJWebSocketClient socketClient;//创建一个webSocketClient
    private String loggerId = "";
    private PoetrySocket(Context context) {

        // The id is the 36-character random UUID followed by the current epoch seconds, and is
        // sent as the Logger-Id header.
        loggerId = UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis() /
                1000);

        // The auth token is read only here, so a new token reaches the server only after clear()
        // and a new with(). needReconnect lets the client retry by itself and report through the
        // reconnect callbacks.
        socketClient = new BJWebSocketClient.Builder()
                .wsUrl(API.WebSocketConfig.getDomain())
                .header("Auth-Token", UserHolderUtil.getUserHolder().getAutoAuth())
                .header("Logger-Id",loggerId).needReconnect(true).client().build();
        // The listener is set before startConnect so that callbacks from the very start of the
        // connection reach it.
        initWebSocket();
        this.socketClient.startConnect();
    }

    //获取loggerId
    public String getLoggerId() {
        // Returns the first seven characters of the UUID in parentheses, a short tag for log
        // lines; the id is always longer than seven characters.
        return "(" + loggerId.substring(0, 7) + ")";
    }

    //PoetrySocket为单例模式
    public static PoetrySocket with(Context context) {

        // Only the first call, or the first call after clear(), builds a socket; later calls
        // return the existing one whatever context they pass.
        if(poetrySocket == null) {
            synchronized (PoetrySocket.class) {
                if (poetrySocket == null) {
                    poetrySocket = new PoetrySocket(context);
                }
            }
        }

        return poetrySocket;
    }

    //关闭socket
    public void clear() {
        // The static reference is dropped before stopping, so with() builds a new socket next
        // time; once it is null, a repeat call does nothing.
        if(poetrySocket != null) {
            poetrySocket = null;
            this.socketClient.stopConnect();
        }
    }

    private void initWebSocket() {
        this.socketClient.setBjWebSocketListener(new BJWebSocketListener() {

            // Waiting sender threads see this at their next one-second check.
            public void onOpen(Response response) {
                //连接已建立
                PoetrySocket.this.flag = true;
            }

            public void onMessage(String text) {
                //收到文本消息
                PoetrySocket.this.convert(text);
            }

            // Binary frames are ignored.
            public void onMessage(ByteString bytes) {

            }

            public void onReconnectStart() {//开始重连

                EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT));
            }

            public void onReconnectResult(boolean success) {//重连结果
                if(success){
                    EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT_FAIL));
                }
            }

            // While the flag is false, sendMessage waits on a thread instead of sending.
            public void onClosing(int code, String reason) {

                PoetrySocket.this.flag = false;
            }

            public void onClosed(int code, String reason) {

                PoetrySocket.this.flag = false;
            }

            // The failure message is passed to convert as if it were server JSON. Without a cmd it
            // is dropped; if parsing throws, convert posts SOCKET_ERR. clear then stops this
            // client and releases the instance.
            public void onFailure(Throwable t, Response response, String message) {
                //webSocket失败的回调

                PoetrySocket.this.flag = false;
                PoetrySocket.this.convert(message);
                PoetrySocket.this.clear();
            }
        });
    }

    //发送消息
    public void sendMessage(final String cmd,final Object data) {
        if(flag){//web创建成功
            // An empty cmd or a missing client drops the message without notice.
            if(TextUtils.isEmpty(cmd) || socketClient == null)return;

            PoetryJsonParse serial = new PoetryJsonParse(cmd,data);
            socketClient.sendMessage(JsonParse.parseString(serial));
            // POETRY_SOCKET_READ_IS_SEND is posted only after a READY command has been handed to
            // the client.
            if(cmd.equals(PoetryConstants.CMDType.READY))
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.POETRY_SOCKET_READ_IS_SEND));
        } else {
            //新建线程，等待ws初始化，再发送信息
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Each message sent before the open gets its own thread, each polling once a
                    // second. Several such messages can therefore go out in a different order than
                    // they were passed in.
                    while (!flag){
                        // Gives up and drops the message once this instance is no longer the
                        // registered one, for example after clear(), so a closed socket leaves no
                        // thread waiting forever.
                        if (poetrySocket != PoetrySocket.this) return;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    //发送消息
                    if(TextUtils.isEmpty(cmd) || socketClient == null)return;
                    PoetryJsonParse serial = new PoetryJsonParse(cmd,data);
                    socketClient.sendMessage(JsonParse.parseString(serial));
                    // On this path the READY event is posted from this background thread, not from
                    // the caller's thread.
                    if(cmd.equals(PoetryConstants.CMDType.READY))
                        EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.POETRY_SOCKET_READ_IS_SEND));

                }
            }.start();

        }
    }

    //解析服务器返回数据
    private void convert(String text) {

        try {
            PoetryBaseModel base = JsonParse.parseJavaObject(text,PoetryBaseModel.class);
            // A null envelope or an empty cmd ends here with no event.
            if(base == null || TextUtils.isEmpty(base.cmd))return;

            // The String switch compares with equals; a cmd with no case, such as roomCreated,
            // falls to default and is dropped.
            switch (base.cmd) {
                case PoetryConstants.CMDType.ENEMY:
                    // Each data case parses base.data again into its own model and posts it under
                    // a fixed key that subscribers must read back.
                    PoetryUser user = JsonParse.parseJavaObject(base.data,PoetryUser.class);
                    PoetryEvent roleEvent = new PoetryEvent(PoetryConstants.EventBusType.FIND_RIVAL_SUCCESS);
                    roleEvent.writeSerializable("match",user);
                    EventBus.getDefault().post(roleEvent);
                    break;
                case PoetryConstants.CMDType.QUESTION:

                    PoetryQuestionModel model = JsonParse.parseJavaObject(base.data, PoetryQuestionModel.class);
                    PoetryEvent qmvent = new PoetryEvent(PoetryConstants.EventBusType.GET_QUESTION_SUCCESS);
                    qmvent.writeSerializable("question",model);
                    EventBus.getDefault().post(qmvent);
                    break;
                case PoetryConstants.CMDType.REPORT:
                    PoetryGrade grade = JsonParse.parseJavaObject(base.data, PoetryGrade.class);
                    PoetryEvent qremvent = new PoetryEvent(PoetryConstants.EventBusType.GET_QUESTION_GRADE);
                    qremvent.writeSerializable("grade",grade);
                    EventBus.getDefault().post(qremvent);
                    break;
                case PoetryConstants.CMDType.FINAL_REPORT:
                    PoetryPKResult result = JsonParse.parseJavaObject(base.data, PoetryPKResult.class);
                    PoetryEvent resultenvent = new PoetryEvent(PoetryConstants.EventBusType.PK_RESULT);
                    resultenvent.writeSerializable("result",result);
                    EventBus.getDefault().post(resultenvent);
                    break;
                case PoetryConstants.CMDType.EXIT:
                    PoetryEvent eventExit = new PoetryEvent(PoetryConstants.EventBusType.SOCKET_ERR);
                    eventExit.writeString("err",base.msg);
                    EventBus.getDefault().post(eventExit);
                    clear();
                    break;
                // A friend leaving posts an event with no payload and, unlike the exit and error
                // cmds, keeps the connection open.
                case PoetryConstants.CMDType.FRIEND_EXIT:
                    PoetryEvent eventFriendExit = new PoetryEvent(PoetryConstants.EventBusType.FRIEND_EXIT);
                    EventBus.getDefault().post(eventFriendExit);
                    break;
                case PoetryConstants.CMDType.FRIEND_ROOM_CREATED:
                    PoetryCreatRoomNumber createbase = JsonParse.parseJavaObject(base.data, PoetryCreatRoomNumber.class);
                    PoetryEvent creatroomsuccess = new PoetryEvent(PoetryConstants.EventBusType.FRIEND_ROOM_CREAT);
                    creatroomsuccess.writeSerializable("creatroomsuccess",createbase);
                    EventBus.getDefault().post(creatroomsuccess);
                    break;
                // The server's joinFriendRoom message reuses the room-number model of the create
                // case.
                case PoetryConstants.CMDType.JOIN_FRIEND_ROOM:
                    PoetryCreatRoomNumber joinbase = JsonParse.parseJavaObject(base.data, PoetryCreatRoomNumber.class);
                    PoetryEvent joinroomsuccess = new PoetryEvent(PoetryConstants.EventBusType.JOIN_FRIEND_ROOM);
                    joinroomsuccess.writeSerializable("joinroomsuccess",joinbase);
                    EventBus.getDefault().post(joinroomsuccess);
                    break;
                // The four error cmds behave like the exit case: SOCKET_ERR with base.msg under
                // "err", then clear(). Subscribers can tell them apart only by the message text.
                case PoetryConstants.CMDType.NETWORK_ERROR:
                    PoetryEvent event = new PoetryEvent(PoetryConstants.EventBusType.SOCKET_ERR);
                    event.writeString("err",base.msg);
                    EventBus.getDefault().post(event);
                    clear();
                    break;
                case PoetryConstants.CMDType.TIMEOUT_ERROR:
                    PoetryEvent event1 = new PoetryEvent(PoetryConstants.EventBusType.SOCKET_ERR);
                    event1.writeString("err",base.msg);
                    EventBus.getDefault().post(event1);
                    clear();
                    break;
                case PoetryConstants.CMDType.CONNECT_ERROR:
                    PoetryEvent event2 = new PoetryEvent(PoetryConstants.EventBusType.SOCKET_ERR);
                    event2.writeString("err",base.msg);
                    EventBus.getDefault().post(event2);
                    clear();
                    break;
                case PoetryConstants.CMDType.ERR:
                    PoetryEvent event3 = new PoetryEvent(PoetryConstants.EventBusType.SOCKET_ERR);
                    event3.writeString("err",base.msg);
                    EventBus.getDefault().post(event3);
                    clear();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception raised here is reported as SOCKET_ERR with the exception message,
            // which may be null, but the connection is not cleared.
            e.printStackTrace();
            PoetryEvent event4 = new PoetryEvent(PoetryConstants.EventBusType.SOCKET_ERR);
            event4.writeString("err",e.getMessage());
            EventBus.getDefault().post(event4);
        }

    }
}
