/*
 * Room event carrying the full document list together with a doc_id and a page number.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocAllModel extends LPResRoomModel {

    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;

    @SerializedName("doc_id")
    public String docId;

    @SerializedName("page")
    public int page;
}
