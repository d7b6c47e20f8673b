/*
 * Carries a list of shapes for one document and page; page has no @SerializedName, so Gson matches
 * its field name.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPShapeModel;

import java.util.List;

public class LPResRoomShapeMultipleModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;

    @SerializedName("shape_list")
    public List<LPShapeModel> shapeList;

    public int page;

}
