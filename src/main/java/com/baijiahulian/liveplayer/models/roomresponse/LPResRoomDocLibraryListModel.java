/*
 * Room reply listing the classroom document library; each doc_list entry becomes a nested
 * LPAttachDocModel holding five strings.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 教室文档库文档列表
 */
public class LPResRoomDocLibraryListModel extends LPResRoomModel {

    /**
     * Package-private, so Gson fills it through reflection, but only code in this package can read
     * it.
     */
    @SerializedName("doc_list")
    List<LPAttachDocModel> docList;

    public static class LPAttachDocModel extends LPDataModel {

        @SerializedName("name")
        public String name;
        @SerializedName("number")
        public String number;
        @SerializedName("fid")
        public String fid;
        @SerializedName("sn")
        public String sn;
        @SerializedName("ext")
        public String ext;
    }
}
