/*
 * Builds JSON messages for a live-classroom room connection and sends them through the LPWSServer
 * websocket base class. It also exposes each incoming message type as a lazily built RxJava
 * Observable. Each request method makes a JsonObject with a "message_type" field plus its own
 * fields and passes it to sendRequest(JsonObject). That method merges in the common parameters
 * from setInitCommonParams, serializes the object and calls sendRequest(String), which also keeps
 * queued login messages deduplicated and at the front. Incoming messages are picked out by type
 * through LPWSResponseOnSubscribe bound to this server, and most streams are moved to the Android
 * main thread. Connection state changes start or cancel a 30-second heartbeat timer, and
 * reconnect() only notifies a subject.
 */
package com.baijiahulian.liveplayer.network;

import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPJsonModel;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.LPRecordModel;
import com.baijiahulian.liveplayer.models.responsedebug.LPResRoomDebugModel;
import com.baijiahulian.liveplayer.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiahulian.liveplayer.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocAddModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocAllModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocAttachModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocDelModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocDetachModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocLibraryListModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMyGiftModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserCountModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomUserStateModel;
import com.baijiahulian.liveplayer.network.wsserver.LPWSServer;
import com.baijiahulian.liveplayer.utils.LPJsonUtils;
import com.baijiahulian.liveplayer.utils.LPLogger;
import com.baijiahulian.liveplayer.utils.LPWSResponseOnSubscribe;
import com.dralania.liveplayer.BJWebSocketInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Relies on the base class for the socket itself, for requestQueue, for sendRequest(String) and
 * for state callbacks. This class adds the room protocol on top of those.
 */
public class LPRoomServer extends LPWSServer {

    //message_type
    private static final String LP_ROOM_SERVER_LOGIN_REQ = "login_req";
    /**
     * Outgoing types mostly end in _req or _trigger, and the matching incoming type ends in _res
     * or drops the suffix. For example, class_start_trigger is sent and class_start is listened
     * for.
     */
    private static final String LP_ROOM_SERVER_LOGIN_RES = "login_res";
    private static final String LP_ROOM_SERVER_LOGIN_CONFLICT = "login_conflict";

    private static final String LP_ROOM_SERVER_HEART_BEAT = "heart_beat";

    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_REQ = "broadcast_cache_req";
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_RES = "broadcast_cache_res";

    private static final String LP_ROOM_SERVER_BROADCAST_SEND = "broadcast_send";
    private static final String LP_ROOM_SERVER_BROADCAST_RECEIVE = "broadcast_receive";

    /**
     * The client only sends the *_TRIGGER types. The BROADCAST names are the types the matching
     * getters subscribe to, so a publish round-trips as media_publish_trigger out and
     * media_publish in.
     */
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_TRIGGER = "media_publish_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST = "media_publish";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_TRIGGER = "media_republish_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST = "media_republish";

    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_TRIGGER = "media_remote_control_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL = "media_remote_control";

    private static final String LP_ROOM_SERVER_USER_STATE_REQ = "user_state_req";
    private static final String LP_ROOM_SERVER_USER_STATE_RES = "user_state_res";

    private static final String LP_ROOM_SERVER_USER_ACTIVE_REQ = "user_active_req";
    private static final String LP_ROOM_SERVER_USER_ACTIVE_RES = "user_active_res";//活跃

    private static final String LP_ROOM_SERVER_USER_MORE_REQ = "user_more_req";
    private static final String LP_ROOM_SERVER_USER_MORE_RES = "user_more_res";//活跃(排除活跃中用户)

    private static final String LP_ROOM_SERVER_USER_COUNT_CHANGE = "user_count_change";

    private static final String LP_ROOM_SERVER_USER_IN = "user_in";

    private static final String LP_ROOM_SERVER_USER_OUT = "user_out";

    private static final String LP_ROOM_SERVER_CLASS_START_REQ = "class_start_trigger";
    private static final String LP_ROOM_SERVER_CLASS_START_RES = "class_start";
    private static final String LP_ROOM_SERVER_CLASS_END_REQ = "class_end_trigger";
    private static final String LP_ROOM_SERVER_CLASS_END_RES = "class_end";

    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_REQ = "notice_change_trigger";
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";
    private static final String LP_ROOM_SERVER_NOTICE_REQ = "notice_req";
    private static final String LP_ROOM_SERVER_NOTICE_RES = "notice_res";

    private static final String LP_ROOM_SERVER_DOC_ALL_REQ = "doc_all_req";
    private static final String LP_ROOM_SERVER_DOC_ALL_RES = "doc_all_res";
    private static final String LP_ROOM_SERVER_DOC_ATTACH_REQ = "doc_attach_req";
    private static final String LP_ROOM_SERVER_DOC_ATTACH_RES = "doc_attach_res";
    private static final String LP_ROOM_SERVER_DOC_DETACH_REQ = "doc_detach_req";
    private static final String LP_ROOM_SERVER_DOC_DETACH_RES = "doc_detach_res";
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_REQ = "doc_library_list_req";
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES = "doc_library_list_res";
    private static final String LP_ROOM_SERVER_DOC_ADD_REQ = "doc_add_trigger";
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";
    private static final String LP_ROOM_SERVER_DOC_DEL_REQ = "doc_del_trigger";
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";

    private static final String LP_ROOM_SERVER_PAGE_CHANGE_REQ = "page_change_trigger";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";

    private static final String LP_ROOM_SERVER_GIFT_SEND_REQ = "gift_send";
    private static final String LP_ROOM_SERVER_GIFT_RECEIVE_RES = "gift_receive";
    private static final String LP_ROOM_SERVER_MY_GIFT_REQ = "my_gift_req";
    private static final String LP_ROOM_SERVER_MY_GIFT_RES = "my_gift_res";

    private static final String LP_ROOM_SERVER_SPEAK_APPLY_REQ = "speak_apply_req";
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_RES = "speak_apply_res";

    private static final String LP_ROOM_SERVER_SHAPE_ALL_REQ = "shape_all_req";
    private static final String LP_ROOM_SERVER_SHAPE_ALL_RES = "shape_all_res";
    private static final String LP_ROOM_SERVER_SHAPE_ADD_TRIGGER = "shape_add_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";
    private static final String LP_ROOM_SERVER_SHAPE_DEL_TRIGGER = "shape_del_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";
    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";

    private static final String LP_ROOM_SERVER_COMMAND_SEND_REQ = "command_send";
    private static final String LP_ROOM_SERVER_COMMAND_SEND_RES = "command_receive";

    private static final String LP_ROOM_SERVER_CALL_SERVICE_REQ = "call_service_req";
    private static final String LP_ROOM_SERVER_CALL_SERVICE_RES = "call_service_res";

    /**
     * The cached observables are built on the first getter call and then returned unchanged, so
     * every caller gets the same instance. With Observable.create, each subscribe still runs its
     * LPWSResponseOnSubscribe separately.
     */
    private Observable<LPMediaModel> observableOfMedia;
    private Observable<LPMediaModel> observableOfMediaRepublish;

    private Observable<LPResRoomActiveUserListModel> observableOfActiveUser;

    private Observable<LPResRoomUserMoreModel> observableOfMoreUser;

    private Observable<LPResRoomUserCountModel> observableOfUserCount;

    private Observable<LPResRoomUserInModel> observableOfUserIn;

    private Observable<LPResRoomUserOutModel> observableOfUserOut;

    /**
     * Key/value pairs copied into every outgoing message by sendRequest(JsonObject). While this is
     * null, nothing is merged.
     */
    private HashMap<String, Object> mCommonParams;

    /**
     * Leaves the address setup to the base class defaults; nothing is configured here.
     */
    public LPRoomServer() {

    }

    /**
     * Hands the primary address, the port and the fallback address list straight to LPWSServer.
     */
    public LPRoomServer(String ipAddr, int port, ArrayList<LPIpAddress> backupIpAddrs) {
        super(ipAddr, port, backupIpAddrs);

    }

    /**
     * A null argument is replaced by an empty map. A non-null map is stored by reference, so later
     * edits by the caller show up in every later request.
     */
    public void setInitCommonParams(HashMap<String, Object> params) {
        if (params == null) {
            mCommonParams = new HashMap<String, Object>();
        } else {
            mCommonParams = params;
        }
    }

    /**
     * 登录
     *
     * @param title      课程名称
     * @param speakState 讲话标识 允许或直接禁止
     * @param userModel  当前用户数据
     * @param roomToken  房间token
     */
    public void login(String title, LPConstants.LPSpeakState speakState, LPUserModel userModel, String roomToken) {

        // The login message carries the speak state as its numeric type, the course title as
        // "class_name" and the whole user model nested under "user".
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_LOGIN_REQ);
        // A fixed identifier string sent with every login, independent of any argument.
        json.addProperty("auth_url", "livePlayerAndroid");
        json.addProperty("speak_state", speakState.getType());
        // The token field is left out entirely when roomToken is null or "", rather than sent as
        // an empty value.
        if (!TextUtils.isEmpty(roomToken)) {
            json.addProperty("token", roomToken);
        }
        json.addProperty("class_name", title);
        // The user model is serialized to text and parsed back into a Gson tree, so it nests as a
        // JSON object instead of being embedded as a quoted string.
        JsonElement userJson = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel));
        json.add("user", userJson);
        // Goes through sendRequest(String) in the end, where a failed login message is moved to
        // the head of requestQueue.
        sendRequest(json);
    }

    /**
     * Called by the heartbeat timer every 30 seconds while connected. It carries only the message
     * type plus any common params.
     */
    protected void requestHeart() {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_HEART_BEAT);
        sendRequest(json);
    }

    /**
     * Asks for the cached broadcast value under key. The reply comes back as broadcast_cache_res
     * through getObservableOfBroadcastCache.
     */
    public void requestBroadcastCache(String key) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_CACHE_REQ);
        json.addProperty("key", key);
        sendRequest(json);
    }

    /**
     * value is attached as given. cache and all become a nested "options" object next to "key" and
     * "value".
     */
    public void requestBroadcastSend(String key, JsonElement value, boolean cache, boolean all) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);
        json.addProperty("key", key);
        json.add("value", value);
        // The options text is built by concatenation with unquoted keys, which Gson's lenient
        // parser accepts. For cache=true and all=false the text is "{cache: true, all: false}",
        // which becomes an object with two boolean members.
        JsonElement optionsJson = LPJsonUtils.jsonParser.parse("{cache: " + cache + ", all: " + all + "}");
        json.add("options", optionsJson);
        sendRequest(json);
    }

    public void requestMediaPublish(LPMediaModel media) {
        // Overwrites messageType on the caller's own model, so the model object stays tagged as a
        // trigger after the call. The server's answer is read back as media_publish through
        // getObservableOfMedia.
        media.messageType = LP_ROOM_SERVER_MEDIA_PUBLISH_TRIGGER;
        Log.e("media_publish", LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST);
        // Serializes the whole media model, so the outgoing message's fields are exactly the
        // model's serialized fields.
        JsonObject json = LPJsonUtils.toJsonObject(media);
        sendRequest(json);
    }

    public void requestMediaRepublish(LPMediaModel media) {
        // Same pattern as publishing: the caller's model is retagged as media_republish_trigger
        // and the reply type is media_republish.
        media.messageType = LP_ROOM_SERVER_MEDIA_REPUBLISH_TRIGGER;
        JsonObject json = LPJsonUtils.toJsonObject(media);
        sendRequest(json);
    }

    /**
     * Requests one user's state by user number. The answer arrives as user_state_res through
     * getObservableOfUserState.
     */
    public void requestUserState(String userNumber) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_USER_STATE_REQ);
        json.addProperty("user_number", userNumber);
        sendRequest(json);
    }

    public Observable<LPMediaModel> getObservableOfMedia() {
        if (observableOfMedia == null) {
            // Emits parsed LPMediaModel objects for each incoming media_publish message and
            // delivers them on the Android main thread.
            observableOfMedia = Observable.create(new LPWSResponseOnSubscribe<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMedia;
    }

    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        if (observableOfMediaRepublish == null) {
            // Same as the media-publish stream, but for media_republish messages.
            observableOfMediaRepublish = Observable.create(new LPWSResponseOnSubscribe<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMediaRepublish;
    }

    /**
     * 请求活跃用户列表
     */
    public void requestUserActive() {
        // Carries no arguments. The list comes back as user_active_res through
        // getObservableOfUserActive.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_USER_ACTIVE_REQ);
        sendRequest(json);
    }

    /**
     * 请求更多用户列表
     * count 最大用户数量
     */
    public void requestUserMore(int count) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_USER_MORE_REQ);
        // count is sent as a JSON number and caps how many users the reply lists. The reply type
        // is user_more_res.
        json.addProperty("count", count);
        sendRequest(json);
    }

    public void requestClassStart() {
        // Only a trigger goes out. Listeners learn the class started from the class_start message
        // via getObservableOfClassStart.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_CLASS_START_REQ);
        sendRequest(json);
    }

    public void requestClassEnd() {
        // Only a trigger goes out. The resulting class_end message is read through
        // getObservableOfClassEnd.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_CLASS_END_REQ);
        sendRequest(json);
    }

    public void requestNoticeChange(String content) {
        // Sends the new notice text as "content". The change comes back as notice_change through
        // getObservableOfNoticeChange.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_NOTICE_CHANGE_REQ);
        json.addProperty("content", content);
        sendRequest(json);
    }

    public void requestNotice() {
        // Fetches the current notice. The answer arrives as notice_res, parsed with the same
        // LPResRoomNoticeModel as a notice change.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_NOTICE_REQ);
        sendRequest(json);
    }

    public void requestDocAll() {
        // Asks for all documents. The reply doc_all_res is delivered through
        // getObservableOfDocAll.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_DOC_ALL_REQ);
        sendRequest(json);
    }

    public void requestDocAttach(LPResRoomDocLibraryListModel.LPAttachDocModel doc) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_DOC_ATTACH_REQ);
        // The library document is serialized and nested under "doc", not merged into the top level
        // of the message.
        JsonObject docJson = LPJsonUtils.toJsonObject(doc);
        json.add("doc", docJson);
        sendRequest(json);
    }

    public void requestDocDetach(LPResRoomDocLibraryListModel.LPAttachDocModel doc) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_DOC_DETACH_REQ);
        // Same shape as attach: the document goes under "doc" and the reply type is
        // doc_detach_res.
        JsonObject docJson = LPJsonUtils.toJsonObject(doc);
        json.add("doc", docJson);
        sendRequest(json);
    }

    public void requestDocLibraryList() {
        // Requests the document library list, answered by doc_library_list_res and parsed as
        // LPResRoomDocLibraryListModel.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_DOC_LIBRARY_LIST_REQ);
        sendRequest(json);
    }

    public void requestDocAdd(LPDocumentModel doc) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_DOC_ADD_REQ);
        JsonObject docJson = LPJsonUtils.toJsonObject(doc);
        // The "id" member is dropped from the serialized document, so the add request carries no
        // document id even when the model has one.
        docJson.remove("id");
        json.add("doc", docJson);
        sendRequest(json);
    }

    public void requestDocDel(String docId) {
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_DOC_DEL_REQ);
        // A delete only needs the id string. The broadcast doc_del arrives through
        // getObservableOfDocDel.
        json.addProperty("doc_id", docId);
        sendRequest(json);
    }

    public void requestPageChange(String docId, int page) {
        JsonObject json = new JsonObject();
        // page is sent as a JSON number together with the document id. The broadcast page_change
        // is read through getObservableOfPageChange.
        json.addProperty("message_type", LP_ROOM_SERVER_PAGE_CHANGE_REQ);
        json.addProperty("doc_id", docId);
        json.addProperty("page", page);
        sendRequest(json);
    }

    public void requestGiftSend(LPResRoomGiftReceiveModel gift) {
        // The gift is serialized with the same model type used for received gifts, so any
        // message_type it already holds is carried over at first.
        JsonObject json = LPJsonUtils.toJsonObject(gift);
        // Any message_type copied from the model is dropped so the outgoing type is always
        // gift_send.
        json.remove("message_type");
        json.addProperty("message_type", LP_ROOM_SERVER_GIFT_SEND_REQ);
        sendRequest(json);
    }

    public void requestStuSpeakApply(LPUserModel user) {
        JsonObject json = new JsonObject();
        // The applying user is nested under "from"; the reply to the teacher side uses "user"
        // instead.
        JsonElement userJson = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(user));
        json.add("from", userJson);
        json.addProperty("message_type", LP_ROOM_SERVER_SPEAK_APPLY_REQ);
        sendRequest(json);
    }

    public void responseStuSpeakApply(LPUserModel user, boolean isSpeakingAgree) {
        JsonObject json = new JsonObject();
        JsonElement userJson = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(user));
        json.add("user", userJson);
        // Agreeing maps to speak_state 0 and refusing maps to 1. The message type is
        // speak_apply_res.
        if (isSpeakingAgree) {
            json.addProperty("speak_state", 0);
        } else {
            json.addProperty("speak_state", 1);
        }
        json.addProperty("message_type", LP_ROOM_SERVER_SPEAK_APPLY_RES);
        sendRequest(json);
    }

    public void requestMyGift() {
        // Asks for the current user's gifts. The answer is my_gift_res, parsed as
        // LPResRoomMyGiftModel.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_MY_GIFT_REQ);
        sendRequest(json);
    }

    public void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel mediaControlModel) {
        // All serialized fields of the control model are sent. addProperty then replaces any
        // message_type the model produced with the trigger type.
        JsonObject json = LPJsonUtils.toJsonObject(mediaControlModel);
        json.addProperty("message_type", LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_TRIGGER);
        sendRequest(json);
    }

    public void requestShapeAll(String docId, int page) {
        // Requests every shape on one page of one document. The reply shape_all_res carries
        // multiple shapes.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_SHAPE_ALL_REQ);
        json.addProperty("doc_id", docId);
        json.addProperty("page", page);
        sendRequest(json);
    }

    public void requestShapeAdd(LPResRoomShapeSingleModel shape) {
        // The shape model's fields form the message top level. Only the type is forced to
        // shape_add_trigger, and the broadcast comes back as shape_add.
        JsonObject json = LPJsonUtils.toJsonObject(shape);
        json.addProperty("message_type", LP_ROOM_SERVER_SHAPE_ADD_TRIGGER);
        sendRequest(json);
    }

    public void requestShapeDel(LPResRoomShapeDelModel shape) {
        // Same as adding: the model's fields are sent with type shape_del_trigger, and the result
        // arrives as shape_del.
        JsonObject json = LPJsonUtils.toJsonObject(shape);
        json.addProperty("message_type", LP_ROOM_SERVER_SHAPE_DEL_TRIGGER);
        sendRequest(json);
    }

    /**
     * debug start
     */
    public void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel runtimeInfo, String commandReceiveFrom, String commandReceiveTo) {

        // Runtime info is reparsed into a tree and nested under "data". from and to are passed
        // through unchanged as plain strings.
        JsonObject json = new JsonObject();
        JsonElement dataJson = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(runtimeInfo));
        json.add("data", dataJson);
        json.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        json.addProperty("from", commandReceiveFrom);
        json.addProperty("to", commandReceiveTo);
        sendRequest(json);
    }

    public void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel linkInfo, String commandReceiveFrom, String commandReceiveTo) {

        // Identical envelope to the runtime-info reply; only the payload model under "data"
        // differs.
        JsonObject json = new JsonObject();
        JsonElement dataJson = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(linkInfo));
        json.add("data", dataJson);
        json.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        json.addProperty("from", commandReceiveFrom);
        json.addProperty("to", commandReceiveTo);
        sendRequest(json);
    }

    /**
     * debug end
     */

    /**
     * call service
     */
    public void requestServiceCall(String number, String userId, String classId) {
        // Sends the user number, user id and class id as three separate string fields. The result
        // arrives as call_service_res.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_CALL_SERVICE_REQ);
        json.addProperty("user_number", number);
        json.addProperty("class_id", classId);
        json.addProperty("user_id", userId);
        sendRequest(json);
    }

    /**
     * Sent as a broadcast with cache and all both true and is_sdk false. status true becomes 1 and
     * false becomes 0. The message type is LP_ROOM_SERVER_BROADCAST_SEND.
     */
    public void requestRecordCourse(boolean status) {
        // Options and value are fresh nested objects built here, so nothing from an earlier call
        // is reused.
        LPRecordModel lpRecordModel = new LPRecordModel();

        lpRecordModel.options = new LPRecordModel.LPRecordOptionModel();
        lpRecordModel.value = new LPRecordModel.LPRecordValueModel();

        lpRecordModel.options.all = true;
        lpRecordModel.options.cache = true;
        lpRecordModel.value.is_sdk = false;

        // For example, status=true gives status 1 and status=false gives 0.
        lpRecordModel.value.status = status ? 1 : 0;
        // The model is serialized first, and the message type is then added onto the resulting
        // top-level object.
        JsonObject jsonObject = LPJsonUtils.toJsonObject(lpRecordModel);
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);

        sendRequest(jsonObject);
    }

    public void sendClassTime(long start_time, long end_time) {
        // Unlike requestBroadcastSend, no "options" object is attached; only key and value are
        // sent.
        JsonObject json = new JsonObject();
        json.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);
        json.addProperty("key", "class_time");
        // Built by concatenation. start_time=100 and end_time=200 give "{start: 100, end: 200}",
        // an object with two numbers stored under "value".
        JsonElement optionsJson = LPJsonUtils.jsonParser.parse("{start: " + start_time + ", end: " + end_time + "}");
        json.add("value", optionsJson);
        sendRequest(json);
    }

    /**
     * subscribes
     */
    private Observable<LPResRoomLoginModel> observableOfLogin;
    /**
     * Each of these is null until its getter first runs. After that the same Observable is
     * returned on every call.
     */
    private Observable<LPResRoomLoginConflictModel> observableOfLoginConfict;
    private Observable<LPJsonModel> observableOfBroadcastCache;
    private Observable<LPJsonModel> observableOfBroadcastReceive;
    private Observable<LPResRoomUserStateModel> observableOfUserState;
    private Observable<LPResRoomClassStartModel> observableOfClassStart;
    private Observable<LPResRoomClassEndModel> observableOfClassEnd;
    private Observable<LPResRoomNoticeModel> observableOfNoticeChange;
    private Observable<LPResRoomNoticeModel> observableOfNotice;
    private Observable<LPResRoomDocAllModel> observableOfDocAll;
    private Observable<LPResRoomDocAttachModel> observableOfDocAttach;
    private Observable<LPResRoomDocDetachModel> observableOfDocDetach;
    private Observable<LPResRoomDocLibraryListModel> observableOfDocLibraryList;
    private Observable<LPResRoomDocAddModel> observableOfDocAdd;
    private Observable<LPResRoomDocDelModel> observableOfDocDel;
    private Observable<LPResRoomPageChangeModel> observableOfPageChange;
    private Observable<LPResRoomGiftReceiveModel> observableOfGiftReceive;
    private Observable<LPResRoomMyGiftModel> observableOfMyGift;
    private Observable<LPResRoomStuSpeakApplyModel> observableOfStuSpeakApply;
    private Observable<LPResRoomMediaControlModel> observableOfMediaRemoteControl;
    private Observable<LPResRoomMediaControlModel> observableOfSpeakApplyRes;
    private Observable<LPResRoomDebugModel> observableOfCommandReceive;
    private Observable<LPResRoomCodeOnlyModel> observableOfCallServiceRes;
    private Observable<LPResRoomShapeMultipleModel> observableOfShapeAll;
    private Observable<LPResRoomShapeSingleModel> observableOfShapeAdd;
    private Observable<LPResRoomShapeDelModel> observableOfShapeDel;
    private Observable<LPResRoomShapeMultipleModel> observableOfShapeUpdate;
    private Observable<LPResRoomShapeSingleModel> observableOfShapeLaser;


    public Observable<LPResRoomCodeOnlyModel> getObservableOfCallService() {
        if (observableOfCallServiceRes == null) {
            // Has no observeOn, unlike most streams here, so items arrive on whatever thread
            // LPWSResponseOnSubscribe emits from.
            observableOfCallServiceRes = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomCodeOnlyModel.class, LP_ROOM_SERVER_CALL_SERVICE_RES));
        }
        return observableOfCallServiceRes;
    }

    public Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll() {
        if (observableOfShapeAll == null) {
            // The shape streams also skip observeOn, so shape_all_res and the other shape messages
            // are not moved to the main thread here.
            observableOfShapeAll = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_ALL_RES));
        }
        return observableOfShapeAll;
    }

    public Observable<LPResRoomShapeSingleModel> getObservableOfShapeAdd() {
        if (observableOfShapeAdd == null) {
            // Parses shape_add broadcasts as single-shape models, the same model type
            // requestShapeAdd sends.
            observableOfShapeAdd = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_ADD));
        }
        return observableOfShapeAdd;
    }

    public Observable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        if (observableOfShapeDel == null) {
            // Parses shape_del broadcasts with the model type that requestShapeDel sends.
            observableOfShapeDel = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeDelModel.class, LP_ROOM_SERVER_SHAPE_DEL));
        }
        return observableOfShapeDel;
    }

    public Observable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        if (observableOfShapeUpdate == null) {
            // shape_update is parsed as a multiple-shape model, the same type used for
            // shape_all_res.
            observableOfShapeUpdate = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_UPDATE));
        }
        return observableOfShapeUpdate;
    }

    public Observable<LPResRoomShapeSingleModel> getObservableOfShapeLaser() {
        if (observableOfShapeLaser == null) {
            // shape_laser is parsed as a single-shape model, like shape_add.
            observableOfShapeLaser = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_LASER));
        }
        return observableOfShapeLaser;
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes() {
        if (observableOfSpeakApplyRes == null) {
            // Listens for speak_apply_res messages but parses them as LPResRoomMediaControlModel,
            // and delivers them on the main thread.
            observableOfSpeakApplyRes = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMediaControlModel.class, LP_ROOM_SERVER_SPEAK_APPLY_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfSpeakApplyRes;
    }

    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        if (observableOfMediaRemoteControl == null) {
            // Receives media_remote_control messages, the counterpart of the trigger sent by
            // requestMediaRemoteControlTrigger.
            observableOfMediaRemoteControl = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMediaControlModel.class, LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMediaRemoteControl;
    }

    public Observable<LPResRoomLoginModel> getObservableOfLogin() {
        if (observableOfLogin == null) {
            // Receives login_res, the answer to login(), on the main thread.
            observableOfLogin = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomLoginModel.class, LP_ROOM_SERVER_LOGIN_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLogin;
    }

    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        if (observableOfLoginConfict == null) {
            // Receives login_conflict messages, which are not requested by any method here.
            observableOfLoginConfict = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomLoginConflictModel.class, LP_ROOM_SERVER_LOGIN_CONFLICT)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLoginConfict;
    }

    public Observable<LPJsonModel> getObservableOfBroadcastCache() {
        if (observableOfBroadcastCache == null) {
            // Broadcast payloads stay as generic LPJsonModel because their content depends on the
            // key.
            observableOfBroadcastCache = Observable.create(new LPWSResponseOnSubscribe<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_CACHE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfBroadcastCache;
    }

    public Observable<LPJsonModel> getObservableOfBroadcastReceive() {
        if (observableOfBroadcastReceive == null) {
            // Receives broadcast_receive, the incoming side of requestBroadcastSend and of the
            // record and class-time broadcasts.
            observableOfBroadcastReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_RECEIVE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfBroadcastReceive;
    }

    public Observable<LPResRoomUserStateModel> getObservableOfUserState() {
        if (observableOfUserState == null) {
            observableOfUserState = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserStateModel.class, LP_ROOM_SERVER_USER_STATE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserState;
    }

    public Observable<LPResRoomActiveUserListModel> getObservableOfUserActive() {
        if (observableOfActiveUser == null) {
            // Receives user_active_res, the answer to requestUserActive.
            observableOfActiveUser = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomActiveUserListModel.class, LP_ROOM_SERVER_USER_ACTIVE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfActiveUser;
    }

    public Observable<LPResRoomUserMoreModel> getObservableOfUserMore() {
        if (observableOfMoreUser == null) {
            // Receives user_more_res, the answer to requestUserMore.
            observableOfMoreUser = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserMoreModel.class, LP_ROOM_SERVER_USER_MORE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMoreUser;
    }

    public Observable<LPResRoomUserCountModel> getObservableOfUserCountChange() {
        if (observableOfUserCount == null) {
            // Receives user_count_change messages, which no method here requests.
            observableOfUserCount = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserCountModel.class, LP_ROOM_SERVER_USER_COUNT_CHANGE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserCount;
    }

    public Observable<LPResRoomUserInModel> getObservableOfUserIn() {
        if (observableOfUserIn == null) {
            // Receives user_in messages as users join; no request method triggers them.
            observableOfUserIn = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserInModel.class, LP_ROOM_SERVER_USER_IN)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserIn;
    }

    public Observable<LPResRoomUserOutModel> getObservableOfUserOut() {
        if (observableOfUserOut == null) {
            // Receives user_out messages as users leave.
            observableOfUserOut = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserOutModel.class, LP_ROOM_SERVER_USER_OUT)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserOut;
    }

    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        if (observableOfClassStart == null) {
            observableOfClassStart = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomClassStartModel.class, LP_ROOM_SERVER_CLASS_START_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassStart;
    }

    public Observable<LPResRoomClassEndModel> getObservableOfClassEnd() {
        if (observableOfClassEnd == null) {
            observableOfClassEnd = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomClassEndModel.class, LP_ROOM_SERVER_CLASS_END_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassEnd;
    }

    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        if (observableOfNoticeChange == null) {
            // Receives notice_change, which shares its model with the notice_res reply below.
            observableOfNoticeChange = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_CHANGE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNoticeChange;
    }

    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        if (observableOfNotice == null) {
            observableOfNotice = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNotice;
    }

    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        if (observableOfDocAll == null) {
            // Receives doc_all_res, the answer to requestDocAll.
            observableOfDocAll = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocAllModel.class, LP_ROOM_SERVER_DOC_ALL_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAll;
    }

    public Observable<LPResRoomDocAttachModel> getObservableOfDocAttach() {
        if (observableOfDocAttach == null) {
            observableOfDocAttach = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocAttachModel.class, LP_ROOM_SERVER_DOC_ATTACH_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAttach;
    }

    public Observable<LPResRoomDocDetachModel> getObservableOfDocDetach() {
        if (observableOfDocDetach == null) {
            observableOfDocDetach = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocDetachModel.class, LP_ROOM_SERVER_DOC_DETACH_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDetach;
    }

    public Observable<LPResRoomDocLibraryListModel> getObservableOfDocLibraryList() {
        if (observableOfDocLibraryList == null) {
            // Receives doc_library_list_res, the answer to requestDocLibraryList.
            observableOfDocLibraryList = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocLibraryListModel.class, LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocLibraryList;
    }

    public Observable<LPResRoomDocAddModel> getObservableOfDocAdd() {
        if (observableOfDocAdd == null) {
            // Receives doc_add, the broadcast that follows requestDocAdd.
            observableOfDocAdd = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocAddModel.class, LP_ROOM_SERVER_DOC_ADD_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAdd;
    }

    public Observable<LPResRoomDocDelModel> getObservableOfDocDel() {
        if (observableOfDocDel == null) {
            observableOfDocDel = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocDelModel.class, LP_ROOM_SERVER_DOC_DEL_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDel;
    }

    public Observable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        if (observableOfPageChange == null) {
            // Receives page_change, the broadcast that follows requestPageChange.
            observableOfPageChange = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomPageChangeModel.class, LP_ROOM_SERVER_PAGE_CHANGE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfPageChange;
    }

    public Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive() {
        if (observableOfGiftReceive == null) {
            // Receives gift_receive, parsed with the same model requestGiftSend serializes.
            observableOfGiftReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomGiftReceiveModel.class, LP_ROOM_SERVER_GIFT_RECEIVE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfGiftReceive;
    }

    public Observable<LPResRoomMyGiftModel> getObservableOfMyGift() {
        if (observableOfMyGift == null) {
            observableOfMyGift = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMyGiftModel.class, LP_ROOM_SERVER_MY_GIFT_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMyGift;
    }

    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply() {
        if (observableOfStuSpeakApply == null) {
            // Filters on speak_apply_req, the same type requestStuSpeakApply sends, and parses
            // those messages as LPResRoomStuSpeakApplyModel.
            observableOfStuSpeakApply = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomStuSpeakApplyModel.class, LP_ROOM_SERVER_SPEAK_APPLY_REQ)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfStuSpeakApply;
    }

    /**
     * debug
     */
    public Observable<LPResRoomDebugModel> getObservableOfCommandReceive() {
        if (observableOfCommandReceive == null) {
            // Receives command_receive messages. The replies to them go out through the two
            // responseCommandSend methods.
            observableOfCommandReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDebugModel.class, LP_ROOM_SERVER_COMMAND_SEND_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfCommandReceive;
    }


    /**
     * Mutates the given object by adding the common params before serializing it. Any exception
     * from merging or sending is logged and reported as false.
     */
    public boolean sendRequest(JsonObject jsonObject) {
        boolean bResult = false;
        try {
            if (mCommonParams != null) {
                // Only String, Boolean, Integer and Long values are copied; any other type is
                // skipped without notice. With params {"a": 5, "b": 2.5}, "a":5 is added and "b"
                // is dropped because 2.5 is a Double.
                for (String key : mCommonParams.keySet()) {
                    Object data = mCommonParams.get(key);
                    if (data instanceof String) {
                        // addProperty replaces a member with the same name, so a common param
                        // overrides a field the request already set under that key.
                        jsonObject.addProperty(key, String.valueOf(data));
                    } else if (data instanceof Boolean) {
                        jsonObject.addProperty(key, (Boolean) data);
                    } else if (data instanceof Integer) {
                        jsonObject.addProperty(key, (Integer) data);
                    } else if (data instanceof Long) {
                        jsonObject.addProperty(key, (Long) data);
                    }
                }
            }
            // Dispatches to this class's sendRequest(String) override, so login deduplication
            // applies to every message sent through this path.
            bResult = sendRequest(LPJsonUtils.toString(jsonObject));
        } catch (Exception e) {
            LPLogger.e(e);
        }
        return bResult;
    }

    @Override
    protected void onStateChanged(BJWebSocketInterface.BJWSConnectState state) {
        super.onStateChanged(state);
        if (state == BJWebSocketInterface.BJWSConnectState.Connected) {
            heartSubscription = subscribeHeartBeat();
        } else if (null != heartSubscription) {
            heartSubscription.unsubscribe();
        }
    }

    /**
     * Handle for the running heartbeat timer. It is set on Connected and unsubscribed on any other
     * state.
     */
    private Subscription heartSubscription;

    private Subscription subscribeHeartBeat() {
        // interval emits its first tick after 30 seconds, not immediately, and then every 30
        // seconds until the subscription is cancelled.
        return Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The heartbeat is sent before listeners are told, so a subscriber sees
                        // each tick only after its heartbeat has been handed to sendRequest.
                        requestHeart();
                        // Ticks are published only after getmSubjectOfHeartbeat has created the
                        // subject; earlier ticks just send the heartbeat.
                        if (mSubjectOfHeartbeat != null) {
                            mSubjectOfHeartbeat.onNext(System.currentTimeMillis());
                        }

                    }
                });
    }

    /**
     * -------------------------------通知心跳状态-------------------------------
     */
    private PublishSubject<Long> mSubjectOfHeartbeat;

    /**
     * Creates the subject on first call. Because it is a PublishSubject, subscribers only see
     * heartbeat times emitted after they subscribe.
     */
    public PublishSubject<Long> getmSubjectOfHeartbeat() {

        if (mSubjectOfHeartbeat == null) {
            mSubjectOfHeartbeat = PublishSubject.create();
        }
        return mSubjectOfHeartbeat;
    }

    /**
     * -------------------------------通知重连状态-------------------------------
     */
    private PublishSubject<LPRoomServer> mSubjectOfReconnect;

    /**
     * Creates the subject on first call. reconnect() emits this server to it, and it never
     * completes or errors from here.
     */
    public PublishSubject<LPRoomServer> getSubjectOfReconnect() {

        if (mSubjectOfReconnect == null) {
            mSubjectOfReconnect = PublishSubject.create();
        }
        return mSubjectOfReconnect;
    }

    @Override
    public boolean sendRequest(String request) {
        // isize counts queued entries equal to a login request. The first equal entry is kept and
        // each later one is removed. For a queue [L, X, L, L] and request L, the first L makes
        // isize 1, the third entry makes 2 and is removed, the fourth makes 3 and is removed,
        // leaving [L, X].
        int isize = 0;
        Iterator<String> it = requestQueue.iterator();
        while (it.hasNext()) {
            String str = it.next();
            // The login test is a substring search over the whole serialized text, so any message
            // whose text contains "login_req" anywhere is treated as a login. Non-login requests
            // leave the queue untouched.
            if (str.equals(request) && request.contains(LP_ROOM_SERVER_LOGIN_REQ)) {
                if (++isize > 1) {
                    it.remove();
                }
            }
        }
        boolean suc = super.sendRequest(request);
        // When the base send reports failure for a login, its first queued copy is removed and the
        // text is inserted at index 0, so the login sits ahead of every other queued entry.
        if (!suc && request.contains(LP_ROOM_SERVER_LOGIN_REQ)) {
            requestQueue.remove(request);
            requestQueue.add(0, request);
        }
        return suc;
    }

    @Override
    public void reconnect() {
        if (mSubjectOfReconnect != null) {
            mSubjectOfReconnect.onNext(this);
        }
    }
}
