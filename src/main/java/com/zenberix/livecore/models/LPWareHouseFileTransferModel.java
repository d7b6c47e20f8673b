/*
 * Holds conversion details for a file; values such as width, height and total_pages are strings
 * that callers must parse.
 */
package com.zenberix.livecore.models;

/**
 * 后端封装好的课件转换模型
 */
public class LPWareHouseFileTransferModel {
    public String fid;
    public String width;
    public String height;
    public String use_short_url;
    public String total_pages;
    public String name;
    public String sn;
    public String filetype;
    public boolean is_doc;
    public String url_prefix;
    public String url;
}
