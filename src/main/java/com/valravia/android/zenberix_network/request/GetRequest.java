/*
 * Builds and runs HTTP GET requests. buildRequest ignores its body argument and takes the query
 * string and headers from NoBodyRequest.buildQueryBuilder. Both execute variants wrap the single
 * call from adpt in an Observable that does the network work on the io scheduler and delivers
 * results on the Android main thread.
 */
package com.valravia.android.zenberix_network.request;

import com.valravia.android.zenberix_network.call.ICall;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.model.OkMethod;
import com.valravia.android.zenberix_network.request.base.NoBodyRequest;
import com.valravia.android.zenberix_network.subscriber.OkObservableOnSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> implements Serializable {

  public GetRequest(String url) {
    super(url);
  }

  @Override
  protected Request buildRequest(RequestBody body) {
    // buildQueryBuilder runs before the url argument is read, because it rewrites url from baseUrl
    // plus the params.
    return buildQueryBuilder().get().url(url).tag(tag).build();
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
    // This is the same pipeline as execute without subscribing, so nothing is sent until the
    // caller subscribes.
    ICall<T> call = adpt();
    return Observable.create(new OkObservableOnSubscribe<T>(call))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public OkMethod getMethod() {
    return OkMethod.GET;
  }
}
