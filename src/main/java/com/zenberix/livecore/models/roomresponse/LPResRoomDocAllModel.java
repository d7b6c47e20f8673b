/*
 * Full document-state reply: the current document id and page, plus the list of all documents.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDocumentModel;

import java.util.List;

public class LPResRoomDocAllModel extends LPResRoomModel {


    /**
     * doc_id : courseware1_0
     * page : 1
     */

    @SerializedName("doc_id")
    public String docId;
    @SerializedName("page")
    public int page;
    /**
     * Null when doc_list is absent, so callers must check before iterating.
     */
    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;
}
