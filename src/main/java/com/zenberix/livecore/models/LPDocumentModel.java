/*
 * Gson-bound document with id, name, number, page summary, an optional per-page list and an ext
 * string. Equality is decided by number alone, so two parsed copies of one document compare equal
 * even if other fields differ.
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPDocumentModel extends LPDataModel {

    @SerializedName("id")
    public String id;  //服务器返回

    @SerializedName("name")
    public String name;  //服务器返回

    @SerializedName("number")
    public String number;  //服务器返回

    @SerializedName("page_info")
    public LPDocPageInfoModel pageInfoModel;  //服务器返回

    @SerializedName("page_list")
    public PageListItem[] pageList;

    @SerializedName("ext")
    public String ext;

    @Override
    public boolean equals(Object o) {
        if (o instanceof LPDocumentModel) {
            LPDocumentModel doc = (LPDocumentModel) o;
            // Only number is compared: documents with number "7" but different ids are equal. The
            // argument's number must be non-null, or this throws NullPointerException.
            return doc.number.equals(number);
        }
        return false;
    }

    /**
     * One page entry with its pixel height, width and image URL.
     */
    public static class PageListItem {
        public int height;
        public int width;
        public String url;
    }

    /**
     * Page summary with total page count, URL prefix, size and URL.
     */
    public static class LPDocPageInfoModel extends LPDataModel {

        @SerializedName("total_pages")
        public int totalPages;  //服务器返回

        @SerializedName("url_prefix")
        public String urlPrefix;   //服务器返回

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("url")
        public String url;

        /**
         * Boxed, so it stays null when the JSON has no "is_doc" key.
         */
        @SerializedName("is_doc")
        public Boolean isDoc;
    }
}
