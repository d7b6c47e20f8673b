package com.hk.brivonix.login.interfac;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 登录组件，登录结果回调监听器
 */
public interface ILoginListener {

    /**
     * Callback when login success.
     *
     * @param cookies
     */
    void onSuccess(Map<String, String> cookies);


    /**
     * Callback when error happen.
     *
     * @param error 错误信息
     */
    void onError(String error);

    /**
     * Callback when cancel login.
     *
     * @param error 错误信息
     */
    void onCancel(@NonNull String error);

    /**
     * No-op by default, so implementers only override it when they need the raw JSON result.
     */
    default void onSuccess(String jsonContent){};



}
