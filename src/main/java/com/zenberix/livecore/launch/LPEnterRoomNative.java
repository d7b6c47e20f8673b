/*
 * Gson model for the room-entry response. Each field takes the JSON key named in its
 * @SerializedName annotation, or its own field name where there is none. The nested static classes
 * describe the JSON objects found inside the response. The top level keeps partner_config as a raw
 * JsonObject, while the other sections bind to typed classes, and all the fields are public so
 * callers read them directly after parsing.
 */
package com.zenberix.livecore.launch;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPIpAddress;
import com.zenberix.livecore.models.LPLoginModel;
import com.zenberix.livecore.models.roomresponse.LPLiveDefinition;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.zenberix.livecore.models.roomresponse.LPStudyLiveDefinition;

import java.util.ArrayList;
import java.util.List;

public class LPEnterRoomNative {
    /**
     * Describes the partner settings object with typed fields; nothing here binds it to the
     * top-level partnerConfig, which stays an untyped JsonObject.
     */
    public static class LPPartnerConfig{
        @SerializedName("live_raise_hand_timeout")
        private int raiseHandTimeout;
        @SerializedName("switch_downlink_threshold")
        public int switchDownLinkThreshold;
        @SerializedName("disable_app_live_ppt_animation")
        public int PPTAnimationDisable;
        @SerializedName("xstream_server_addr")
        public String XStreamServerAddress;
        /**
         * Has no annotation, so Gson looks for a key named exactly lpStudyLiveDefinition; the ms
         * field below works the same way.
         */
        public LPStudyLiveDefinition lpStudyLiveDefinition;
        public LPServerMS ms;
        @SerializedName("live_tcp_foreign_proxy")
        public int liveTCPForeignProxy;
        @SerializedName("live_udp_foreign_proxy")
        public int liveUDPForeignProxy;
        @SerializedName("block_threshold")
        public int blockThreshold;
        @SerializedName("customer_support_message")
        public String customerDefaultExceptionMessage;
        @SerializedName("live_definition")
        public LPLiveDefinition lpLiveDefinition;
        @SerializedName("av")
        public LPAVConfig avConfig;
        @SerializedName("custom_expression")
        public List<LPExpressionModel> expressions;
        @SerializedName("live_student_preferred_link_type")
        public LPConstants.LPLinkType liveStudentPreferredLinkType;
        @SerializedName("live_teacher_preferred_link_type")
        public LPConstants.LPLinkType liveTeacherPreferredLinkType;
        @SerializedName("live_link_type_consistency")
        public int liveLinkTypeConsistency;
        /**
         * Filled from a JSON array of strings.
         */
        @SerializedName("shortcut_reply")
        public String[] shortcutRreply;
        @SerializedName("study_room_configs")
        public String studyRoomConfigs;


        public int getRaiseHandTimeout() {
            return raiseHandTimeout;
        }
    }

    /**
     * Server endpoint whose fields have no annotations, so the keys url, port, proxy and ip must
     * match these names exactly.
     */
    public static class LPServerMS{
        public String url;
        public int port;
        @SerializedName("wss_ip")
        public String wssIp;
        public List<LPIpAddress> proxy;
        public String ip;
    }

    public static class LPWaterMark{
        public String url;
        public int pos;
    }

    public static class LPHorseLamp {
        @SerializedName("value")
        public String value;
    }

    /**
     * The TCP and UDP buffers each come as a default, a step and a maximum, plus a separate value
     * used while speaking.
     */
    public static class LPAVConfig{
        @SerializedName("buffer_speaking")
        public float bufferSpeaking;
        @SerializedName("buffer_tcp_default")
        public float bufferTcpDefault;
        @SerializedName("buffer_tcp_step")
        public float bufferTcpStep;
        @SerializedName("buffer_tcp_max")
        public float bufferTcpMax;
        @SerializedName("buffer_udp_default")
        public float bufferUdpDefault;
        @SerializedName("buffer_udp_step")
        public float bufferUdpStep;
        @SerializedName("buffer_udp_max")
        public float bufferUdpMax;
        @SerializedName("live_stream_index_unchanged")
        public int indexChange;
    }

    public static class LPAPPConfigs{
        public String key;
        public boolean value;
    }

    /**
     * Uses the same JSON keys as the top-level master, user_data, active_user_list and class_data,
     * but for the parent room. Here user_data binds to the subtype that carries a token, a room id
     * and a group id.
     */
    public static class LPParentRoomInfo{
        @SerializedName("master")
        public LPLoginModel masterLoginInfo;
        @SerializedName("user_data")
        public LPEnterRoomParentUser enterRoomParentUser;
        @SerializedName("active_user_list")
        public LPResRoomActiveUserListModel quickActiveUser;
        @SerializedName("class_data")
        public LPRoomInfo parentRoomInfo;
    }

    public static class LPEnterRoomUser{
        @SerializedName("user_name")
        public String name;
        @SerializedName("user_role")
        public LPConstants.LPUserType type;
        @SerializedName("user_number")
        public String number;
        @SerializedName("user_avatar")
        public String avatar;
    }

    /**
     * Gson also fills the inherited name, role, number and avatar keys, because it includes
     * superclass fields.
     */
    public static class LPEnterRoomParentUser extends LPEnterRoomUser{
        @SerializedName("token")
        public String token;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("group_id")
        public int groupId;
    }


    /**
     * Has no annotation, so it binds to a key named isParentRoom. When that key is missing, the
     * initial value true remains, because Gson builds the object through its no-argument
     * constructor.
     */
    public boolean isParentRoom = true;
    @SerializedName("partner_config")
    public JsonObject partnerConfig;
    @SerializedName("enter_room_type")
    public String enterRoomType;
    @SerializedName("feature_config")
    public LPFeatureConfig featureConfig;
    @SerializedName("class_data")
    public LPRoomInfo roomInfo;
    @SerializedName("master")
    public LPLoginModel masterLoginInfo;
    @SerializedName("parent_room_enter_info")
    public LPParentRoomInfo parentRoomInfo;
    @SerializedName("active_user_list")
    public LPResRoomActiveUserListModel quickActiveUser;
    @SerializedName("token")
    public String token;
    @SerializedName("xstream_token")
    public String xStreamToken;
    /**
     * A list of key and boolean pairs rather than a map, so finding one setting means scanning the
     * list.
     */
    @SerializedName("app_configs")
    public ArrayList<LPAPPConfigs> appConfigs;
    @SerializedName("partner_id")
    public String partnerId;
    @SerializedName("user_data")
    public LPEnterRoomUser userData;
}
