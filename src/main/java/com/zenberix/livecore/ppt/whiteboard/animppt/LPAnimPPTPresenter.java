/*
 * Routes messages between the slide page and the live room. start subscribes to the room's script
 * notifier. Two response types are only stored in a map, and every other notification is wrapped
 * as rs_receive and pushed to the page on the main thread. onJSCallBack parses what the page
 * sends: it answers server-info, login and stored-response requests locally, forwards other room
 * requests to the room, and turns page-change messages into View callbacks. destroy disposes the
 * subscription and drops every reference, so no method may be called after it.
 */
package com.zenberix.livecore.ppt.whiteboard.animppt;

import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTPresenter implements LPAnimPPTContract.Presenter {
    private LPAnimPPTContract.View view;
    /**
     * Holds the latest user_active_res and doc_all_res notifications, keyed by message_type, so
     * the page can be given them whenever it asks rather than only when they arrive.
     */
    private ConcurrentHashMap<String, String> cache;

    // room observables
    private LiveRoom liveRoom;
    private Disposable subscriptionOfRoomServer;

    public LPAnimPPTPresenter(LPAnimPPTContract.View view, LiveRoom liveRoom){
        this.view = view;
        this.liveRoom = liveRoom;
        this.cache = new ConcurrentHashMap<>();

    }

    private void subscribeObservables() {
        // subscribe room server event
        subscriptionOfRoomServer = liveRoom.getObservableOfJSNotifier().filter(new Predicate<String>() {
            @Override
            public boolean test(@NonNull String json) throws Exception {
                // Each notification must carry a string message_type. The two response types are
                // stored under that name, replacing any earlier copy, and return false so they are
                // not also pushed to the page unasked.
                String message_type = LPJsonUtils.toJsonObject(json).get("message_type").getAsString();
                if (message_type.equals("user_active_res")) {
                    cache.put("user_active_res", json);
                    return false;
                } else if (message_type.equals("doc_all_res")) {
                    cache.put("doc_all_res", json);
                    return false;
                }
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPErrorPrintSubscriber<String>() {
            @Override
            public void call(String json) {
                // Any other notification reaches the page unchanged as data, under the name
                // rs_receive.
                LPAnimPPTJSWrapperModel ppt = new LPAnimPPTJSWrapperModel();
                ppt.name = "rs_receive";
                ppt.data = LPJsonUtils.toJsonObject(json);
                view.callJS(LPJsonUtils.toString(ppt));
            }
        });
    }

    private void unSubscribeObservables() {
        LPRxUtils.unSubscribe(subscriptionOfRoomServer);
    }


    @Override
    public void destroy() {
        // The subscription is disposed first, so no later notification reaches the view or cache
        // after they are nulled.
        unSubscribeObservables();
        cache.clear();
        cache = null;
        liveRoom = null;
        view = null;
    }

    @Override
    public void onJSCallBack(String message) {
        try {
            // The page's message must be a JSON object with a string name. A JSONException from a
            // missing or mistyped field in any branch is only printed, and the message is dropped.
            JSONObject messageObj = new JSONObject(message);
            String name = messageObj.getString("name");
            switch (name){
                case "ms_send":
                    JSONObject messageObj_ms_send = messageObj.getJSONObject("data");
                    String message_type_ms_send = messageObj_ms_send.getString("message_type");
                    // 收到信息服务器请求
                    if ("server_info_req".equals(message_type_ms_send)){
                        LPAnimPPTJSWrapperModel ppt = new LPAnimPPTJSWrapperModel();
                        ppt.name = "ms_receive";
                        ppt.data = LPJsonUtils.toJsonObject(liveRoom.getJSInfoMS());
                        view.callJS(LPJsonUtils.toString(ppt));
                    }
                    break;
                case "rs_send":
                    JSONObject messageObj_rs_send = messageObj.getJSONObject("data");
                    String message_type_rs_send = messageObj_rs_send.getString("message_type");
                    // 收到登录请求
                    if ("login_req".equals(message_type_rs_send)){
                        LPAnimPPTJSWrapperModel ppt = new LPAnimPPTJSWrapperModel();
                        ppt.name = "rs_receive";
                        ppt.data = LPJsonUtils.toJsonObject(liveRoom.getJSInfoRS());
                        view.callJS(LPJsonUtils.toString(ppt));
                    }else if ("user_active_req".equals(message_type_rs_send)){
                        LPAnimPPTJSWrapperModel ppt = new LPAnimPPTJSWrapperModel();
                        ppt.name = "rs_receive";
                        // Answered with the last stored user_active_res, not with a new request to
                        // the room.
                        ppt.data = LPJsonUtils.toJsonObject(cache.get("user_active_res"));
                        view.callJS(LPJsonUtils.toString(ppt));
                    }else if ("doc_all_req".equals(message_type_rs_send)){
                        LPAnimPPTJSWrapperModel ppt = new LPAnimPPTJSWrapperModel();
                        ppt.name = "rs_receive";
                        ppt.data = LPJsonUtils.toJsonObject(cache.get("doc_all_res"));
                        view.callJS(LPJsonUtils.toString(ppt));
                    }else{
                        // Every other rs_send payload goes to the room as its data object,
                        // serialized again to a string.
                        liveRoom.sendJSCommonRoomRequest(messageObj.getJSONObject("data").toString());
                    }
                    break;
                case "log":
                    String message_log = messageObj.getString("data");
                    if ("ROOM_SERVER_LOGIN_SUCCESS".equals(message_log)){
                    }
                    // no break: continues into the page change start handling
                case "page_change_start":
                    // 处理翻页开始信号
                    JSONObject messageObj_page_change_start = messageObj.getJSONObject("data");
                    // Only is_step_change is read from the data object.
                    view.onPageChangeStart(messageObj_page_change_start.getBoolean("is_step_change"));
                    break;
                case "page_change_end":
                    // 处理翻页完成信号
                    JSONObject messageObj_page_change_end = messageObj.getJSONObject("data");
                    // All eight fields are required; if any one is missing, the JSONException
                    // skips the callback entirely.
                    view.onPageChangeFinish(messageObj_page_change_end.getInt("page"),
                            messageObj_page_change_end.getInt("width"),
                            messageObj_page_change_end.getInt("height"),
                            messageObj_page_change_end.getBoolean("has_prev_page"),
                            messageObj_page_change_end.getBoolean("has_next_page"),
                            messageObj_page_change_end.getBoolean("has_prev_step"),
                            messageObj_page_change_end.getBoolean("has_next_step"),
                            messageObj_page_change_end.getBoolean("is_step_change"));
                case "size_change":
                    // 调整大小不考虑
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // The view calls this from onPageFinished, so the room subscription begins only after the
        // page has loaded.
        subscribeObservables();
    }
}
