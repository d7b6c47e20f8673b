/*
 * Builds and sends the SDK's HTTP requests. Each static get...Param method creates a RequestParam
 * with a JSON or empty parser and an OpenAPIValidator, sets POST and the URL, and adds
 * request-specific fields. Except for getLeTvPlayInfoParam, it then calls configCommonParams,
 * which adds device, app and auth fields, a timestamp, and an MD5 signature over the URL path,
 * token and timestamp. The request overloads pass a finished param to the single BasicHttpApi this
 * instance owns, after first setting its user agent and referer. Because the signature reads
 * baseURL, setURL must run before configCommonParams.
 */
package com.valravia.player.sdk.base.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.base.api.validator.OpenAPIValidator;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.parser.EmptyParser;
import com.valravia.player.sdk.base.parser.JSONParser;
import com.valravia.player.sdk.entity.AdInfo;
import com.valravia.player.sdk.entity.LeTvConfig;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.manager.PlayDataParams;
import com.valravia.player.sdk.utils.DeviceInfo;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * 网络请求接口类
 *
 */
public class PlayerClient {

    private static final String TAG = "PlayerClient";
    /**
     * Always a BasicHttpApi, since both constructors create one; release relies on this for its
     * cast.
     */
    private AbstractHttpApi httpApi = null;

    /**
     * Without a context, the BasicHttpApi falls back to AppContext.getContext() for connectivity
     * checks.
     */
    public PlayerClient() {
        httpApi = new BasicHttpApi(AbstractHttpApi.createHttpClient());
    }

    public PlayerClient(Context context) {
        httpApi = new BasicHttpApi(context, AbstractHttpApi.createHttpClient());
    }

    /**
     * After this call, later requests read connectivity through AppContext.getContext().
     */
    public void release() {
        ((BasicHttpApi) httpApi).release();
    }

    /**
     * 请求指定的url，不关心返回结果
     *
     * @param baseUrl 请求的url
     * @throws ParseException
     * @throws com.valravia.player.sdk.base.api.exception.SecurityException
     * @throws PlayerException
     * @throws IOException
     */
    public void request(String baseUrl) throws ParseException, com.valravia.player.sdk.base.api.exception.SecurityException,
            PlayerException, IOException {
        // Both header values are reset before every request, because httpApi is shared by all
        // calls made on this client.
        httpApi.setUa(null);
        httpApi.setReferer(null);
        // No RequestParam is passed, so no parser or validator is supplied and any result is
        // discarded.
        httpApi.doHttpRequest(baseUrl, null);
    }

    /**
     * 请求结果不为json String使用这个方法
     *
     * @param param 请求参数
     * @return 请求结果
     * @throws ParseException
     * @throws com.valravia.player.sdk.base.api.exception.SecurityException
     * @throws PlayerException
     * @throws IOException
     */
    public <T> T request(RequestParam<T> param) throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        httpApi.setUa(null);
        httpApi.setReferer(null);
        return httpApi.doHttpRequest(param.baseURL, param);
    }


    /**
     * 请求结果不为json String使用这个方法,可以自己设置header信息
     *
     * @param param        请求参数
     * @param defaultAgent 设置header
     * @param referer      设置header
     * @return 数据结果
     * @throws ParseException
     * @throws com.valravia.player.sdk.base.api.exception.SecurityException
     * @throws PlayerException
     * @throws IOException
     */
    public <T> T request(RequestParam<T> param, String defaultAgent, String referer) throws ParseException,
            com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException {
        httpApi.setUa(defaultAgent);
        httpApi.setReferer(referer);
        return httpApi.doHttpRequest(param.baseURL, param);
    }

    /**
     * Builds the POST for decodeInfoUrl. number and section_id are sent only when both vu and
     * sectionId are non-empty. playinfo is added after the common fields; like every other
     * parameter, it does not enter the signature.
     */
    public static RequestParam<HttpResponse> getPlayDetailParam(String playInfoBase64, String vu, String sectionId) {
        RequestParam<HttpResponse> param = new RequestParam<HttpResponse>(
                new JSONParser<HttpResponse>(HttpResponse.class),
                new OpenAPIValidator(), true);

        param.setHttpMethod(RequestParam.HttpMethod.POST);
        // decodeInfoUrl was fixed when URLContainer was first loaded, so a domainName set later is
        // not reflected here.
        String url = URLContainer.decodeInfoUrl;
        param.setURL(url);
        if (!TextUtils.isEmpty(vu) && !TextUtils.isEmpty(sectionId)) {
            param.put("number", vu);
            param.put("section_id", sectionId);
        }
        configCommonParams(param, null);
        param.put("playinfo", playInfoBase64);
        Logger.d(TAG, "getPlayDetailParam" + " url : " + url);
        return param;
    }


    /**
     * 获取视频地址的请求参数，需要上送app_type=3以区分端
     *
     * @param vu        视频的vu
     * @param sectionId 视频的sectionId
     * @return URL
     */
    public static RequestParam<HttpResponse> getLeTVVideoAddrParam(String vid, String vu, String sectionId,
                                                                   String index) {
        RequestParam<HttpResponse> param = new RequestParam<HttpResponse>(
                new JSONParser<HttpResponse>(HttpResponse.class),
                new OpenAPIValidator(), true);

        param.setHttpMethod(RequestParam.HttpMethod.POST);
        String url = URLContainer.fetchInfoUrl;
        param.setURL(url);
        param.put("ios", "1");
        // video_type is 1 when AppContext reports that the private player is in use, otherwise 2.
        param.put("video_type", AppContext.getInstance().isUsePrivatePlayer() ? "1" : "2");
        // 组装公用参数
        configCommonParams(param, null);
        // When both vu and sectionId are non-empty they are sent as number and section_id, and vid
        // is ignored. Otherwise a non-empty vid is sent under the key vu. For example, vid="a",
        // vu="" and sectionId="5" sends only vu=a.
        if (!TextUtils.isEmpty(vu) && !TextUtils.isEmpty(sectionId)) {
            param.put("number", vu);
            param.put("section_id", sectionId);
        } else if (!TextUtils.isEmpty(vid)) {
            param.put("vu", vid);
        }
        // index is optional and is omitted when null or empty.
        if (!TextUtils.isEmpty(index)) {
            param.put("index", index);
        }
        Logger.d(TAG, "getLeTVVideoAddrParam" + " url : " + url);
        return param;
    }



    public static RequestParam<HttpResponse> getVideoAddrParam(PlayDataParams dataParams,String host,String vu, String sectionId,
                                                               String index,int videoType) {
        RequestParam<HttpResponse> param = new RequestParam<HttpResponse>(
                new JSONParser<HttpResponse>(HttpResponse.class),
                new OpenAPIValidator(), true);

        param.setHttpMethod(RequestParam.HttpMethod.POST);
        String url = host + "video/fetchInfo";
        param.setURL(url);
        param.put("ios", "1");
        param.put("video_type", String.valueOf(videoType));
        // 组装公用参数
        configCommonParams(param, dataParams);
        if (!TextUtils.isEmpty(vu) && !TextUtils.isEmpty(sectionId)) {
            param.put("number", vu);
            param.put("section_id", sectionId);
        }
        if (!TextUtils.isEmpty(index)) {
            param.put("index", index);
        }
        Logger.d(TAG, "getVideoAddrParam" + " url : " + url);

        return param;
    }

    /**
     * 根据config中的地址生成POST请求参数
     *
     * @param config 视频的config
     */
    public static RequestParam<String> getLeTvPlayInfoParam(LeTvConfig config) {

        // Unlike the other builders, this adds no common fields and no signature; the request is
        // just a POST to config.url.
        RequestParam<String> param = new RequestParam<String>(
                new EmptyParser(), new OpenAPIValidator(), true);
        param.setHttpMethod(RequestParam.HttpMethod.POST);
        String url = config.url;
        param.setURL(url);

        Logger.d(TAG, "getLeTVVideoAddrParam" + " url : " + url);
        return param;
    }

    /**
     * 小广告图片请求参数，暂不支持，始终返回null
     *
     * @param vu 视频的vu
     */
    public static RequestParam<AdInfo> getPlayAdImageParam(String vu) {
        // Passing this null result to request(RequestParam) would throw NullPointerException when
        // param.baseURL is read.
        return null;
    }

    /**
     * 组装与服务端交互时必往的公用参数
     */
    private static void configCommonParams(RequestParam requestParam,
                                           PlayDataParams dataParams) {

        // A null dataParams falls back to the app-wide playParams in AppContext, so every builder
        // except getVideoAddrParam signs with those settings.
        PlayDataParams pdp = dataParams == null ? AppContext
                .getInstance().playParams : dataParams;
        String authToken = pdp.authToken;
        // os is "android" followed by the SDK level, for example "android30". platform is
        // "android" joined directly to Build.MODEL with no separator.
        String os = "android" + String.valueOf(Build.VERSION.SDK_INT);

        StringBuffer platformBuffer = new StringBuffer();
        platformBuffer.append("android").append(Build.MODEL);
        String platform = platformBuffer.toString();

        // Optional fields are omitted when null. The platform and os checks always pass, because
        // both values are built by concatenation.
        if (pdp.appVersion != null)
            requestParam.put("version", pdp.appVersion);
        if (pdp.channel != null)
            requestParam.put("channel", pdp.channel);
        if (pdp.cid != null)
            requestParam.put("cid", pdp.cid);
        if (pdp.uuid != null)
            requestParam.put("uuid", pdp.uuid);
        if (platform != null)
            requestParam.put("platform", platform);
        if (os != null)
            requestParam.put("os", os);

        if (DeviceInfo.IMEI != null)
            requestParam.put("l_imei", DeviceInfo.IMEI);
        if (DeviceInfo.MAC != null)
            requestParam.put("l_mac", DeviceInfo.MAC);
        requestParam.put("app_type", String.valueOf(3));// 根据不同业务填写不同的值
        // auth_token is always sent, as an empty string when missing, and the same value feeds the
        // signature.
        if (authToken == null) {
            authToken = "";
        }

        requestParam.put("auth_token", authToken);
        // The timestamp is wall-clock milliseconds and is part of the signed string, so each call
        // produces a different signature.
        String timestamp = String.valueOf(System.currentTimeMillis());
        requestParam.put("timestamp", timestamp);

        // 重要验证
        String signature = computeSignaute(requestParam.baseURL, authToken,
                timestamp);
        // The signature was computed from requestParam.baseURL, so setURL must be called before
        // this method; every builder here does so.
        requestParam.put("signature", signature);

    }

    /**
     * 由url路径、authToken和时间戳计算签名
     */
    private static String computeSignaute(String api, String authToken,
                                          String timestamp) {
        StringBuffer apiGroup = new StringBuffer();
        String apiName = "";
        int protocal_index = api.indexOf("://") + 3;
        if (protocal_index > 0) {
            int path_index = api.indexOf('/', protocal_index);
            int path_end = api.indexOf("?", path_index);
            // With no '?', indexOf returns -1 and the path runs to the end of the string.
            if (path_end <= 0) {
                path_end = api.length();
            }

            int next_index = 0;
            while (path_index < path_end && path_index > protocal_index) {
                next_index = api.indexOf('/', path_index + 1);
                // When no further '/' exists, indexOf returns -1 and the loop ends; the remaining
                // segment becomes apiName.
                if (next_index <= path_index) {
                    break;
                }
                apiGroup.append(api.subSequence(path_index + 1, next_index));
                path_index = next_index;
            }
            apiName = api.substring(path_index + 1, path_end);
        }

        StringBuffer signauteBuffer = new StringBuffer();
        String temp_api_group = apiGroup.toString();
        // The signed string is the token, then the path segments joined with no separators, then
        // the last segment, the timestamp and a fixed trailing constant. A null token counts as
        // empty.
        signauteBuffer.append(authToken == null ? "" : authToken)
                .append(temp_api_group).append(apiName).append(timestamp)
                .append("YOUR_SIGNATURE_SALT");
        return getMD5(signauteBuffer.toString());

    }

    /**
     * md5加密
     */
    public static String getMD5(String content) {
        // Returns null when hashing fails, for example on null content, because the exception is
        // caught and only printed. getBytes uses the platform default charset, so non-ASCII input
        // is hashed in that encoding.
        String result = null;
        // 此 MessageDigest 类为应用程序提供信息摘要算法的功能，如 MD5 或 SHA 算法。
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());//content为待进行加密的字符串、参数为字符串char类型转换byte型
            result = getHashString(digest);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 转16进制
     */
    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {//digest使用默认方法结束当前的摘要更新，返回摘要信息，结果为hash加密后byte数组
            // Each byte is written as two hex digits, taken from its high and low nibbles. Masking
            // with 0xf stops negative bytes from sign-extending: -1 gives "ff" and 10 gives "0a".
            // A 16-byte MD5 therefore becomes 32 lowercase characters.
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

}
