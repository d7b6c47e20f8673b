/*
 * Sends POST requests to the live backend and turns the JSON replies into listener callbacks,
 * through one lazily built instance that keeps the first context it receives. Two calls send a
 * form-encoded room id with a User-Agent header and pull a single URL from the reply. post sends a
 * map as JSON and maps the reply onto SingleResultModel. In all three, a transport failure or
 * non-success HTTP status goes to onFailed, and a reply code of 0 is the only success path.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.live.ui.listener.HttpListener;
import com.baijiahulian.live.ui.model.SingleResultModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenberix.livecore.utils.UAUtil;

import java.io.IOException;
import java.util.HashMap;

public class HttpUtil {
    private static HttpUtil httpUtil;
    private Context context;
    private BJNetRequestManager mRequestManager = null;
    private Gson gson;

    private HttpUtil(Context context) {
        this.context = context;
        // The client is built once per instance with logging disabled and setUnCheckCertificate
        // false. Every request made here shares this client.
        BJNetworkClient networkClient = new BJNetworkClient.Builder()
                .setEnableLog(false)
                .setUnCheckCertificate(false)
                .build();
        mRequestManager = new BJNetRequestManager(networkClient);
        gson = new GsonBuilder()
                .create();
    }

    /**
     * This is not synchronized. The context from the first call is kept and used for the
     * User-Agent header of every later request.
     */
    public static HttpUtil getInstance(Context context) {
        if (httpUtil == null)
            httpUtil = new HttpUtil(context);
        return httpUtil;
    }

    public void getGroupMap(long roomId, final HttpListener<String> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The room id is sent as its decimal string in a form-encoded body.
        params.put("room_id", String.valueOf(roomId));

        HashMap<String, String> header = new HashMap<>();
        header.put("User-Agent", UAUtil.getUserAgent(context));

        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        mRequestManager.newPostCall(UrlConstants.getGroupMapUrl(), body, header).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException exception) {
                // Network-level failures report the exception's code and message, with an empty
                // third argument.
                listener.onFailed(exception.getCode(), exception.getMessage(), "");
            }

            @Override
            public void onResponse(BJResponse response) {
                if (response.isSuccessful()) {
                    try {
                        String value = response.getResponseString();
                        // Expects an object with an integer code and a string msg. Only when code
                        // is 0 is data.pure_video read and passed to onSuccess along with msg;
                        // otherwise code and msg go to onFailed.
                        JsonObject jsonObject = new JsonParser().parse(value).getAsJsonObject();
                        int code = jsonObject.get("code").getAsInt();
                        String mgs = jsonObject.get("msg").getAsString();
                        if (code == 0) {
                            String url = jsonObject.get("data").getAsJsonObject().get("pure_video").getAsString();
                            listener.onSuccess(url, mgs);
                        } else {
                            listener.onFailed(code, mgs, "");
                        }
                    } catch (IOException e) {
                        // If reading the body throws IOException, the trace is printed and the
                        // listener receives no callback.
                        e.printStackTrace();
                    }

                } else {
                    // A completed call with a non-success status is reported through an
                    // HttpException built from the response.
                    listener.onFailed(new HttpException(response).getCode(), new HttpException(response).getMessage(), "");
                }
            }
        });
    }

    public void post(String url, HashMap<String, String> params, final HttpListener<SingleResultModel> listener) {
        // The params map is serialized to a JSON object of string fields, and no extra headers are
        // sent.
        BJRequestBody body = BJRequestBody.createWithJson(new Gson().toJson(params));
        mRequestManager.newPostCall(url, body, null).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException exception) {
                listener.onFailed(exception.getCode(), exception.getMessage(), "");
            }

            @Override
            public void onResponse(BJResponse response) {
                if (response.isSuccessful()) {
                    try {
                        String value = response.getResponseString();
                        // Uses the shared Gson instance. The reply's code and message fields
                        // decide between onSuccess, which receives the whole model, and onFailed.
                        SingleResultModel jsonObject = gson.fromJson(value, SingleResultModel.class);
                        if (jsonObject.code == 0) {
                            listener.onSuccess(jsonObject, jsonObject.message);
                        } else {
                            listener.onFailed(jsonObject.code, jsonObject.message, "");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFailed(new HttpException(response).getCode(), new HttpException(response).getMessage(), "");
                }
            }
        });
    }

    public void resolveRoomID(long roomId, final HttpListener<String> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        HashMap<String, String> header = new HashMap<>();
        header.put("User-Agent", UAUtil.getUserAgent(context));
        // Same request shape and reply handling as getGroupMap, but sent to the resolve-room-id
        // URL.
        mRequestManager.newPostCall(UrlConstants.getResolveRoomIdUrl(), body, header).executeAsync(this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException exception) {
                listener.onFailed(exception.getCode(), exception.getMessage(), "");

            }

            @Override
            public void onResponse(BJResponse response) {
                if (response.isSuccessful()) {
                    try {
                        String value = response.getResponseString();
                        JsonObject jsonObject = new JsonParser().parse(value).getAsJsonObject();
                        int code = jsonObject.get("code").getAsInt();
                        String mgs = jsonObject.get("msg").getAsString();
                        if (code == 0) {
                            String url = jsonObject.get("data").getAsJsonObject().get("pure_video").getAsString();
                            listener.onSuccess(url, mgs);
                        } else {
                            listener.onFailed(code, mgs, "");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onFailed(new HttpException(response).getCode(), new HttpException(response).getMessage(), "");
                }
            }
        });

    }
}
