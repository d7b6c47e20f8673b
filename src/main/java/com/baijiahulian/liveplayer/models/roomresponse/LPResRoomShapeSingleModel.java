/*
 * Room reply carrying one shape for a document page; shape and page map by field name.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomShapeSingleModel extends LPResRoomModel {

    public LPShapeModel shape;
    @SerializedName("doc_id")
    public String docId;
    public int page;
}
