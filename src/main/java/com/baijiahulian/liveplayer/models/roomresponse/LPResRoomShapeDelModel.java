/*
 * Room reply deleting one shape by shape_id on a document page; page maps by field name.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomShapeDelModel extends LPResRoomModel {

    @SerializedName("shape_id")
    public String shapeId;
    @SerializedName("doc_id")
    public String docId;
    public int page;
}
