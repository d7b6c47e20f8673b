/*
 * Room reply naming the deleted document by its doc_id.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocDelModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;
}
