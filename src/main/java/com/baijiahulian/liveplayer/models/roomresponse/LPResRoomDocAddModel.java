/*
 * Room reply for an added document, with the doc object parsed into LPDocumentModel.
 */
package com.baijiahulian.liveplayer.models.roomresponse;

import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomDocAddModel extends LPResRoomModel {

    @SerializedName("doc")
    public LPDocumentModel doc;
}
