package com.hk.zenvenix.common.network;

/**
 * 请求结果回调
 * @param <T>
 */
public interface ApiListener<T> {
    //请求成功
    void onSuccess(T data, String url ,String resolveKey);
    //请求失败
    void onFailed(int httpCode,String errorMessage);
}
