/*
 * BJNetCall adapts this to BJNetCallbackV2 by dropping the Call argument; both methods run on
 * OkHttp's threads.
 */
package com.baijiahulian.common.networkv2;

/**
 * Outcome of an asynchronous call in the older form: any reply reaches onResponse, whatever its
 * HTTP code; a call that got no reply reaches onFailure (BJNetCall.executeAsync).
 */
public abstract class BJNetCallback {

    public abstract void onFailure(HttpException e);

    public abstract void onResponse(BJResponse response);
}
