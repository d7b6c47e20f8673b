/*
 * Room reply carrying a batch of LPShapeModel shapes for one document page, located by doc_id and
 * page.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomShapeMultipleModel extends LPResRoomModel {

    @SerializedName("shape_list")
    public List<LPShapeModel> shapeList;
    @SerializedName("doc_id")
    public String docId;
    public int page;
}
