package com.baijiahulian.liveplayer.models.responsedebug;

import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomModel;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

// {
//     "command_type": "PUSH_RUNTIME_INFO",
//     "from": "room_server",
//     "to": "master",
//     "class_id": "1000263049",
//     "data": {
//         "runtime_info": ...
//         "link_info": ...
//     }
// }
public class LPResRoomDebugModel extends LPResRoomModel {

    /**
     * Sender and receiver roles, such as room_server to master in the sample above.
     */
    @SerializedName("from")
    public String from;
    @SerializedName("to")
    public String to;

    /**
     * Left as raw JsonObject so the caller can parse it by command_type into runtime or link info.
     */
    @SerializedName("data")
    public JsonObject data; // 'LPRuntimeInfoModel' or 'List<LPLinkInfoModel>'
}
