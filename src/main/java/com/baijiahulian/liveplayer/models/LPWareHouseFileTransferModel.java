/*
 * Flat form of a downloaded file in which only is_doc is boolean; every other field, including
 * total_pages, width and height, is a String.
 */
package com.baijiahulian.liveplayer.models;

/**
 * 下载文件转化model
 */
public class LPWareHouseFileTransferModel {

    public boolean is_doc;
    public String fid;
    public String sn;
    public String filetype;
    public String name;
    public String url_prefix;
    public String total_pages;
    public String use_short_url;
    public String url;
    public String width;
    public String height;
}
