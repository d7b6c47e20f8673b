/*
 * Every value is a plain public field named in snake_case; even total_pages, width and height are
 * Strings, unlike LPDocPageInfoModel's ints.
 */
package com.zenberix.pbvm.models;

/**
 * 仓库文件转换结果model（服务器向前端返回的结果文档model)
 */
public class LPWareHouseFileTransferModel {
    public String fid;
    public String name;
    public String sn;
    public String filetype;
    public boolean is_doc;
    public String url_prefix;
    public String use_short_url;
    public String url;
    public String total_pages;
    public String width;
    public String height;
}
