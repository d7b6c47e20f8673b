package com.zenberix.pbvm.models;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Raw JSON payload; isCache marks it as cached chat data.
 */
public class PBJsonModel extends BaseDataModel implements Serializable {

    public JsonObject data;
    /**
     * 是否为缓存聊天数据
     */
    public boolean isCache;
}
