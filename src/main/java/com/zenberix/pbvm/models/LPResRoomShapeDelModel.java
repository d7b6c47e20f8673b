/*
 * Room event that removes one shape, located by doc_id, page and shape_id.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPResRoomShapeDelModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;

    public int page;

    @SerializedName("shape_id")
    public String shapeId;

}
