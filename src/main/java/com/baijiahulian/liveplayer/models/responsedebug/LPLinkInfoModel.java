package com.baijiahulian.liveplayer.models.responsedebug;

import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

//  "command_type": "PUSH_LINK_INFO",
//          "from": "operation",
//          "to": "master",
//          "class_id": "XXXXX",
//          "link_type": "AU",
//          "uplink_server": {
//          "ip": "",
//          "port": ""
//          },
//          "uplink_index": 1,
//          "uplink_stream": null,
//          "uplink_stream_name": null,
//          "downlink_server": {
//          "ip": "",
//          "port": ""
//          },
//          "downlink_index": 3,
//          "downlink_stream": null,
//          "downlink_stream_name": null,
//          "block_count": 20  // 已使用的直播链路数量
public class LPLinkInfoModel extends LPResRoomModel {

    /**
     * link_type : AV
     * uplink_server : {"ip":"","port":8080}
     * uplink_index : 0
     * uplink_stream : null
     * uplink_stream_name : null
     * downlink_server : {"ip":"","port":8080}
     * downlink_index : 0
     * downlink_stream : null
     * downlink_stream_name : null
     * block_count : 1
     */

    @SerializedName("link_type")
    public String link_type;
    /**
     * Uplink is the publishing side; server and index pick the route used to push.
     */
    @SerializedName("uplink_server")
    public LPIpAddress uplink_server;
    @SerializedName("uplink_index")
    public int uplink_index;
    /**
     * Kept as Object because the sample payload sends null, so no structure is assumed.
     */
    @SerializedName("uplink_stream")
    public Object uplink_stream;
    @SerializedName("uplink_stream_name")
    public String uplink_stream_name;
    /**
     * Downlink mirrors the uplink fields for the pulling side.
     */
    @SerializedName("downlink_server")
    public LPIpAddress downlink_server;
    @SerializedName("downlink_index")
    public int downlink_index;
    @SerializedName("downlink_stream")
    public Object downlink_stream;
    @SerializedName("downlink_stream_name")
    public String downlink_stream_name;
    /**
     * Count of live links already in use, as the payload sample notes.
     */
    @SerializedName("block_count")
    public int block_count;
}
