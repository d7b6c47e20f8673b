/*
 * Gson model for a document entry with id, number, name, extension and nested page info; equality
 * compares number only.
 */
package com.baijiahulian.liveplayer.models;

import com.google.gson.annotations.SerializedName;

/**
 * @PPT缩略图model
 */
public class LPDocumentModel extends LPDataModel {

    @SerializedName("id")
    public String id;

    @SerializedName("number")
    public String number;

    @SerializedName("name")
    public String name;

    @SerializedName("ext")
    public String ext;

    @SerializedName("page_info")
    public LPDocPageInfoModel pageInfoModel;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LPDocumentModel)) {
            return false;
        } else {
            // Only number decides equality: documents with different id or name but the same
            // number are equal, which affects List.contains, indexOf and remove.
            return ((LPDocumentModel) o).number.equals(this.number);
        }
    }

    /**
     * Page info read from "page_info": size, document flag, URL prefix, URL and page count.
     */
    public static class LPDocPageInfoModel extends LPDataModel {
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        /**
         * Boxed Boolean, so a missing "is_doc" key leaves null rather than false.
         */
        @SerializedName("is_doc")
        public Boolean isDoc;

        @SerializedName("url_prefix")
        public String urlPrefix;

        @SerializedName("url")
        public String url;

        @SerializedName("total_pages")
        public int totalPages;
    }
}
