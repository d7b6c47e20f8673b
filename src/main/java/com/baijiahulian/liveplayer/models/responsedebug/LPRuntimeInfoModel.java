/*
 * Gson model of the runtime_info block in a runtime-info push, holding a host ip, a base number
 * and the room, chat and master server addresses.
 */
package com.baijiahulian.liveplayer.models.responsedebug;

import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

// {
//     "command_type": "PUSH_RUNTIME_INFO",
//     "from": "room_server",
//     "to": "master",
//     "class_id": "1000263049",
//     "data": {
//         "runtime_info": {
//             "ip" : "",
//             "base" : 2,
//             "room_server" : {
//                 "ip" : "",
//                 "port" : 8080
//             },
//             "chat_server" : {
//                 "ip" : "",
//                 "port" : ""
//             },
//             "master_server" : {
//                 "ip" : "",
//                 "port" : 8080
//             },
//             "live_config":null
//         }
//     }
// }
public class LPRuntimeInfoModel extends LPResRoomModel {

    @SerializedName("ip")
    public String ip;
    @SerializedName("base")
    public int base;
    public LPIpAddress room_server;
    public LPIpAddress chat_server;
    public LPIpAddress master_server;
    /**
     * Typed as Object so any JSON shape, including the null in the sample, deserializes.
     */
    @SerializedName("live_config")
    public Object live_config;
}
