/*
 * Room reply with the full document list together with a doc_id and a page number, all parsed by
 * Gson.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocAllModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;
    @SerializedName("page")
    public int page;
    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;
}
