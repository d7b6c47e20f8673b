/*
 * Room event carrying one added document under the JSON key doc.
 */
package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocAddModel extends LPResRoomModel {

    @SerializedName("doc")
    public LPDocumentModel doc;

}
