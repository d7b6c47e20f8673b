/*
 * Room event carrying a single shape for one document page.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPResRoomShapeSingleModel extends LPResRoomModel {

    public LPShapeModel shape;

    @SerializedName("doc_id")
    public String docId;

    public int page;

}
