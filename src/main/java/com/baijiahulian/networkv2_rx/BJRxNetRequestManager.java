/*
 * Wraps the parent's blocking newPostCall(...).executeSync in an RxJava 2 Observable.
 * mJsonAdapter, given at construction, turns the response text into the requested model.
 */
package com.baijiahulian.networkv2_rx;

import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;

import java.util.Map;

import io.reactivex.Observable;

/**
 * A BJNetRequestManager whose calls are Observables: the call runs when it is subscribed to (on the
 * subscriber's scheduler) and emits the response body parsed by the JsonAdapter into the class
 * asked for; a failed call or an HTTP error ends it with an HttpException.
 */
public class BJRxNetRequestManager extends BJNetRequestManager {

    private final JsonAdapter mJsonAdapter;

    public BJRxNetRequestManager(BJNetworkClient client, JsonAdapter jsonAdapter) {
        super(client);
        mJsonAdapter = jsonAdapter;
    }

    public <T> Observable<T> rx_newPostCall(String url, BJRequestBody body, Class<T> modelClass) {
        // The same call with no extra headers (null).
        return rx_newPostCall(url, body, null, modelClass);
    }

    public <T> Observable<T> rx_newPostCall(String url, BJRequestBody body, Map<String, String> headers, Class<T> modelClass) {
        // fromCallable defers the work: nothing is sent until subscription, and each subscription
        // sends the request again. Anything thrown inside, including the HttpException below,
        // reaches onError.
        return Observable.fromCallable(() -> {
            BJResponse response = newPostCall(url, body, headers).executeSync(url);
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            // A null model ends the stream with NullPointerException, since RxJava 2 allows no
            // null items.
            return mJsonAdapter.jsonStringToModel(modelClass, response.getResponseString());
        });
    }
}
