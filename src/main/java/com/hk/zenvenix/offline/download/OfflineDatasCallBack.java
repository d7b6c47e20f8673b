/*
 * Declares a callback that receives offline data as a String-keyed map of OfflineBean.
 */
package com.hk.zenvenix.offline.download;

import com.hk.zenvenix.offline.bean.OfflineBean;

import java.util.Map;

/**
 * 获取离线同步数据的接口回调
 */
public interface OfflineDatasCallBack {

    public abstract void offlineDataDloadCallback(Map<String,OfflineBean> offlineDatas);
}
