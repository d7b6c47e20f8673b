/*
 * Builds one shared OkHttp client that logs every exchange, and uploads a recorded audio file as a
 * multipart form to the evaluation endpoint. getInstance creates the singleton with double-checked
 * locking, and its constructor builds the static OkHttpClient, so evaluateFile works only on an
 * instance obtained that way. setTestEnv switches the base domain used by later uploads, and each
 * result arrives asynchronously through an HttpCallback.
 */
package com.ixtavan.lib.speech.http;

import com.ixtavan.lib.utils.XLog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    private static final String TEST = "http://test-speech-ws.example/speech-ws";
    private static final String ONLINE = "https://speech-ws.example/speech-ws";
    /**
     * Read each time a request URL is built, so setTestEnv changes only the calls started after
     * it.
     */
    private static String DOMAIN = ONLINE;

    /**
     * volatile makes sure the unsynchronized first null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static HttpClient INSTANCE;
    private static OkHttpClient okHttpClient;

    public static HttpClient getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpClient();
                }
            }
        }

        return INSTANCE;
    }

    private HttpClient() {
        initOkHttpClient();
    }

    private static void initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                XLog.d((message));
            }
        });

        // BODY logs request and response lines, headers and bodies through XLog.d.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        builder.addInterceptor(httpLoggingInterceptor);
        okHttpClient = builder.build();
    }

    public static void setTestEnv(boolean isTestEnv) {
        DOMAIN = isTestEnv ? TEST : ONLINE;
    }

    public void evaluateFile(File file, String meta, String appId, HttpCallback callback) {
        String url = DOMAIN + "/evaluate/file";
        // The file is sent unchanged as an octet-stream in the audio part, and its name becomes
        // the part's file name.
        RequestBody fileRequest = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("meta", meta)
                .addFormDataPart("appId", appId)
                .addFormDataPart("version", "0.3.1")
                .addFormDataPart("platform", "Android")
                .addFormDataPart("audio", file.getName(), fileRequest).build();

        Request request = new Request.Builder().url(url).post(multipartBody).build();
        // enqueue returns at once. OkHttp runs the call on its own dispatcher thread and calls
        // back there, not on the caller's thread.
        okHttpClient.newCall(request).enqueue(callback);
    }
}
