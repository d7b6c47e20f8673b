/*
 * Reply announcing a deleted document, identified by the docId string read from doc_id.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocDelModel extends LPResRoomModel {


    /**
     * doc_id : global-32
     */

    @SerializedName("doc_id")
    public String docId;
}
