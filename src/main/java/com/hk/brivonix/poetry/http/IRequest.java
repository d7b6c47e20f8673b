/*
 * Contract for describing one request: URL, context, method, query params, headers and a body
 * built from key-value pairs; GET and POST name the methods.
 */
package com.hk.brivonix.poetry.http;

import android.content.Context;

import java.util.Map;

/**
 * 请求信息的包装类
 */
public interface IRequest{

    String GET = "GET";
    String POST = "POST";

    String getUrl();
    void addParams(String key, String value);
    void setMethod(String method);
    Map<String, String> getParams();
    void setHeader(String key, String value);
    Map<String, String> getHeader();
    void setBody(String key, String value);
    Object getBody();
    Context getContext();



    }
