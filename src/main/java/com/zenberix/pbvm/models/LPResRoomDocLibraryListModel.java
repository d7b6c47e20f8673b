/*
 * Room event listing library documents; each entry maps fid, name, ext, number and sn from JSON.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocLibraryListModel extends LPResRoomModel {

    /**
     * This field is package-private; Gson still fills it by reflection, but code outside this
     * package cannot read it.
     */
    @SerializedName("doc_list")
    List<LPAttachDocModel> docList;

    public static class LPAttachDocModel extends BaseDataModel {

        @SerializedName("fid")
        public String fid;

        @SerializedName("name")
        public String name;

        @SerializedName("ext")
        public String ext;

        @SerializedName("number")
        public String number;

        @SerializedName("sn")
        public String sn;
    }

}
