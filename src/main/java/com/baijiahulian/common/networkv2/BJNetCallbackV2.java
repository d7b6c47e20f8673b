/*
 * A 4xx or 5xx reply also arrives in onResponse, so callers check BJResponse.isSuccessful
 * themselves. Both methods run on OkHttp's threads.
 */
package com.baijiahulian.common.networkv2;

import okhttp3.Call;

/**
 * Outcome of an asynchronous call: any reply reaches onResponse, whatever its HTTP code; a call
 * that got no reply reaches onFailure. T names the reply type the caller expects: BJResponse.
 */
public abstract class BJNetCallbackV2<T> {

    public abstract void onFailure(Call call, HttpException e);

    public abstract void onResponse(Call call, BJResponse response);
}
