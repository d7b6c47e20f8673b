/*
 * Carries one document model under the doc key, with no logic of its own.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDocumentModel;

public class LPResRoomRuntimeInfoModel extends LPResRoomModel {

    @SerializedName("doc")
    public LPDocumentModel doc;

}
