/*
 * Wraps an OkHttp Response and caches its body text in mResponseString, so later calls return the
 * same string without reading the stream again. Status queries go straight to the wrapped reply.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

/**
 * An HTTP reply; its body is read once, as text, on the first getResponseString.
 */
public class BJResponse {

    private final Response mResponse;
    private String mResponseString;

    BJResponse(Response response) {
        mResponse = response;
    }

    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }

    public int code() {
        return mResponse.code();
    }

    public String message() {
        return mResponse.message();
    }

    /**
     * The body text, or null when there is none or it cannot be read.
     */
    public String getResponseString() {
        // A failed read leaves the cache null, so the next call tries again; OkHttp's string()
        // closes the body after reading.
        if (mResponseString == null && mResponse.body() != null) {
            try {
                mResponseString = mResponse.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mResponseString;
    }
}
