/*
 * Builds and runs HTTP POST requests whose body comes from BodyRequest.createRequestBody and is
 * handed in by getRealCall. buildBodyBuilder records the body length as a Content-Length header
 * and applies the collected headers. The URL, tag and POST method are then set on that builder.
 * Both execute variants reuse the call from adpt, run it on the io scheduler and observe it on the
 * Android main thread.
 */
package com.valravia.android.zenberix_network.request;

import com.valravia.android.zenberix_network.call.ICall;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.model.OkMethod;
import com.valravia.android.zenberix_network.request.base.BodyRequest;
import com.valravia.android.zenberix_network.subscriber.OkObservableOnSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {


    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(RequestBody body) {
        // url is used as it stands here, because the params travel in the form body rather than in
        // the query string.
        return buildBodyBuilder(body).url(url).tag(tag).post(body).build();
    }

    @Override
    public Disposable execute(final OkResSubscribe<T> subscribe) {
        ICall<T> call = adpt();
        return Observable.create(new OkObservableOnSubscribe<T>(call))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscribe);
    }

    @Override
    public Observable<T> executeNoSubscribe() {
        ICall<T> call = adpt();
        return Observable.create(new OkObservableOnSubscribe<T>(call))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public OkMethod getMethod() {
        return OkMethod.POST;
    }
}
