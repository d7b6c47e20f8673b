/*
 * Single callback for both cached data and API data; the flag constants tell the implementer which
 * of the two sources produced each call.
 */
package com.hk.brivonix.study.interfaces;

/**
 * 用于: 获取缓存和接口数据
 */
public interface DataGetListener<T> {
    String DATA_CACHE = "data_cache";
    String DATA_API_SUCCESS = "data_api_success";
    String DATA_API_FAILED = "data_api_failed";

    void onLoad(String flag, T data, String loggerId, String failMessage) throws Exception;
}
