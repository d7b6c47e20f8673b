/*
 * Wraps a shared HTTP client in a singleton that posts form, JSON or multipart requests to the
 * live-room web service and returns the parsed results as RxJava Observables. init must run first:
 * it picks the three base URLs for the deploy type and, on the first call only, builds the network
 * client and the Rx request manager. Most request methods build a parameter map and pass it to one
 * of the rxDoPostRequest overloads. Those overloads add the version and User-Agent headers and
 * turn a missing response or a non-zero errNo into an error. Each caller then casts the result's
 * data to a JsonObject, parses it into a model, and picks its threads and any timeout.
 */
package com.zenberix.livecore.network;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.networkv2_rx.BJRxNetRequestManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPConstants.LPDeployType;
import com.zenberix.livecore.context.LPConstants.LPUserType;
import com.zenberix.livecore.context.LPException;
import com.zenberix.livecore.launch.LPEnterRoom;
import com.zenberix.livecore.launch.LPEnterRoomNative;
import com.zenberix.livecore.launch.LPFeatureConfig;
import com.zenberix.livecore.launch.LPRoomInfo;
import com.zenberix.livecore.manager.LPHubbleManager;
import com.zenberix.livecore.models.LPCheckRecordStatusModel;
import com.zenberix.livecore.models.LPDotInfo;
import com.zenberix.livecore.models.LPFeedbackInfo;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.models.LPUploadDocModel;
import com.zenberix.livecore.models.LPWhisperMessageModelList;
import com.zenberix.livecore.models.LPWhisperTeacherListModel;
import com.zenberix.livecore.models.LPXStreamConfigModel;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPJsonUtils.LPShortResultTypeAdapter;
import com.zenberix.livecore.utils.UAUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.baijiahulian.common.networkv2.BJRequestBody.MEDIA_TYPE_IMAGE;
import static com.baijiahulian.common.networkv2.BJRequestBody.createWithFormEncode;

public class LPWebServer {

    /**
     * Created only by the first init call and null before it, so every request method that goes
     * through it needs init to have run first.
     */
    private BJRxNetRequestManager mRxNetRequestManager;
    private BJNetworkClient client;
    private Context context;
    private String version;
    /**
     * Base URLs read from LPConstants by deploy type in init. Request paths are joined to them by
     * plain string concatenation, with no separator added.
     */
    private String endPoint;
    private String quickEndPoint;
    private String quickDNSEndPoint;
    /**
     * Replaced on every init call. The hubble lambda in the client reads this field each time it
     * reports, so a later init with a new manager takes effect even though the client is not
     * rebuilt.
     */
    private LPHubbleManager hubbleManager;
    /**
     * Held only until init hands it to ZenberixDNS.
     */
    private ZenberixDNS.OnHttpDnsCallback onHttpDnsCallback;

    /**
     * Returns the single instance held by Holder, which the JVM creates when Holder is first
     * loaded, so the first getInstance call builds it without any explicit locking.
     */
    public static LPWebServer getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static LPWebServer INSTANCE = new LPWebServer();
    }

    /**
     * Re-running init always updates the context, endpoints, version and hubble manager. The
     * network client and request manager are created only once, so cache dir, DNS and timeouts
     * come from the first call. For example, a second init with another deploy type switches the
     * URLs used by later requests but keeps the first client.
     */
    public LPWebServer init(Context context, LPDeployType type, String version, LPHubbleManager hubbleManager) {
        this.context = context;
        // The deploy type's getType value is used as an index into the host arrays, so it must lie
        // within each array's bounds.
        this.endPoint = LPConstants.HOSTS_WEB[type.getType()];
        this.quickEndPoint = LPConstants.QUICK_HOST_WEB[type.getType()];
        this.quickDNSEndPoint = LPConstants.QUICK_DNS_HOST_WEB[type.getType()];
        this.version = version;
        this.hubbleManager = hubbleManager;
        // Stops here on every call after the first, leaving the existing client and manager in
        // place.
        if (client != null) {
            return this;
        }

        File dir = context.getCacheDir();

        // The DNS callback is only handed over while the client is built, so setOnHttpDnsCallback
        // must be called before the first init; a callback set afterwards is stored here but never
        // reaches ZenberixDNS.
        ZenberixDNS.getInstance().setOnHttpDnsCallback(onHttpDnsCallback);
        // Connect, read and write timeouts are each 30 seconds. HTTP/2 is switched off, and DNS
        // lookups go through ZenberixDNS, initialised with this context.
        client = new BJNetworkClient.Builder()
                .setCacheDir(dir)
                .setEnableHttp2x(false)
                .setEnableHubble((module, message, params) -> {
                    // Copied into a local so the null check and the call use the same reference,
                    // even if init swaps the field in between.
                    LPHubbleManager currentHubbleManager = this.hubbleManager;
                    if (currentHubbleManager != null)
                        currentHubbleManager.onWebApiErrorReport(params);
                })
                .setEnableLog(false)
                .setDns(ZenberixDNS.getInstance().init(context))
                .setEnableNetMonitor(true)
                .setConnectTimeoutAtSeconds(30)
                .setReadTimeoutAtSeconds(30)
                .setWriteTimeoutAtSeconds(30)
                .setUnCheckCertificate(false)
                .build();

        // The LPShortResult adapter is given to the manager so each response body is deserialized
        // into an LPShortResult before the filters below see it.
        mRxNetRequestManager = new BJRxNetRequestManager(client, new LPShortResultTypeAdapter());
        return this;
    }

    /**
     * Returns null when the call succeeded and the exception to raise otherwise: a
     * NullPointerException for a missing response, or an LPException carrying the server's errNo
     * and message. For example, errNo 0 returns null, while a non-zero errNo returns an
     * LPException with that code.
     */
    private RuntimeException analyticsResponse(LPShortResult response) {
        RuntimeException result = null;
        if (response == null) {
            result = new NullPointerException("response is null.");
        } else if (response.errNo != 0) {
            result = new LPException(response.errNo, response.message);
        }
        return result;
    }

    /**
     * Posts with the version and User-Agent headers. The filter never drops an item: it either
     * passes it on or throws, and RxJava turns the throw into onError, so subscribers see a
     * server-side failure as an LPException error.
     */
    private Observable<LPShortResult> rxDoPostRequest(String urlPart, BJRequestBody requestBody) {
        Map<String, String> header = new HashMap<>();
        header.put("version", this.version);
        header.put("User-Agent", UAUtil.getUserAgent(context));
        return mRxNetRequestManager.rx_newPostCall(urlPart, requestBody, header, LPShortResult.class)
                .filter(lpShortResult -> {
                    RuntimeException ex = analyticsResponse(lpShortResult);
                    if (ex != null) {
                        throw ex;
                    } else {
                        return true;
                    }
                });
    }

    /**
     * Same error handling as rxDoPostRequest, but no version or User-Agent headers are put on the
     * call.
     */
    private Observable<LPShortResult> rxDoPostRequestNoBody(String urlPart, BJRequestBody requestBody) {
        return mRxNetRequestManager.rx_newPostCall(urlPart, requestBody, LPShortResult.class)
                .filter(new Predicate<LPShortResult>() {
                    @Override
                    public boolean test(@NonNull LPShortResult lpShortResult) throws Exception {
                        RuntimeException ex = analyticsResponse(lpShortResult);
                        if (ex != null) {
                            throw ex;
                        } else {
                            return true;
                        }
                    }
                });
    }

    /**
     * Same as {@link #rxDoPostRequest(String, BJRequestBody)}, with the partner id sent as a header.
     */
    private Observable<LPShortResult> rxDoPostRequest(String urlPart, String partnerId, BJRequestBody requestBody) {
        Map<String, String> header = new HashMap<>();
        header.put("version", this.version);
        header.put("User-Agent", UAUtil.getUserAgent(context));
        // Added on top of the two standard headers. The body parameters are left unchanged.
        header.put("partnerID", partnerId);
        return mRxNetRequestManager.rx_newPostCall(urlPart, requestBody, header, LPShortResult.class)
                .filter(lpShortResult -> {
                    RuntimeException ex = analyticsResponse(lpShortResult);
                    if (ex != null) {
                        throw ex;
                    } else {
                        return true;
                    }
                });
    }

    /**
     * Posts to the quick endpoint. The result is parsed into LPLoginModel on the io scheduler, and
     * no observeOn is applied, so subscribers receive it on the io thread.
     */
    public Observable<LPLoginModel> requestMasterInfo(String roomEnterType, String roomId, String userAvatar, String userName, String userNumber, String partner_id,
                                                      LPUserType userType, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("room_enter_type", roomEnterType);
        params.put("user_avatar", userAvatar);
        params.put("user_name", userName);
        params.put("user_number", userNumber);
        params.put("partner_id", partner_id);
        params.put("user_role", String.valueOf(userType.getType()));
        params.put("sign", sign);
        // The cast fails with a ClassCastException if data is not a JSON object. Because it runs
        // inside map, that failure reaches subscribers as onError.
        return rxDoPostRequest(this.quickEndPoint + "web/getMasterInfo", BJRequestBody.createWithFormEncode(params))
                .map(lpShortResult -> LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPLoginModel.class))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the same parameters as requestMasterInfo, but to the quick DNS endpoint, and gives up
     * after 5 seconds.
     */
    public Observable<LPLoginModel> requestMasterInfoDNS(String roomEnterType, String roomId, String userAvatar, String userName, String userNumber, String partner_id,
                                                      LPUserType userType, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("room_enter_type", roomEnterType);
        params.put("user_avatar", userAvatar);
        params.put("user_name", userName);
        params.put("user_number", userNumber);
        params.put("partner_id", partner_id);
        params.put("user_role", String.valueOf(userType.getType()));
        params.put("sign", sign);
        // timeout without a scheduler argument runs its timer on RxJava's computation scheduler.
        // If no item arrives within 5 seconds, subscribers get a TimeoutException from that
        // thread.
        return rxDoPostRequest(this.quickDNSEndPoint + "web/getMasterInfo", BJRequestBody.createWithFormEncode(params))
                .map(lpShortResult -> LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPLoginModel.class))
                .subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS);
    }

    /**
     * Stores the callback for the next first-time init only; see the note inside init.
     */
    public void setOnHttpDnsCallback(ZenberixDNS.OnHttpDnsCallback onHttpDnsCallback) {
        this.onHttpDnsCallback = onHttpDnsCallback;
    }

    /**
     * Like the other room calls, it subscribes on io and delivers the parsed model or the error on
     * the Android main thread.
     */
    public Observable<LPCheckRecordStatusModel> requestCheckRecordStatus(@NonNull String roomId) {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        return rxDoPostRequest(this.endPoint + "room/checkRecordStatus", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPCheckRecordStatusModel>() {
                    @Override
                    public LPCheckRecordStatusModel apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPCheckRecordStatusModel.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the main endpoint's web/room/enterinfo with pure_video fixed to 1. The role is sent
     * as its numeric getType value.
     */
    public Observable<LPEnterRoomNative> requestEnterRoom(@NonNull long roomId,
                                                          @NonNull String userNumber,
                                                          @NonNull String userName,
                                                          @NonNull LPUserType role,
                                                          @NonNull String avatar,
                                                          @NonNull String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        param.put("user_role", String.valueOf(role.getType()));
        param.put("user_avatar", avatar);
        param.put("sign", sign);
        param.put("pure_video", "1");
        return rxDoPostRequest(this.endPoint + "web/room/enterinfo", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPEnterRoomNative>() {
                    @Override
                    public LPEnterRoomNative apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoomNative.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Differs from requestEnterRoom in using the quick endpoint and its enterinfo path, and in
     * also sending app_sdk=1 and expression=0.
     */
    public Observable<LPEnterRoomNative> requestEnterRoomQuick(@NonNull long roomId,
                                                               @NonNull String userNumber,
                                                               @NonNull String userName,
                                                               @NonNull LPUserType role,
                                                               @NonNull String avatar,
                                                               @NonNull String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        param.put("user_role", String.valueOf(role.getType()));
        param.put("user_avatar", avatar);
        param.put("app_sdk", "1");
        param.put("sign", sign);
        param.put("pure_video", "1");
        param.put("expression", "0");
        return rxDoPostRequest(this.quickEndPoint + "enterinfo", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPEnterRoomNative>() {
                    @Override
                    public LPEnterRoomNative apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoomNative.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Enters by code instead of by room id and sign, posting to room/quickenter on the main
     * endpoint.
     */
    public Observable<LPEnterRoomNative> requestEnterRoomQuick(@NonNull String code,
                                                               @NonNull String userName,
                                                               @NonNull String userAvatar) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("user_name", userName);
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the user_avatar
        // key is left out of the form.
        if (!TextUtils.isEmpty(userAvatar))
            params.put("user_avatar", userAvatar);

        return rxDoPostRequest(endPoint + "room/quickenter",
                createWithFormEncode(params))
                .map(new Function<LPShortResult, LPEnterRoomNative>() {
                    @Override
                    public LPEnterRoomNative apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoomNative.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same form as requestEnterRoomQuick, but to the quick DNS endpoint, with a 5-second
     * limit.
     */
    public Observable<LPEnterRoomNative> requestEnterRoomQuickDNS(@NonNull long roomId,
                                                               @NonNull String userNumber,
                                                               @NonNull String userName,
                                                               @NonNull LPUserType role,
                                                               @NonNull String avatar,
                                                               @NonNull String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        param.put("user_role", String.valueOf(role.getType()));
        param.put("user_avatar", avatar);
        param.put("app_sdk", "1");
        param.put("sign", sign);
        param.put("pure_video", "1");
        param.put("expression", "0");
        // Because timeout comes after observeOn, a parsed model reaches subscribers on the main
        // thread, but a timeout error arrives on the computation scheduler's thread.
        return rxDoPostRequest(this.quickDNSEndPoint + "enterinfo", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPEnterRoomNative>() {
                    @Override
                    public LPEnterRoomNative apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoomNative.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(5, TimeUnit.SECONDS);
    }

    /**
     * Resolves to a Boolean instead of a model. The room id is sent as entity_number, together
     * with a fixed resource string.
     */
    public Observable<Boolean> requestEnterRoomSmallFlowControl(@NonNull String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("entity_number", roomId);
        params.put("resource", "wenzaizhibo_live_quick_enter_room_id");
        return rxDoPostRequest(endPoint + "openapi/room_data/getXiaoliuliangList",
                createWithFormEncode(params))
                .map(new Function<LPShortResult, Boolean>() {
                    @Override
                    public Boolean apply(LPShortResult lpShortResult) throws Exception {
                        // Only a JSON primitive is read as a boolean. An object, an array or a
                        // JSON null yields false, and so does any exception thrown while reading
                        // it.
                        if (lpShortResult.data instanceof JsonPrimitive) {
                            boolean is = false;
                            try {
                                is = ((JsonPrimitive) lpShortResult.data).getAsBoolean();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return is;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exchanges an entry code and user name for an LPEnterRoom parsed from the response data.
     */
    public Observable<LPEnterRoom> requestQuickEnterRoomUrl(@NonNull String code, @NonNull String user_name) {
        Map<String, String> param = new HashMap<>();
        param.put("code", code);
        param.put("user_name", user_name);
        return rxDoPostRequest(this.endPoint + "room/getQuickEnterUrl", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPEnterRoom>() {
                    @Override
                    public LPEnterRoom apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoom.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same identity fields as requestEnterRoom, minus pure_video, to room/getEnterUrl,
     * and parses the result into LPEnterRoom.
     */
    public Observable<LPEnterRoom> requestEnterRoomUrl(@NonNull long roomId,
                                                       @NonNull String userNumber,
                                                       @NonNull String userName,
                                                       @NonNull LPUserType role,
                                                       @NonNull String avatar,
                                                       @NonNull String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        param.put("user_role", String.valueOf(role.getType()));
        param.put("user_avatar", avatar);
        param.put("sign", sign);
        return rxDoPostRequest(this.endPoint + "room/getEnterUrl", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPEnterRoom>() {
                    @Override
                    public LPEnterRoom apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoom.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The form carries the token, the room id and the numeric role.
     */
    public Observable<LPFeatureConfig> requestFeatureConfig(@NonNull String token,
                                                            @NonNull long roomId,
                                                            @NonNull LPUserType role,
                                                            @NonNull String userNumber) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("room_id", String.valueOf(roomId));
        param.put("user_role", String.valueOf(role.getType()));
        return rxDoPostRequest(this.endPoint + "room/featureConfig", createWithFormEncode(param))
                .map(new Function<LPShortResult, LPFeatureConfig>() {
                    @Override
                    public LPFeatureConfig apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data,
                                LPFeatureConfig.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only method here that uses the partner-id overload, so partnerId travels as the
     * partnerID header and not as a form field.
     */
    public Observable<LPXStreamConfigModel> requestWorkShopXStreamConfig(@NonNull String workShopId,
                                                                         @NonNull long roomId,
                                                                         @NonNull String userNumber,
                                                                         @NonNull String userName,
                                                                         @NonNull LPUserType role,
                                                                         @NonNull String avatar,
                                                                         @NonNull String sign, @NonNull String partnerId) {
        Map<String, String> param = new HashMap<>();
        param.put("workshop_id", workShopId);
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        param.put("user_role", String.valueOf(role.getType()));
        param.put("user_avatar", avatar);
        param.put("app_sdk", "1");
        param.put("sign", sign);
        param.put("pure_video", "1");
        param.put("expression", "0");
        return rxDoPostRequest(this.quickEndPoint + "openapi/room/getWorkShopAddr", partnerId, createWithFormEncode(param))
                .map(new Function<LPShortResult, LPXStreamConfigModel>() {
                    @Override
                    public LPXStreamConfigModel apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPXStreamConfigModel.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a JSON body to the full URL from LPConstants.getSetLiveDotInfoUrl instead of one built
     * from the endpoints. The raw LPShortResult is returned once the errNo check passes.
     */
    public Observable<LPShortResult> setLiveDotInfo(LPDotInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("partnerId", info.partnerId);
        // Only roomId is turned into a string. The other values go into the JSON exactly as they
        // are held in LPDotInfo.
        params.put("roomId", String.valueOf(info.roomId));
        params.put("userNumber", info.userNumber);
        params.put("title", info.title);
        params.put("sessionId", info.sessionId);
        params.put("titleType", info.titleType);
        return rxDoPostRequest(LPConstants.getSetLiveDotInfoUrl(), BJRequestBody.createWithJson(LPJsonUtils.toString(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取建群群成员-信息(分组讨论私聊群)
     */
    public Observable<LPGroupMapModel> requestGroupMap(String roomId) {
        // Posts the room id as a form field and parses the response data into LPGroupMapModel.
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        return rxDoPostRequest(this.endPoint + "/web/room/getGroupIdMap",
                BJRequestBody.createWithFormEncode(params))
                .map(new Function<LPShortResult, LPGroupMapModel>() {
                    @Override
                    public LPGroupMapModel apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPGroupMapModel.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the file as the multipart part named Filedata with the image media type. The roomId
     * argument is sent as the token form field.
     */
    public Observable<LPUploadDocModel> requestUploadImage(String roomId, String filePath) {
        File file = new File(filePath);
        String urlPart = "doc/upload";
        urlPart = this.endPoint + urlPart;
        Map<String, String> params = new HashMap<>();
        params.put("token", roomId);
        return rxDoPostRequest(urlPart, BJRequestBody.createWithMultiForm(params, "Filedata", file, MEDIA_TYPE_IMAGE))
                .map(new Function<LPShortResult, LPUploadDocModel>() {
                    @Override
                    public LPUploadDocModel apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPUploadDocModel.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Does not go through Rx or the errNo check. The request is fired at once with executeAsync,
     * and progress and the response are delivered only to progressCallback; tag is passed along
     * with it.
     */
    public void requestUploadImageWithProgress(String roomId, String filePath, long lpId, Object tag, BJProgressCallback progressCallback) {
        File file = new File(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("token", roomId);
        params.put("room_id", String.valueOf(lpId));
        BJRequestBody requestBody = BJRequestBody.createWithMultiForm(params, "Filedata", file, MEDIA_TYPE_IMAGE);
        String urlPart = "/appapi/doc/uploadChatFile";
        urlPart = this.endPoint + urlPart;
        // No headers map is given here, so this upload carries neither the version nor the
        // User-Agent header.
        mRxNetRequestManager.newPostCall(urlPart, requestBody).executeAsync(tag, progressCallback);
    }

    /**
     * Posts to web/doc/upload with the same two headers that rxDoPostRequest adds. As with the
     * other progress variant, the result goes only to progressCallback.
     */
    public void requestUploadImageWithProgress(String token, String filePath, Object tag, BJProgressCallback progressCallback) {
        File file = new File(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        BJRequestBody requestBody = BJRequestBody.createWithMultiForm(params, "Filedata", file, MEDIA_TYPE_IMAGE);
        Map<String, String> header = new HashMap<>();
        header.put("version", this.version);
        header.put("User-Agent", UAUtil.getUserAgent(context));
        String urlPart = "web/doc/upload";
        urlPart = this.endPoint + urlPart;
        mRxNetRequestManager.newPostCall(urlPart, requestBody, header).executeAsync(tag, progressCallback);
    }

    /**
     * Posts a JSON body to the quick endpoint. status is always 1, and the raw LPShortResult is
     * returned after the errNo check.
     */
    public Observable<LPShortResult> updateWhisperUnreadState(String userNumber, String fromNumber, String wspid, long time, String roomId, String courseNumber) {
        String urlPart = LPConstants.UPDATE_WHISPER_UNREAD_STATUS;
        urlPart = this.quickEndPoint + urlPart;
        // Values are held as Object so time and status keep their numeric types when the map is
        // serialized.
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromUserNumber", userNumber);
        map.put("toUserNumber", fromNumber);
        map.put("wspid", wspid);
        map.put("time", time);
        map.put("courseNumber", courseNumber);
        map.put("status", 1);
        map.put("roomId", roomId);
        return rxDoPostRequest(urlPart, BJRequestBody.createWithJson(LPJsonUtils.toString(map)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pages a teacher list: limit caps the count and startWspId marks where to start. userType is
     * always sent as 0.
     */
    public Observable<LPWhisperTeacherListModel> requestWhisperTeacherList(String number, String courseNumber, String cellSubClazzNumber, int limit, String startWspId) {
        String msgPart = LPConstants.GET_WHISPER_TEACHER_LIST;
        msgPart = this.quickEndPoint + msgPart;
        HashMap<String, Object> map = new HashMap<>();
        map.put("number", number);
        map.put("courseNumber", courseNumber);
        map.put("cellSubClazzNumber", cellSubClazzNumber);
        // A null startWspId leaves the key out entirely, which requests the first page.
        if (startWspId != null) map.put("startWspId", startWspId);
        map.put("userType", 0);
        map.put("limit", limit);
        return rxDoPostRequest(msgPart, BJRequestBody.createWithJson(LPJsonUtils.toString(map)))
                .map(new Function<LPShortResult, LPWhisperTeacherListModel>() {
                    @Override
                    public LPWhisperTeacherListModel apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPWhisperTeacherListModel.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pages whisper messages between two users of a course and parses them into
     * LPWhisperMessageModelList.
     */
    public Observable<LPWhisperMessageModelList> requestWhisperMessageList(String fromNumber, String toNumber, String courseNumber, String startWspId, int limit) {
        String urlPart = LPConstants.GET_WHISPER_MESSAGE_LIST;
        urlPart = this.quickEndPoint + urlPart;
        Map<String, Object> map = new HashMap<>();
        map.put("fromNumber", fromNumber);
        map.put("toNumber", toNumber);
        map.put("courseNumber", courseNumber);
        // Only an empty string drops startWspId. A null value is still put into the map, so how it
        // appears in the JSON depends on LPJsonUtils.toString.
        if (!"".equals(startWspId)) map.put("startWspId", startWspId);
        // A limit of 0 leaves the key out of the body; any other value, including a negative one,
        // is sent as given.
        if (limit != 0) map.put("limit", limit);
        return rxDoPostRequest(urlPart, BJRequestBody.createWithJson(LPJsonUtils.toString(map)))
                .map(new Function<LPShortResult, LPWhisperMessageModelList>() {
                    @Override
                    public LPWhisperMessageModelList apply(@NonNull LPShortResult lpShortResult) throws Exception {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPWhisperMessageModelList.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the unparsed LPShortResult. It subscribes on io with no observeOn, so results arrive
     * on the io thread.
     */
    public Observable<LPShortResult> requestLowFlow(long room_id, String resource){
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(room_id));
        params.put("resource", resource);
        return rxDoPostRequest(this.quickEndPoint + "openapi/data/lowflow",
                createWithFormEncode(params)).subscribeOn(Schedulers.io());
    }

    /**
     * 提交反馈
     */
    public Observable<LPShortResult> submitFeedback(LPFeedbackInfo info) {
        // Builds a JSON body from LPFeedbackInfo and posts it to the URL from
        // LPConstants.getFeedbackSubmitUrl. The raw result is returned after the errNo check.
        Map<String, Object> params = new HashMap<>();
        params.put("partnerId", info.partnerId);
        params.put("content", info.content);
        params.put("telephone", info.telephone);
        params.put("roomId", info.roomId);
        params.put("classInfo", info.clazzInfo);
        params.put("deviceVersion", info.deviceVersion);
        // clientType and type are fixed strings; the remaining fields come from the caller's info
        // object.
        params.put("clientType", "4");
        params.put("type", "1");
        params.put("appVersion", info.appVersion);
        return rxDoPostRequest(LPConstants.getFeedbackSubmitUrl(), BJRequestBody.createWithJson(LPJsonUtils.toString(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
