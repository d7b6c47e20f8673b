/*
 * Host-side listener for offline-cache events; the cache manager above calls addLocalOffline,
 * delLocalOffline, refreshLocalOffline and insertOfflineData, passing "data" or "url" to the last
 * one.
 */
package com.hk.zenvenix.offline.common;

import java.util.ArrayList;

public interface OfflineCallback {

    //跟踪离线数据
    void startDownLoadOffline(String md5);
    //加入保留的离线数据管理
    void addLocalOffline(String offlineInfo);
    //移除保留离线数据管理
    void delLocalOffline(ArrayList<String> md5Str);
    //刷新保留离线数据管理
    void refreshLocalOffline(String md5);
    //跟踪离线数据匹配
    void offlineMatchMd5(String md5,boolean isOnline);
    //均离线匹配资源路径
    void outResMatchRes(boolean isOnline);
    //高离线资源匹配失败，进行资源列表下载
    void outResMatchFailToDownLoad();
    //拉取离线数据列表
    void requestApi(String type);
    //存储状态
    void downLoadAllOfflineState(boolean isAllOnline, String address);
    //离散的离线数据存储
    void insertOfflineData(String key);
}
