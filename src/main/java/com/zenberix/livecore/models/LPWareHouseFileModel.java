/*
 * Holds a stored file's numeric id, name and url.
 */
package com.zenberix.livecore.models;

/**
 * 仓库文档模型
 */
public class LPWareHouseFileModel {
    public long fid;
    public String name;
    public String url;
}
