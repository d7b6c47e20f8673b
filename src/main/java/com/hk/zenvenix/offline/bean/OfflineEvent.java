/*
 * Carries offline beans together with ResDataLists keyed by string, in one serializable event.
 */
package com.hk.zenvenix.offline.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 离线包添加或者删除的时候的通知
 */
public class OfflineEvent implements Serializable {

    public Map<String, ResDataLists> mapRes;

    public List<OfflineBean> offlinebeans;
}
