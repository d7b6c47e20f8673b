/*
 * Carries one shape for a document and page; shape and page are matched by their field names.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPShapeModel;

public class LPResRoomShapeSingleModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;

    public LPShapeModel shape;

    public int page;
}
