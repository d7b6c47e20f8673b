/*
 * Document library listing: a list of attachable document entries, each with fid, sn, ext, number
 * and name strings.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDataModel;

import java.util.List;

public class LPResRoomDocLibraryListModel extends LPResRoomModel {

    /**
     * Package-private with no getter here, so code outside the package cannot read the list
     * directly.
     */
    @SerializedName("doc_list")
    List<LPAttachDocModel> docList;

    /**
     * Each entry extends LPDataModel and keeps every value as a string, including sn, which looks
     * numeric in the sample.
     */
    public static class LPAttachDocModel extends LPDataModel {
            /**
             * "fid": "t6bfei4d",
             * "sn": "1403",
             * "ext": "pptx",
             * "name": "_04章主板 (4).pptx"
             */
            @SerializedName("fid")
            public String fid;

            @SerializedName("sn")
            public String sn;

            @SerializedName("ext")
            public String ext;

            /**
             * Not in the sample above, yet still mapped from key number and null when absent.
             */
            @SerializedName("number")
            public String number;

            @SerializedName("name")
            public String name;
    }
}
