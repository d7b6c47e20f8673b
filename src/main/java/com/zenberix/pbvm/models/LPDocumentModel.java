/*
 * Gson-mapped document with a page list and a page-info block; the nested types hold per-page and
 * whole-document sizing.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPDocumentModel extends BaseDataModel {

    @SerializedName("id")
    public String id;

    @SerializedName("number")
    public String number;

    @SerializedName("name")
    public String name;

    @SerializedName("ext")
    public String ext;

    @SerializedName("page_list")
    public LPDocumentModel.PageListItem[] pageList;

    @SerializedName("page_info")
    public LPDocumentModel.LPDocPageInfoModel pageInfoModel;

    @Override
    public boolean equals(Object obj) {
        // Equality rests on number alone, so two models with different id or name but the same
        // number are equal.
        return obj instanceof LPDocumentModel && ((LPDocumentModel) obj).number.equals(number);
    }

    public static class LPDocPageInfoModel extends BaseDataModel {

        @SerializedName("total_pages")
        public int totalPages;

        //bucket name
        @SerializedName("url_prefix")
        public String urlPrefix;

        //like  /number/page_number/width/width/original.png
        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        /**
         * A boxed Boolean stays null when is_doc is absent, whereas a primitive would read false.
         */
        @SerializedName("is_doc")
        public Boolean isDoc;
    }

    /**
     * 文档单页的地址及尺寸
     */
    public static class PageListItem {
        /**
         * These fields have no SerializedName, so Gson matches the JSON keys url, width and height
         * by field name.
         */
        public String url;
        public int width;
        public int height;
    }
}
