package com.hk.zenvenix.offline.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups ResData entries with one flag that applies to the whole list.
 */
public class ResDataLists implements Serializable {
    // true 代表需要预加载，更新资源sql,false 代表不需要预加载
    public boolean status;
    public ArrayList<ResData> resDatas;
}
