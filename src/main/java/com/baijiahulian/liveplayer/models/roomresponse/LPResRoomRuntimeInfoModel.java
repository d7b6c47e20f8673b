/*
 * Room runtime-info reply carrying a single LPDocumentModel parsed from the doc key.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomRuntimeInfoModel extends LPResRoomModel {

    @SerializedName("doc")
    public LPDocumentModel doc;
}
