/*
 * Wraps HTTP form and multipart POSTs to a room service as RxJava observables. Each public request
 * method fills a parameter map, appends a path to endPoint and hands the body to rxDoPostRequest.
 * That method adds headers, runs the call, and turns a null reply or a nonzero error number into
 * an error. The caller then casts the reply's data to a JsonObject and parses it into its model
 * class, subscribing on the io scheduler and observing on the Android main thread; nothing is sent
 * until a subscriber arrives.
 */
package com.baijiahulian.liveplayer.network;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.zenberix.livecore.context.LPException;
import com.baijiahulian.liveplayer.models.LPUploadDocModel;
import com.baijiahulian.liveplayer.network.shortserver.LPShortResult;
import com.baijiahulian.liveplayer.platform.LPEnterRoom;
import com.baijiahulian.liveplayer.platform.LPEnterRoomNative;
import com.baijiahulian.liveplayer.platform.LPFeatureConfig;
import com.baijiahulian.liveplayer.platform.LPRoomInfo;
import com.baijiahulian.liveplayer.utils.LPJsonUtils;
import com.baijiahulian.networkv2_rx.BJRxNetRequestManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LPWebServer {

    private String endPoint;
    private String version;
    /**
     * Shared by every request this instance makes; it is built with LPJsonUtils'
     * LPShortResultTypeAdapter.
     */
    public BJRxNetRequestManager mRxNetRequestManager;

    public LPWebServer(BJNetworkClient client, String endPoint, String version) {
        this.mRxNetRequestManager = new BJRxNetRequestManager(client, new LPJsonUtils.LPShortResultTypeAdapter());
        this.endPoint = endPoint;
        this.version = version;
    }

    public static LPWebServer getNewInstance(Context context, String endPoint, String version) {
        // The client uses the context's cache directory, has HTTP/2 off and logging on, and sets
        // 30 second connect, read and write timeouts.
        BJNetworkClient client = new BJNetworkClient.Builder()
                .setCacheDir(context.getCacheDir())
                .setEnableHttp2x(false)
                .setEnableLog(true)
                .setConnectTimeoutAtSeconds(30)
                .setReadTimeoutAtSeconds(30)
                .setWriteTimeoutAtSeconds(30)
                .build();
        return new LPWebServer(client, endPoint, version);
    }

    /**
     * Get room details From the server
     */
    public Observable<LPRoomInfo> requestRoomInfo(long partnerId, long roomId, String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("partner_id", String.valueOf(partnerId));
        param.put("room_id", String.valueOf(roomId));
        param.put("sign", sign);
        // endPoint is joined by plain concatenation, so it must end with a slash: an endpoint
        // ending in "api/" gives "api/room/info". Every request method depends on this.
        String url = this.endPoint + "room/info";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(param))
                .map(new Func1<LPShortResult, LPRoomInfo>() {
                    @Override
                    public LPRoomInfo call(LPShortResult lpShortResult) {
                        // If data is not a JSON object, the cast throws ClassCastException, which
                        // Rx delivers to onError like a server error.
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPRoomInfo.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Obtain address information from the server
     */
    public Observable<LPEnterRoom> requestEnterRoomUrl(long roomId, String userNumber, String userName,
                                                       LPConstants.LPUserType userType,
                                                       String avatarUrl, String sign) {
        // Same form fields as requestEnterRoom; only the path and the parsed model, LPEnterRoom,
        // differ.
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        // user_role is the numeric type of LPUserType sent as a string.
        param.put("user_role", String.valueOf(userType.getType()));
        param.put("user_avatar", avatarUrl);
        param.put("sign", sign);
        String url = this.endPoint + "room/getEnterUrl";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(param))
                .map(new Func1<LPShortResult, LPEnterRoom>() {
                    @Override
                    public LPEnterRoom call(LPShortResult lpShortResult) {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoom.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Obtain address information from the server
     *
     * @param uniqueCode quick unique number
     * @param userName   user_name
     */
    public Observable<LPEnterRoom> requestQuickEnterRoomUrl(String uniqueCode, String userName) {
        Map<String, String> param = new HashMap<>();
        param.put("code", uniqueCode);
        param.put("user_name", userName);
        // Quick entry names the room by code alone, with no room id or sign.
        String url = this.endPoint + "room/getQuickEnterUrl";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(param))
                .map(new Func1<LPShortResult, LPEnterRoom>() {
                    @Override
                    public LPEnterRoom call(LPShortResult lpShortResult) {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoom.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Get room addresses from the server
     */
    public Observable<LPEnterRoomNative> requestEnterRoom(long roomId, String userNumber, String userName,
                                                          LPConstants.LPUserType userType,
                                                          String avatarUrl, String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("user_number", userNumber);
        param.put("user_name", userName);
        param.put("user_role", String.valueOf(userType.getType()));
        param.put("user_avatar", avatarUrl);
        param.put("sign", sign);
        String url = this.endPoint + "room/enter";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(param))
                .map(new Func1<LPShortResult, LPEnterRoomNative>() {
                    @Override
                    public LPEnterRoomNative call(LPShortResult lpShortResult) {
                        // Parsed into LPEnterRoomNative, unlike requestEnterRoomUrl, which posts
                        // the same fields to another path.
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoomNative.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Obtain address information from the server
     *
     * @param uniqueCode quick unique number
     * @param userName   user_name
     * @param avatarUrl  User avatar address, which you can leave blank
     */
    public Observable<LPEnterRoomNative> requestEnterRoomQuick(String uniqueCode, String userName, String avatarUrl) {
        Map<String, String> param = new HashMap<>();
        param.put("code", uniqueCode);
        param.put("user_name", userName);
        // Unlike requestEnterRoom, an empty or null avatar is left out of the form entirely.
        if (!StringUtils.isEmpty(avatarUrl)) {
            param.put("user_avatar", avatarUrl);
        }
        String url = this.endPoint + "room/quickenter";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(param))
                .map(new Func1<LPShortResult, LPEnterRoomNative>() {
                    @Override
                    public LPEnterRoomNative call(LPShortResult lpShortResult) {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPEnterRoomNative.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * upload image
     */
    public Observable<LPUploadDocModel> requestUploadImage(String token, String image) {
        // The path is not checked here; the image goes into a multipart body under the field
        // "Filedata" with the image media type, beside the token.
        File file = new File(image);
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        BJRequestBody requestBody = BJRequestBody
                .createWithMultiForm(param, "Filedata", file, BJRequestBody.MEDIA_TYPE_IMAGE);
        String url = this.endPoint + "doc/upload";
        return rxDoPostRequest(url, requestBody)
                .map(new Func1<LPShortResult, LPUploadDocModel>() {
                    @Override
                    public LPUploadDocModel call(LPShortResult lpShortResult) {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPUploadDocModel.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Get room configuration information
     *
     * @return Room Configuration Class
     */
    public Observable<LPFeatureConfig> requestFeatureConfig(String roomToken, long roomId, LPConstants.LPUserType userType, String additional) {
        Map<String, String> param = new HashMap<>();
        // Only token, room_id and user_role are placed in the form.
        param.put("token", roomToken);
        param.put("room_id", String.valueOf(roomId));
        param.put("user_role", String.valueOf(userType.getType()));
        String url = this.endPoint + "room/featureConfig";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(param))
                .map(new Func1<LPShortResult, LPFeatureConfig>() {
                    @Override
                    public LPFeatureConfig call(LPShortResult lpShortResult) {
                        return LPJsonUtils.parseJsonObject((JsonObject) lpShortResult.data, LPFeatureConfig.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // --------------------------------------------------------

    private Observable<LPShortResult> rxDoPostRequest(String url, BJRequestBody requestBody) {
        // The version header comes from the constructor; User-Agent is the platform "http.agent"
        // property, which the HashMap stores even when null.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", this.version);
        headers.put("User-Agent", System.getProperty("http.agent"));
        // fromCallable defers the blocking call until subscription, so it runs on the scheduler
        // chosen by subscribeOn, which is io for every public method here.
        return Observable.fromCallable(() -> mRxNetRequestManager.rx_newPostCall(url, requestBody, headers, LPShortResult.class).blockingFirst())
                .filter(new Func1<LPShortResult, Boolean>() {
                    @Override
                    public Boolean call(LPShortResult lpShortResult) {
                        // The filter never drops a reply: it either throws, which Rx turns into
                        // onError for the subscriber, or returns true.
                        RuntimeException exception = analyticsResponse(lpShortResult);
                        if (exception != null) {
                            throw exception;
                        }
                        return true;
                    }
                });
    }

    /**
     * Returns the exception instead of throwing it so the filter can throw. A null reply gives
     * NullPointerException, a nonzero errNo gives LPException carrying errNo and the server
     * message, and errNo 0 gives null, meaning success.
     */
    private RuntimeException analyticsResponse(LPShortResult response) {
        RuntimeException exception;
        if (response == null) {
            exception = new NullPointerException("response is null.");
        } else {
            long errNo = response.errNo;
            if (errNo != 0) {
                exception = new LPException(errNo, response.message);
            } else {
                exception = null;
            }
        }
        return exception;
    }

}
