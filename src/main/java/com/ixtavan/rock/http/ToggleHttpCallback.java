/*
 * Base OkHttp callback that decodes a response body into the class given at construction and
 * routes the outcome to onError or onSuccess.
 */
package com.ixtavan.rock.http;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a toggle server answer into T: a failed call, an HTTP error or a body that does not
 * parse arrive at onError.
 */
public abstract class ToggleHttpCallback<T> implements Callback {
    /**
     * One Gson instance shared by all callbacks.
     */
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    public ToggleHttpCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onSuccess(Call call, T data);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        T data;
        // try-with-resources closes the body on every path, including a parse failure.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                // Any non-2xx status, such as 404, becomes "HTTP 404" and goes to onError.
                throw new IOException("HTTP " + response.code());
            }
            data = GSON.fromJson(body.string(), type);
        } catch (Exception e) {
            onError(call, e);
            return;
        }
        // Called outside the try, so an exception thrown from onSuccess is not turned into an
        // onError call.
        onSuccess(call, data);
    }
}
