package com.hk.brivonix.poetry.http;

import com.hk.brivonix.poetry.http.listener.HttpListener;

/**
 * 网络请求
 */
public interface IHttpClient {

    <T> void get(IRequest request,Class<T> responseClass, HttpListener httpListener);

    <T> void post(IRequest request,Class<T> responseClass, HttpListener httpListener);
}
