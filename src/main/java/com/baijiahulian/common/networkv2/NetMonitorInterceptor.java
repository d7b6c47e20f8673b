/*
 * Times each OkHttp call and reports a string map of outcome fields to the NetworkHubbleManager,
 * unless the host is empty or matches a filtered name. Network failures are reported with -1 codes
 * and rethrown. Otherwise the whole body is buffered and a copy is parsed with Gson for code and
 * msg, so the caller still gets an unread body. Nothing is reported when the body is null or
 * empty.
 */
package com.baijiahulian.common.networkv2;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * http请求统计 拦截器
 */
public class NetMonitorInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private NetworkHubbleManager mHubble;

    public NetMonitorInterceptor(NetworkHubbleManager hubble) {
        mHubble = hubble;
    }

    private boolean filterHosts(String host) {
        // Empty hosts, and hosts containing any of the three fragments, skip monitoring entirely.
        return TextUtils.isEmpty(host) || (host.contains("imgs") || host.contains("d.wenzaizhibo.com") || host.contains("video"));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HashMap<String, String> mapData = new HashMap<>();
        final long start = System.currentTimeMillis();
        Request request = chain.request();
        if (filterHosts(request.url().host())) {
            return chain.proceed(request);
        }
        // The interface name drops scheme and query and keeps only the host followed by the
        // encoded path.
        mapData.put("interface_name", request.url().host() + request.url().encodedPath());

        Response response = null;
        long end;
        try {
            response = chain.proceed(request);
            end = System.currentTimeMillis();
            mapData.put("response_time", String.valueOf(end - start));
        } catch (Exception e) {
            end = System.currentTimeMillis();
            mapData.put("result_httpcode", "-1");
            mapData.put("result_code", "-1");
            mapData.put("response_time", String.valueOf(end - start));
            mapData.put("result_error_msg", e.getMessage());
            if (mHubble != null) {
                mHubble.onEvent(mapData);
            }
            // Rethrowing after the report keeps the failure visible to the caller.
            throw e;
        }

        Response wrapperResponse = response.newBuilder().build();
        ResponseBody responseBody = wrapperResponse.body();
        if (responseBody == null) {
            return response;
        }
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE pulls the full body into the source's buffer.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        try {
            // Reading from a clone leaves the original buffer intact, so the returned response
            // body can still be consumed.
            Buffer clone = buffer.clone();
            String json = clone.readString(UTF8);
            // An empty body returns the response as it is, without recording.
            if (TextUtils.isEmpty(json)) {
                return response;
            }
            NetMonitorModel model = new Gson().fromJson(json, NetMonitorModel.class);
            mapData.put("result_httpcode", String.valueOf(wrapperResponse.code()));
            if (wrapperResponse.isSuccessful()) {
                mapData.put("result_code", String.valueOf(model.code));
                // A nonzero business code keeps the server message, while code 0 records an empty
                // message.
                mapData.put("result_error_msg", model.code == 0 ? "" : model.message);
            } else {
                mapData.put("result_code", "-1");
                mapData.put("result_error_msg", wrapperResponse.message());
            }

            if (mHubble != null) {
                mHubble.onEvent(mapData);
            }
        } catch (Exception e) {
            // Parse failures, such as a non-JSON body, are reported with -1 codes, but the
            // response is still returned.
            mapData.put("result_httpcode", "-1");
            mapData.put("result_code", "-1");
            mapData.put("result_error_msg", e.getMessage());
            if (mHubble != null) {
                mHubble.onEvent(mapData);
            }
            e.printStackTrace();
        }
        return response;
    }
}
