/*
 * Room reply for a page change, naming the document by doc_id and giving the page number.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomPageChangeModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;
    @SerializedName("page")
    public int page;
}
