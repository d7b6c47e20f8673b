/*
 * Times each OkHttp call whose host matches none of the skip substrings, then reports a map of
 * fields (interface name, response time, HTTP code, business code, error message) to the listener
 * given through a constructor or the setter. The response body is fully buffered and read from a
 * copy, so the caller still gets an unread body. Its JSON fields "code" and "msg" are parsed
 * through NetMonitorModel. Calls that fail with an exception are reported with -1 codes and the
 * exception is rethrown.
 */
package com.valravia.android.zenberix_network.interceptor;

import android.text.TextUtils;

import com.valravia.android.zenberix_network.OkCore;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class NetMonitorInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private OkCore.NetMonitorListener netMonitorListener;

    private String [] monitorHosts;

    public NetMonitorInterceptor(OkCore.NetMonitorListener listener, String [] monitorHosts) {
        this.netMonitorListener = listener;
        this.monitorHosts = monitorHosts;
    }

    public NetMonitorInterceptor(OkCore.NetMonitorListener listener) {
        this.netMonitorListener = listener;
    }

    /**
     * Returns true for hosts to skip, meaning any host containing one of the listed substrings;
     * for example, a host containing "imgs" is not monitored.
     */
    private boolean filterHost(String host){
        return host.contains("video")
                || host.contains("imgs")
                || host.contains("d.live-host.example")
                || host.contains("d-beta.live-host.example")
                || host.contains("d-test.live-host.example");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Holds the fields reported to the listener. A new map is made per call, so concurrent
        // calls never share one.
        HashMap<String,String> hashMap = new HashMap<>();
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String host = httpUrl.host();
        //过滤不关注的host
        if (TextUtils.isEmpty(host) || !filterHost(host)) {
            // Reached when the host is empty or matches no skip substring. The interface name is
            // the host joined to the encoded path, e.g. host "a.b" and path "/v1/user" give
            // "a.b/v1/user".
            hashMap.put("interface_name", request.url().host() + request.url().encodedPath());
            Response response = null;
            try {
                response = chain.proceed(request);
                long endTime = System.currentTimeMillis();
                long responseTime = endTime - startTime;
                hashMap.put("response_time", String.valueOf(responseTime));
            } catch (Exception e) {
                // A failed call is still reported with -1 codes, then the same exception is
                // rethrown so the caller sees it unchanged.
                long endTime = System.currentTimeMillis();
                long responseTime = endTime - startTime;
                hashMap.put("result_httpcode",  "-1");
                hashMap.put("result_code", "-1");
                hashMap.put("response_time", String.valueOf(responseTime));
                hashMap.put("result_error_msg", e.getMessage());

                if(netMonitorListener != null) {
                    netMonitorListener.log(hashMap);
                }
                throw e;
            }
            Response newResponse = response.newBuilder().build();
            ResponseBody responseBody = newResponse.body();
            if (responseBody == null) {
                return response;
            }
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer; reading from a clone of that buffer
            // leaves the original bytes unconsumed for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            try {
                Buffer bufferClone = buffer.clone();
                String jsonStr = bufferClone.readString(UTF8);
                // An empty body returns early, so nothing is reported for that call.
                if (TextUtils.isEmpty(jsonStr)) {
                    return response;
                }
                Gson gson = new Gson();
                NetMonitorModel netMonitorModel = gson.fromJson(jsonStr, NetMonitorModel.class);
                hashMap.put("result_httpcode",  String.valueOf(newResponse.code()));
                if (newResponse.code() == 200) {
                    hashMap.put("result_code", String.valueOf(netMonitorModel.code));
                    // Business code 0 counts as success and logs an empty message; any other code
                    // logs the server's "msg" text.
                    String message = netMonitorModel.code == 0 ? "" : netMonitorModel.message;
                    hashMap.put("result_error_msg", message);
                }else {

                    // For any status other than 200, the business code is forced to -1 and the
                    // HTTP reason phrase becomes the error message.
                    hashMap.put("result_code",  "-1");
                    hashMap.put("result_error_msg", newResponse.message());
                }
                if(netMonitorListener != null) {
                    netMonitorListener.log(hashMap);
                }

            } catch (Exception e) {
                // A body that Gson cannot parse into the model lands here. It is reported with -1
                // codes, but the response is still returned normally.
                hashMap.put("result_httpcode",  "-1");
                hashMap.put("result_code", "-1");
                hashMap.put("result_error_msg", e.getMessage());
                if(netMonitorListener != null) {
                    netMonitorListener.log(hashMap);
                }
                e.printStackTrace();
            }
            return response;
        } else{
            // Skipped hosts pass straight through with no timing or reporting.
            return chain.proceed(request);
        }
    }

    /**
     * Passing null stops reporting, since every log call checks the listener for null first.
     */
    public void setNetMonitorListener(OkCore.NetMonitorListener listener){
        netMonitorListener = listener;
    }
}
