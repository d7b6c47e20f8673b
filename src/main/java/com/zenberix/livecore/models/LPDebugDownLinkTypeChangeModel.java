/*
 * Gson fills a link type, a user id suffix and an end types string. The plural endTypes field is
 * bound from the singular JSON key "end_type".
 */
package com.zenberix.livecore.models;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;

public class LPDebugDownLinkTypeChangeModel extends LPDataModel {

    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;

    @SerializedName("user_id_suffix")
    public String userIdSuffix;

    @SerializedName("end_type")
    public String endTypes;
}
