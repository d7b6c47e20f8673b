/*
 * Generic fluent base for the request builders. url, tag and params store their argument and
 * return this cast to T, so a subclass chain keeps its concrete type. build turns the stored state
 * into a RequestCall.
 */
package com.valravia.plugins.rxnetwork.reconsitution.builder;

import com.valravia.plugins.rxnetwork.interfac.RequestParams;
import com.valravia.plugins.rxnetwork.reconsitution.request.RequestCall;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {

    protected Object tag;

    protected String url;

    protected RequestParams requestParams;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T params(RequestParams params) {
        this.requestParams = params;
        return (T) this;
    }


    public abstract RequestCall build();
}
