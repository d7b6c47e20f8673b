/*
 * Gson model for a debug link report holding link type, uplink stream name and block count, each
 * with a plain setter so the report can be filled in code as well as parsed.
 */
package com.zenberix.livecore.models.responsedebug;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;

public class LPLinkInfoModel extends LPResRoomModel {

    /**
     * link_type : tcp
     * block_count : 0
     */

    @SerializedName("link_type")
    public String link_type;
    @SerializedName("uplink_stream_name")
    public String uplink_stream_name;
    /**
     * Stays 0 when the JSON has no block_count key.
     */
    @SerializedName("block_count")
    public int block_count;

    public void setBlock_count(int block_count) {
        this.block_count = block_count;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setUplink_stream_name(String uplink_stream_name) {
        this.uplink_stream_name = uplink_stream_name;
    }
}
