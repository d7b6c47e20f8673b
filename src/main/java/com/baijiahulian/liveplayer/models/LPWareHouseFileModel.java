/*
 * Warehouse file entry holding a numeric file id, a URL and a name.
 */
package com.baijiahulian.liveplayer.models;

/**
 * @warehouse文件数据model
 */
public class LPWareHouseFileModel {

    public long fid;
    public String url;
    public String name;
}
