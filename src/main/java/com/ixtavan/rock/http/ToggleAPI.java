/*
 * Builds GET requests for the toggles of one namespace and environment and sends them
 * asynchronously. Responses reach a ToggleHttpCallback on OkHttp's worker thread.
 */
package com.ixtavan.rock.http;

import com.ixtavan.rock.utils.Logger;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The toggle server of one namespace: all its toggles, or one by name, for the given user and
 * device parameters (sent as query parameters).
 */
public class ToggleAPI {
    /**
     * One client shared by every ToggleAPI and by LocationAPI, so they all reuse its connection
     * pool and threads.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();
    private final String namespace;
    private final RockEnv env;

    public ToggleAPI(String namespace, RockEnv env) {
        this.namespace = namespace;
        this.env = env;
    }

    public void getToggles(Map<String, String> params, ToggleHttpCallback<?> callback) {
        get("toggles", params, callback);
    }

    public void getSingleToggle(String name, Map<String, String> params, ToggleHttpCallback<?> callback) {
        get("toggles/" + name, params, callback);
    }

    /**
     * addPathSegments splits on slashes and encodes each piece. "toggles/" + "dark_mode" with
     * namespace "app" and the param uid=7 gives base + toggles/dark_mode?namespace=app&uid=7.
     */
    private void get(String path, Map<String, String> params, ToggleHttpCallback<?> callback) {
        HttpUrl.Builder url = HttpUrl.get(env.getBaseUrl()).newBuilder()
                .addPathSegments(path)
                .addQueryParameter("namespace", namespace);
        // params must not be null. Its entries follow namespace, in the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        HttpUrl httpUrl = url.build();
        // The logged URL includes every query parameter.
        Logger.d("request: " + httpUrl);
        CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(callback);
    }
}
