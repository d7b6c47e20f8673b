/*
 * Builds JSON bodies that bind or unbind a user and a push id, and POSTs them over
 * HttpURLConnection. The single shared instance comes from a holder class. Both bind and unbind go
 * through postRequest, which runs synchronously on the calling thread and blocks while it connects
 * and reads. It reports the outcome through NetCallback on that same thread.
 */
package com.valravia.xg.push.api;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class ServerAPI {

    private static final String TAG = ServerAPI.class.getSimpleName();

    private static final String REQUEST_METHOD_POST = "POST";
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout, so a slow server can
     * hold the caller up to 15 s for each of them.
     */
    private static final int TIME_OUT = 15000;

    /**
     * onSuccess receives the full response body, and onFailure receives either a status message or
     * an exception message.
     */
    public interface NetCallback {
        void onSuccess(String responseText);

        void onFailure(String error);
    }

    public static ServerAPI getInstance() {
        // Holder-class idiom: INSTANCE is created when Singleton is first touched here, and JVM
        // class initialization ensures this happens only once, without locking.
        return Singleton.INSTANCE;
    }

    private ServerAPI() {
    }

    /**
     * 注销绑定关系，
     *
     * @param userId  登录系统用户id
     * @param loginId 当前账号登录唯一id，绑定时上报
     * @return json格式的请求体
     */
    public JSONObject createUnbindJsonBody(long userId, int userType, String loginId) {
        // loginId is sent under the key push_cid. If a put throws, the error is printed and a
        // partly filled object is still returned.
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("user_id", userId);
            bodyJson.put("user_role", userType);
            bodyJson.put("push_cid", loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bodyJson;
    }

    /**
     * @param userId  登录系统用户id
     * @param userType 用户类型
     * @param vendor  推送通道类型
     * @param channel 渠道
     * @param platform 平台
     * @param os 系统类型
     * @param phoneModel 机器类型
     * @param loginId 当前账号登录唯一id，绑定时上报
     * @param bundle  Bundle包名
     * @param uuid    设备唯一id
     * @param version 版本号
     * @param city 城市名称
     * @param env 当前环境
     * @param enable 是否允许多设备
     * @return json格式的请求体
     */
    public JSONObject createBindJsonBody(long userId, int userType, int vendor, String channel, int platform, String os, String phoneModel, String loginId,
                                         String bundle, String uuid, String version, String city, String env, boolean enable) {
        // Key names differ from parameter names: loginId goes to push_cid, bundle to push_uid, env
        // to deploy_status and enable to multi_device. Under org.json, putting a null String
        // removes or omits that key instead of writing JSON null.
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("user_id", userId);
            bodyJson.put("user_role", userType);
            bodyJson.put("vendor", vendor);
            bodyJson.put("channel", channel); //渠道
            bodyJson.put("platform", platform); //平台
            bodyJson.put("os", os);//系统类型
            bodyJson.put("phone_model", phoneModel); //手机型号
            bodyJson.put("push_cid", loginId);
            bodyJson.put("push_uid", bundle);
            bodyJson.put("uuid", uuid);
            bodyJson.put("version", version);
            bodyJson.put("city", city);
            bodyJson.put("deploy_status", env);
            bodyJson.put("multi_device", enable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bodyJson;
    }


    /**
     * 解绑请求
     *
     * @param header
     * @param requestCallback
     */
    public void postUnbindRequest(String url, Map<String, String> header, JSONObject bodyJson, NetCallback requestCallback) {
        // Identical to postBindRequest; the request only differs in the URL and body the caller
        // supplies.
        postRequest(url, header, bodyJson, requestCallback);
    }

    /**
     * 绑定请求
     *
     * @param url
     * @param header
     * @param bodyJson
     * @param requestCallback
     */
    public void postBindRequest(String url, Map<String, String> header, JSONObject bodyJson, NetCallback requestCallback) {
        postRequest(url, header, bodyJson, requestCallback);
    }


    /**
     * 发送post请求
     */
    public void postRequest(String serverUrl, Map<String, String> httpHeaders, JSONObject bodyJson
    , NetCallback netCallBack) {
        // Returns without calling the callback, so a caller that waits for onSuccess or onFailure
        // gets no signal for an empty URL or a null body.
        if (TextUtils.isEmpty(serverUrl) || bodyJson == null) {
            return;
        }
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(serverUrl);
            //打开和URL之间的连接
            httpURLConnection = (HttpURLConnection) url.openConnection();
            //请求方式
            httpURLConnection.setRequestMethod(REQUEST_METHOD_POST);
            //设置连接超时时间和读取超时时间
            httpURLConnection.setConnectTimeout(TIME_OUT);
            httpURLConnection.setReadTimeout(TIME_OUT);
            //Post请求必须设置允许输出，设置是否使用缓存
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            //设置请求体的内容类型
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            // These headers are applied after Content-Type, and setRequestProperty replaces
            // earlier values, so a Content-Type entry in the map overrides application/json. Null
            // entries are skipped.
            if (httpHeaders != null) {
                for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            //获取输出流
            DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // The JSONObject's toString text is written as UTF-8 bytes; the stream itself is not
            // closed here, and disconnect in finally ends the connection.
            outputStream.write(String.valueOf(bodyJson).getBytes("UTF-8"));
            outputStream.flush();
            //请求成功　响应码：200
            int responseCode = httpURLConnection.getResponseCode();
            // Only 200 counts as success; for example, a 201 or 204 goes to onFailure as "Request
            // Failed, responseCode:201".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //获取输入流
                InputStream inputStream = httpURLConnection.getInputStream();
                // The response is decoded with the platform default charset, not with the charset
                // the response declares.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuffer = new StringBuilder();
                String temp = null;
                // readLine drops line terminators, so a body of "a\nb" reaches onSuccess as "ab".
                while ((temp = bufferedReader.readLine()) != null) {
                    stringBuffer.append(temp);
                }
                if (netCallBack != null) {
                    // Because this call sits inside the try, an exception thrown by onSuccess is
                    // caught below and reported again through onFailure.
                    netCallBack.onSuccess(stringBuffer.toString());
                }
            } else {
                if (netCallBack != null) {
                    netCallBack.onFailure("Request Failed, responseCode:" + responseCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (netCallBack != null) {
                // Covers a malformed URL, connection and timeout errors, and I/O errors;
                // getMessage() can be null, so onFailure may receive null.
                netCallBack.onFailure(e.getMessage());
            }
        } finally {
            // Runs on every path, including early failures where the reader was never created,
            // which is why each resource is null-checked first.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private static class Singleton {
        private static final ServerAPI INSTANCE = new ServerAPI();

        private Singleton() {
        }

    }

}
