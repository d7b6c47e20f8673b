/*
 * Runs the room signalling channel over a WebSocket. Request methods build JSON messages tagged
 * with a message_type, and onMessage turns each incoming JSON text into a model and hands it to
 * the listener stored under its type in responseListeners. Getters lazily create and cache one Rx
 * stream per incoming type; each wraps an on-subscribe object given this server, a model class and
 * the type string. Every outgoing JsonObject passes through sendRequest, which merges the shared
 * common parameters, writes the text to the socket and echoes it into the all-notify replay
 * stream. A 10-second heartbeat and a 30-second silence checker, started when the state becomes
 * Connected, keep the link alive and report a lost echo as a failure.
 */
package com.zenberix.livecore.network;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPCloudRecordModel;
import com.zenberix.livecore.models.LPDataModel;
import com.zenberix.livecore.models.LPDocumentModel;
import com.zenberix.livecore.models.LPGraffitiShapeModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.LPPresenterChangeModel;
import com.zenberix.livecore.models.LPSignalUserLoginModel;
import com.zenberix.livecore.models.LPSpeakInviteModel;
import com.zenberix.livecore.models.LPSurveyAnswerModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.chatresponse.LPRoomMicrollEndModel;
import com.zenberix.livecore.models.responsedebug.LPResRoomDebugModel;
import com.zenberix.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.zenberix.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.models.roomresponse.LPReqTeamInfoForbidOneModel;
import com.zenberix.livecore.models.roomresponse.LPResClassDirectModel;
import com.zenberix.livecore.models.roomresponse.LPResHandsUpModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteAllModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResMuteUserModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomBrushAuthInfo;
import com.zenberix.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAttachModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocDetachModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocLibraryListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomLoginModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollOrderUpdate;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollPickModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMicrollStartModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomMyGiftModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStageListModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserInModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.zenberix.livecore.models.roomresponse.LPResTeamInfoModel;
import com.zenberix.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.zenberix.livecore.models.roomresponse.LPRoomRollCallModel;
import com.zenberix.livecore.models.roomresponse.LPSetNextStageModel;
import com.zenberix.livecore.models.roomresponse.LPStopStreamModel;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;
import com.zenberix.livecore.utils.LPFileLog;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.utils.LPLogger;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPWSResponseBackPressureOnSubscribe;
import com.zenberix.livecore.utils.LPWSResponseOnSubscribe;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LPRoomServer extends LPWSServer implements RoomServer {

    /**
     * heart_beat is sent on every 10-second tick by requestHeart. The same type with echo set to 1
     * is sent by requestHeartBeatWithEcho, and checkHeartbeatEcho waits up to 5 seconds for a
     * heart_beat_echo reply to it.
     */
    private static final String LP_ROOM_SERVER_HEART_BEAT = "heart_beat";
    private static final String LP_ROOM_SERVER_HEART_BEAT_ECHO = "heart_beat_echo";

    /**
     * The constants are message_type values on the wire. Many come in pairs: a _req or _trigger
     * string written by a request method and a _res or broadcast string that a getter listens for.
     * For example, page_change_trigger is sent by requestPageChange and page_change is read by
     * getObservableOfPageChange. login_req also matters to sendRequest(String), which drops queued
     * duplicates of any text that contains it.
     */
    private static final String LP_ROOM_SERVER_LOGIN_REQ = "login_req";
    /**
     * onMessage keeps every incoming message whose type starts with this string out of
     * replaySubjectOfRoomServer, so login replies never reach the JS command notifier.
     */
    private static final String LP_ROOM_SERVER_LOGIN_RES = "login_res";
    private static final String LP_ROOM_SERVER_LOGIN_CONFLICT = "login_conflict";
    private static final String LP_ROOM_SERVER_USER_STATE_REQ = "user_state_req";
    private static final String LP_ROOM_SERVER_USER_STATE_RES = "user_state_res";
    private static final String LP_ROOM_SERVER_USER_ACTIVE_REQ = "user_active_req";
    private static final String LP_ROOM_SERVER_USER_ACTIVE_RES = "user_active_res";
    /**
     * This is the only incoming type that onMessage keeps out of replaySubjectOfAllNotify. Count
     * changes therefore do not crowd out the 100 items that stream replays.
     */
    private static final String LP_ROOM_SERVER_USER_COUNT_CHANGE = "user_count_change";
    private static final String LP_ROOM_SERVER_USER_MORE_REQ = "user_more_req";
    private static final String LP_ROOM_SERVER_USER_MORE_RES = "user_more_res";
    private static final String LP_ROOM_SERVER_CALL_SERVICE_REQ = "call_service_req";
    private static final String LP_ROOM_SERVER_CALL_SERVICE_RES = "call_service_res";
    private static final String LP_ROOM_SERVER_USER_IN = "user_in";
    private static final String LP_ROOM_SERVER_USER_OUT = "user_out";
    /**
     * requestForbidChat sends the trigger below, and getObservableOfForbidChat listens for
     * message_send_forbid.
     */
    private static final String LP_ROOM_SERVER_FORBID_CHAT_TRIGGER = "message_send_forbid_trigger";
    private static final String LP_ROOM_SERVER_FORBID_CHAT = "message_send_forbid";
    private static final String LP_ROOM_SERVER_ROLL_CALL = "roll_call";
    private static final String LP_ROOM_SERVER_ROLL_CALL_RES = "roll_call_res";
    private static final String LP_ROOM_SEVER_TEAM_JOIN_REQ = "team_join_req";
    private static final String LP_ROOM_SEVER_TEAM_JOIN_RES = "team_join_res";
    private static final String LP_ROOM_STU_SHAPE_ADD_TRIGGER = "stu_shape_add_trigger";
    private static final String LP_ROOM_STU_SHAPE_UPDATE_TRIGGER = "stu_shape_update_trigger";
    private static final String LP_ROOM_STU_SHAPE_DELETE_TRIGGER = "stu_shape_delete_trigger";
    private static final String LP_ROOM_SERVER_NOTICE_REQ = "notice_req";
    private static final String LP_ROOM_SERVER_NOTICE_RES = "notice_res";
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_REQ = "notice_change_trigger";
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";
    private static final String LP_ROOM_SERVER_SHAPE_LASER_TRIGGER = "shape_laser_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";
    private static final String LP_ROOM_SERVER_SHAPE_ALL_REQ = "shape_all_req";
    private static final String LP_ROOM_SERVER_SHAPE_ALL_RES = "shape_all_res";
    private static final String LP_ROOM_SERVER_SHAPE_ADD_TRIGGER = "shape_add_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE_TRIGGER = "shape_update_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";
    private static final String LP_ROOM_SERVER_SHAPE_DEL_TRIGGER = "shape_del_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_REQ = "page_change_trigger";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";
    private static final String LP_ROOM_SERVER_DOC_ALL_REQ = "doc_all_req";
    private static final String LP_ROOM_SERVER_DOC_ALL_RES = "doc_all_res";
    private static final String LP_ROOM_SERVER_DOC_ADD_REQ = "doc_add_trigger";
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";
    private static final String LP_ROOM_SERVER_DOC_DEL_REQ = "doc_del_trigger";
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";
    private static final String LP_ROOM_SERVER_DOC_ATTACH_REQ = "doc_attach_req";
    private static final String LP_ROOM_SERVER_DOC_ATTACH_RES = "doc_attach_res";
    private static final String LP_ROOM_SERVER_DOC_DETACH_REQ = "doc_detach_req";
    private static final String LP_ROOM_SERVER_DOC_DETACH_RES = "doc_detach_res";
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_REQ = "doc_library_list_req";
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES = "doc_library_list_res";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_TRIGGER = "media_publish_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST = "media_publish";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_TRIGGER = "media_republish_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST = "media_republish";
    /**
     * broadcast_send is written by three methods: requestBroadcastSend with a caller key,
     * requestRecordCourse with a cloud record model, and sendClassTime with the key class_time.
     */
    private static final String LP_ROOM_SERVER_BROADCAST_RECEIVE = "broadcast_receive";
    private static final String LP_ROOM_SERVER_MULTICAST_RECEIVE = "multicast_receive";
    private static final String LP_ROOM_SERVER_BROADCAST_SEND = "broadcast_send";
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_REQ = "broadcast_cache_req";
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_RES = "broadcast_cache_res";
    private static final String LP_ROOM_CLASS_REDIRECT = "class_redirect";
    private static final String LP_ROOM_SWITCH_TO_BACKGROUND = "switch_to_background";
    private static final String LP_ROOM_SERVER_USER_LINK_SWITCH_REQ = "user_link_switch_trigger";
    private static final String LP_ROOM_SERVER_RUNTIME_INFO_REQ = "runtime_info_req";
    private static final String LP_ROOM_SERVER_RUNTIME_INFO_RES = "runtime_info_res";
    private static final String LP_ROOM_SERVER_LINK_INFO_REQ = "link_info_req";
    private static final String LP_ROOM_SERVER_LINK_INFO_RES = "link_info_res";
    /**
     * The constant names read against the direction of travel. command_send_result is what
     * requestUserLinkFeedback and both responseCommandSend methods write. command_receive is what
     * getObservableOfCommandReceive listens for.
     */
    private static final String LP_ROOM_SERVER_COMMAND_SEND_REQ = "command_send_result";
    private static final String LP_ROOM_SERVER_COMMAND_SEND_RES = "command_receive";
    private static final String LP_ROOM_SERVER_COMMON_MEDIA_PUBLISH_TRIGGER = "common_media_publish_trigger";
    private static final String LP_ROOM_SERVER_COMMON_MEDIA_PUBLISH_BROADCAST = "common_media_publish";
    /**
     * The hands-up types are used both ways. requestUserHandsUp and requestUserHandsUpCancel send
     * them, and the two hands-up getters listen for the same strings.
     */
    private static final String LP_ROOM_SEVER_HANDS_UP_REQ = "hands_up_req";
    private static final String LP_ROOM_SEVER_HANDS_UP_CANCEL = "hands_up_cancel";
    private static final String LP_ROOM_SEVER_AUDIO_MUTE_REQ = "audio_mute_req";
    private static final String LP_ROOM_SEVER_AUDIO_MUTE_RES = "audio_mute_res";
    private static final String LP_ROOM_SEVER_MUTE_ALL_STUDENT = "mute_all_student";
    private static final String LP_ROOM_SEVER_AUDIO_MUTE = "audio_mute";
    private static final String LP_ROOM_SEVER_STAGE_LIST_REQ = "stage_list_req";
    private static final String LP_ROOM_SEVER_STAGE_LIST_RES = "stage_list_res";
    private static final String LP_ROOM_SEVER_STAGE_LIST_CHANGE = "stage_list_change";
    private static final String LP_ROOM_LINK_TYPE_CHANGE = "link_type_change";

    /**
     * The info request and reply carry the brush authorisation state fetched by
     * requestBrushAuthInfo. brush_auth is a separate incoming type with the same model class.
     */
    private static final String LP_ROOM_BRUSH_AUTH_INFO_REQ = "brush_auth_info_req";
    private static final String LP_ROOM_BRUSH_AUTH_INFO_RES = "brush_auth_info_res";
    private static final String LP_ROOM_BRUSH_AUTH = "brush_auth";

    /**
     * speak_apply_req is sent by requestStuSpeakApply and also read by
     * getObservableOfStuSpeakApply. speak_apply_res is sent by responseStuSpeakApply and read by
     * getObservableOfSpeakApplyRes.
     */
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_REQ = "speak_apply_req";
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_RES = "speak_apply_res";
    private static final String LP_ROOM_SERVER_SPEAK_INVITE_REQ = "speak_invite_req";
    private static final String LP_ROOM_SERVER_SPEAK_INVITE_RES = "speak_invite_res";
    private static final String LP_ROOM_SERVER_GIFT_SEND_REQ = "gift_send";
    private static final String LP_ROOM_SERVER_GIFT_RECEIVE_RES = "gift_receive";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_TRIGGER = "media_remote_control_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL = "media_remote_control";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_RES = "media_remote_control_res";
    private static final String LP_ROOM_SERVER_MY_GIFT_REQ = "my_gift_req";
    private static final String LP_ROOM_SERVER_MY_GIFT_RES = "my_gift_res";
    private static final String LP_ROOM_SERVER_USER_MEDIA_CONTROL_REQ = "user_media_control_trigger";
    private static final String LP_ROOM_STOP_STREAM = "stop_stream";
    /**
     * The microll types cover applying with requestStuMicrollApply, cancelling with
     * requestStuMicrollApplyCancel and answering a pick with requestStuMicrollPick. Start, end,
     * order update and the two pick types are read by their own getters.
     */
    private static final String LP_ROOM_SERVER_MICROLL_APPLY_REQ = "microll_apply_req";
    private static final String LP_ROOM_SERVER_MICROLL_APPLY_RES = "microll_apply_res";
    private static final String LP_ROOM_SERVER_MICROLL_PICK_RES = "microll_pick_res";   //学生 学生连麦回应主讲翻牌
    private static final String LP_ROOM_SERVER_CALL_MICROLL_CANCEL_REQ = "microll_cancel_req";
    private static final String LP_ROOM_SERVER_CLASS_MICROLL_END = "microll_end";
    private static final String LP_ROOM_SERVER_CLASS_MICROLL_ORDER_UPDATE = "microll_order_update";
    /**
     * microll_pick is read by getObservableOfMicrollPickNotice, while microll_pick_req is read by
     * getObservableOfMicrollPick.
     */
    private static final String LP_ROOM_SERVER_CLASS_MICROLL_PICK = "microll_pick";
    private static final String LP_ROOM_SERVER_CLASS_MICROLL_PICK_REQ = "microll_pick_req";
    private static final String LP_ROOM_SERVER_CLASS_MICROLL_START = "microll_start";
    private static final String LP_ROOM_SERVER_SET_NEXT_STAGE = "set_next_stage";
    private static final String LP_ROOM_TEAM_INFO_REQ = "team_info_req";
    private static final String LP_ROOM_TEAM_INFO_RES = "team_info_res";
    private static final String LP_ROOM_TEAM_INFO_CHANGE = "team_info_change";
    /**
     * team_member_control is the one type behind three different requests: forbid all, forbid one
     * and leader switch. Only the payload field tells them apart.
     */
    private static final String LP_ROOM_SEVER_TEAM_LEADER_SWITCH = "team_leader_switch";
    private static final String LP_ROOM_SEVER_TEAM_MEMBER_CONTROL = "team_member_control";
    private static final String LP_ROOM_SERVER_CLASS_START_REQ = "class_start_trigger";
    private static final String LP_ROOM_SERVER_CLASS_START_RES = "class_start";
    private static final String LP_ROOM_SERVER_CLASS_END_REQ = "class_end_trigger";
    private static final String LP_ROOM_SERVER_CLASS_END_RES = "class_end";
    private static final String LP_ROOM_SERVER_CLASS_SWITCH = "class_switch";
    private static final String LP_ROOM_SERVER_AV_PLAY_BUFFER_ADD_REQ = "av_play_buffer_add_trigger";
    private static final String LP_ROOM_PRESENTER_CHANGE = "presenter_change";
    private static final String LP_ROOM_PRESENTER_CLEAR = "presenter_clear";
    /**
     * quiz_req is sent by sendQuizReq. quiz_submit is not added here because sendQuizSubmit sends
     * a ready-made string. The other quiz types are read as raw LPJsonModel streams.
     */
    private static final String LP_ROOM_QUIZ_REQ = "quiz_req";
    private static final String LP_ROOM_QUIZ_RES = "quiz_res";
    private static final String LP_ROOM_QUIZ_START = "quiz_start";
    private static final String LP_ROOM_QUIZ_END = "quiz_end";
    private static final String LP_ROOM_QUIZ_SOLUTION = "quiz_solution";
    private static final String LP_ROOM_QUIZ_SUBMIT = "quiz_submit";
    /**
     * The previous-survey request and the answer message are sent here. The survey reply, received
     * survey and answer count are read by their getters.
     */
    private static final String LP_ROOM_SURVEY_PREVIOUS_REQ = "survey_prev_req";
    private static final String LP_ROOM_SURVEY_PREVIOUS_RES = "survey_prev_res";
    private static final String LP_ROOM_SURVEY_SEND_ANSWER = "survey_answer_send";
    private static final String LP_ROOM_SURVEY_RECEIVE = "survey_receive";
    private static final String LP_ROOM_SURVEY_STATISTIC_REVEIVE = "survey_answer_count";
    private static final String LP_ROOM_SERVER_MOCK_CLEAR_CACHE = "mock_clear_cache";   //mock清空缓存
    private static final String LP_ROOM_SERVER_UDP_DOWNLINK_SERVER_SWITCH_REQ = "udp_downlink_server_switch_trigger";
    private static final String LP_ROOM_SERVER_UPLINK_LINK_TYPE_CHANGE_REQ = "uplink_link_type_change_trigger";
    private static final String LP_ROOM_SERVER_DOWNLINK_LINK_TYPE_CHANGE_REQ = "downlink_link_type_change_trigger";
    private static final String LP_ROOM_SERVER_UDP_UPLINK_SERVER_SWITCH_REQ = "udp_uplink_server_switch_trigger";


    /**
     * Receives every incoming message text except those whose type starts with login_res, and is
     * returned by getObservableOfJSCommandNotifier. Because it is sized to 100, a late subscriber
     * first gets the latest 100 such texts.
     */
    private ReplaySubject<String> replaySubjectOfRoomServer;
    /**
     * Carries both directions in order: incoming texts other than user_count_change, added by
     * onMessage, and every outgoing text, added by sendRequest(String). It also replays the last
     * 100 to new subscribers.
     */
    private ReplaySubject<String> replaySubjectOfAllNotify;
    /**
     * Emits System.currentTimeMillis() after each heartbeat is sent. It is only created by
     * getmSubjectOfHeartbeat, and a tick that runs before that call emits nothing.
     */
    private PublishSubject<Long> mSubjectOfHeartbeat;
    /**
     * Holds the one-shot wait for a heart_beat_echo reply. Both outcomes unsubscribe it, and
     * release disposes it.
     */
    private Disposable disposableOfHeartbeatEcho;
    /**
     * Holds the 10-second heartbeat. It is assigned on each Connected state and disposed on any
     * other state.
     */
    private Disposable heartSubscription;
    /**
     * This subject and the two below are created only by their getters. onFailure and connect emit
     * into them only when a caller has already fetched them.
     */
    private PublishSubject<String> subjectOfFailure;
    private PublishSubject<String> subjectOfRoomErrorInfo;
    private PublishSubject<LPConstants.RoomConnectState> subjectOfRoomStateChange;
    /**
     * Receives "success" or the text of the timeout error from each echo check. It is created in
     * the constructor, so release can complete it without a null check.
     */
    private PublishSubject<String> publishSubjectOfHubbleEvent;
    /**
     * Holds the 30-second silence checker. null means none is running, and createMessageChecker
     * relies on that to start only one.
     */
    private Disposable disposableOfMessageChecker;
    /**
     * Counts checker ticks since the last incoming message. onMessage resets it to 0, and a count
     * of exactly 2 triggers an echo check.
     */
    private AtomicInteger messageReceiveSemaphore;
    /**
     * Key/value pairs added to every JsonObject request and to quiz submissions. It stays null
     * until setInitCommonParams is called, and after that it is never null.
     */
    private HashMap<String, Object> mCommonParams;

    /**
     * Cached incoming streams, one per message type, each built on the first getter call and
     * returned again afterwards. The Flowable ones use BackpressureStrategy.BUFFER, so a slow
     * subscriber makes items queue without bound rather than be dropped.
     */
    private Observable<LPJsonModel> observableOfQuizRes;
    private Observable<LPJsonModel> observableOfQuizStart;
    private Observable<LPJsonModel> observableOfQuizEnd;
    private Observable<LPJsonModel> observableOfQuizSolution;
    private Observable<LPJsonModel> observableOfBroadcastReceive;
    private Observable<LPResRoomBrushAuthInfo> observableOfBrushAuthInfo;
    private Observable<LPResRoomBrushAuthInfo> observableOfBrushAuth;
    private Observable<LPJsonModel> observableOfMultiCastReceive;
    private Observable<LPResRoomModel> observableOfClassSwitch;
    private Observable<LPResRoomClassStartModel> observableOfClassStart;
    private Observable<LPResRoomClassEndModel> observableOfClassEnd;
    private Flowable<LPJsonModel> observableOfBroadcastCache;
    private Flowable<LPMediaModel> observableOfMedia;
    private Flowable<LPMediaModel> observableOfCommonMediaPublish;
    private Flowable<LPMediaModel> observableOfMediaRepublish;
    private Flowable<LPResRoomDocDelModel> observableOfDocDel;
    private Flowable<LPResRoomDocAllModel> observableOfDocAll;
    private Flowable<LPResRoomDocAddModel> observableOfDocAdd;
    private Observable<LPResRoomDocAttachModel> observableOfDocAttach;
    private Observable<LPResRoomDocDetachModel> observableOfDocDetach;
    private Observable<LPResRoomDocLibraryListModel> observableOfDocLibraryList;
    private Flowable<LPResRoomPageChangeModel> observableOfPageChange;
    private Flowable<LPResRoomShapeDelModel> observableOfShapeDel;
    private Flowable<LPResRoomShapeSingleModel> observableOfShapeAdd;
    private Flowable<LPResRoomShapeMultipleModel> observableOfShapeUpdate;
    private Observable<LPResRoomShapeMultipleModel> observableOfShapeAll;
    private Flowable<LPResRoomShapeSingleModel> observableOfShapeLaser;
    private Observable<LPResRoomNoticeModel> observableOfNoticeChange;
    private Observable<LPResRoomNoticeModel> observableOfNotice;
    private Flowable<LPResRoomUserInModel> observableOfUserIn;
    private Flowable<LPResRoomUserOutModel> observableOfUserOut;
    private Observable<LPRoomForbidChatModel> observableOfForbidChat;
    private Observable<LPRoomRollCallModel> observableOfRollCall;
    private Observable<LPResRoomUserStateModel> observableOfUserState;
    private Observable<LPResRoomUserMoreModel> observableOfMoreUser;
    private Flowable<LPResRoomUserCountModel> observableOfUserCount;
    private Observable<LPResRoomActiveUserListModel> observableOfActiveUser;
    private Observable<LPResClassDirectModel> observableOfClassReDirect;
    private Observable<LPResRoomLoginConflictModel> observableOfLoginConfict;
    private Observable<LPResRoomCodeOnlyModel> observableOfCallServiceRes;
    private Observable<LPResHandsUpModel> observableOfHandsUpReq;
    private Observable<LPResHandsUpModel> observableOfHandsUpCancel;
    private Observable<LPResRoomStageListModel> observableOfStageListCache;
    private Observable<LPResRoomStageListModel> observableOfStageListChange;
    private Observable<LPResMuteUserModel> observableOfMuteUser;
    private Observable<LPResMuteAllModel> observableOfMuteAll;
    private Observable<LPResMuteCacheModel> observableOfMuteCache;
    private Observable<LPResRoomLoginModel> observableOfLogin;

    private Observable<LPResRoomMediaControlModel> observableOfSpeakApplyRes;
    private Observable<LPSpeakInviteModel> observableOfSpeakInvite;
    private Observable<LPResRoomMediaControlModel> observableOfMediaRemoteControl;
    private Observable<LPResRoomMicrollApplyModel> observableOfMicrollApply;
    private Observable<LPResRoomMicrollPickModel> observableOfMicrollPick;
    private Observable<LPResRoomMicrollPickModel> observableOfMicrollPickNotice;
    private Observable<LPSetNextStageModel> observableOfSetNextStage;
    private Observable<LPResRoomStuSpeakApplyModel> observableOfStuSpeakApply;
    private Observable<LPResTeamInfoModel> observableOfTeamInfo;
    private Observable<LPResTeamInfoModel> observableOfTeamInfoChange;
    private Observable<LPResRoomLoginModel> observableOfJoinTeamRes;
    private Observable<LPRoomMicrollEndModel> observableOfMicrollEnd;
    private Observable<LPResRoomMicrollStartModel> observableOfMicrollStart;
    private Observable<LPResRoomMicrollOrderUpdate> observableOfMicrollOrderUpdate;
    private Observable<LPPresenterChangeModel> observableOfPresenterChange;
    private Observable<LPResRoomModel> observableOfPresenterClear;
    private Observable<LPResRoomDebugModel> observableOfCommandReceive;
    private Observable<LPResRoomPreviousSurveyModel> observableOfPreviousSurvey;
    private Observable<LPResRoomSurveyReceiveModel> observableOfSurveyReceived;
    private Observable<LPResRoomSurveyStatisticWrapModel> observableOfSurveyStatistic;
    private Observable<LPResRoomGiftReceiveModel> observableOfGiftReceive;
    private Observable<LPResRoomMyGiftModel> observableOfMyGift;
    private Observable<LPStopStreamModel> observableOfStopStream;
    private Observable<LPResRoomLinkTypeChangeModel> observableOfLinkTypeChange;
    private Flowable<LPMockClearCacheModel> observableOfMockClearCache;

    /**
     * Name and headers are set on the base client before any connect. The two replay subjects and
     * the hubble subject are made here because onMessage, sendRequest and release use them without
     * null checks.
     */
    public LPRoomServer(Context context) {
        super(context);
        setClientName(LPRoomServer.class.getSimpleName());
        setCustomerHeaders(getHeaders(context));
        // Size 100 bounds memory: only the newest 100 texts are kept for replay. A subscriber that
        // arrives after 150 messages sees items 51 to 150 first.
        replaySubjectOfRoomServer = ReplaySubject.createWithSize(100);
        replaySubjectOfAllNotify = ReplaySubject.createWithSize(100);
        publishSubjectOfHubbleEvent = PublishSubject.create();
    }

    @Override
    public ReplaySubject<String> getObservableOfAllNotify() {
        // This is the same subject that sendRequest(String) writes outgoing texts into, so
        // subscribers see requests and replies interleaved.
        return replaySubjectOfAllNotify;
    }

    public PublishSubject<String> getSubjectOfFailure() {
        // The subject is made on first call and kept. onFailure has nothing to notify until some
        // caller has asked for it.
        if (subjectOfFailure == null) {
            subjectOfFailure = PublishSubject.create();
        }
        return subjectOfFailure;
    }

    @Override
    public Observable<String> getObservableOfHubbleEvent() {
        // Typed as Observable so callers can only listen. Values are pushed only by
        // checkHeartbeatEcho.
        return publishSubjectOfHubbleEvent;
    }

    public PublishSubject<String> getSubjectOfRoomErrorInfo() {
        if (subjectOfRoomErrorInfo == null) {
            subjectOfRoomErrorInfo = PublishSubject.create();
        }
        return subjectOfRoomErrorInfo;
    }

    public PublishSubject<LPConstants.RoomConnectState> getSubjectOfRoomStateChange() {
        // The subject is created lazily. connect emits CONNECTING only when it already exists, so
        // callers should fetch it before connecting to see that state.
        if (subjectOfRoomStateChange == null) {
            subjectOfRoomStateChange = PublishSubject.create();
        }
        return subjectOfRoomStateChange;
    }

    private void checkHeartbeatEcho() {
        // The echo listener is subscribed before requestHeartBeatWithEcho runs, so it is in place
        // by the time the reply can come back. timeout turns 5 seconds without a heart_beat_echo
        // into an error.
        disposableOfHeartbeatEcho = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomModel.class, LP_ROOM_SERVER_HEART_BEAT_ECHO))
                .timeout(5, TimeUnit.SECONDS)
                .subscribe(lpResRoomModel -> {
                    // An echo arrived in time. The method reports success and drops the
                    // subscription so later echoes are not handled by this check.
                    publishSubjectOfHubbleEvent.onNext("success");
                    LPRxUtils.unSubscribe(disposableOfHeartbeatEcho);
                }, throwable -> {
                    // After the timeout the method reports the error text and then calls
                    // onFailure(null, null). That pushes "EMITTER_NULL" to the failure subject,
                    // CONNECT_FAILURE to the state subject and the text "null" to the error info
                    // subject, because the throwable passed there is null.
                    LPRxUtils.unSubscribe(disposableOfHeartbeatEcho);
                    publishSubjectOfHubbleEvent.onNext(String.valueOf(throwable));
                    onFailure(null, null);
                });
        // The request goes out after the listener is attached, as a heart_beat carrying echo 1.
        requestHeartBeatWithEcho();
    }

    private void createMessageChecker() {
        // The null guard means repeated Connected states reuse one checker instead of stacking
        // several. release resets the field to null so a later connection can start a new one.
        if (disposableOfMessageChecker == null) {
            messageReceiveSemaphore = new AtomicInteger(0);
            // Ticks at 30, 60, 90 seconds after start. If no message arrives, the count goes 1, 2,
            // 3, and only the tick that makes it exactly 2 runs the echo check. If a message lands
            // between the 30 s and 60 s ticks, the count returns to 0, so the 60 s tick only makes
            // it 1.
            disposableOfMessageChecker = Observable.interval(30L, 30L, TimeUnit.SECONDS).subscribe(
                    aLong -> {
                        int checkCount = messageReceiveSemaphore.incrementAndGet();
                        // 连续两个周期未收到消息时，检查心跳回传
                        if (checkCount == 2) {
                            checkHeartbeatEcho();
                        }
                    }
            );
        }
    }

    public void release() {
        // The socket is closed first, then the streams callers hold are completed. Per RxJava,
        // onNext calls on a completed subject afterwards are ignored.
        disconnect();
        // The lazily created subjects stay assigned after completion, so their getters keep
        // returning the completed instances.
        if (subjectOfFailure != null) {
            subjectOfFailure.onComplete();
        }
        if (subjectOfRoomErrorInfo != null) {
            subjectOfRoomErrorInfo.onComplete();
        }
        if (replaySubjectOfRoomServer != null) {
            replaySubjectOfRoomServer.onComplete();
        }
        if (replaySubjectOfAllNotify != null) {
            replaySubjectOfAllNotify.onComplete();
        }
        // No null check is needed here because the constructor always creates this subject.
        publishSubjectOfHubbleEvent.onComplete();
        LPRxUtils.dispose(disposableOfHeartbeatEcho);
        LPRxUtils.dispose(disposableOfMessageChecker);
        // Cleared so createMessageChecker's null guard lets a later Connected state start a fresh
        // checker.
        disposableOfMessageChecker = null;
    }

    private void requestHeart() {
        // Plain heartbeat with no echo flag. It still goes through sendRequest, so the common
        // parameters ride along.
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_HEART_BEAT);
        sendRequest(object);
    }

    /**
     * 增加带echo标志位的心跳，让服务器回传echo
     */
    private void requestHeartBeatWithEcho() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_HEART_BEAT);
        object.addProperty("echo", 1);
        sendRequest(object);
    }

    @Override
    public void connect() {
        // CONNECTING is only emitted when a caller has already fetched the state subject. The base
        // connect runs either way.
        if(subjectOfRoomStateChange != null){
            subjectOfRoomStateChange.onNext(LPConstants.RoomConnectState.CONNECTING);
        }
        super.connect();
    }

    @Override
    public void disconnect() {
        // Pure delegation to the base class. release and onReconnect both call it.
        super.disconnect();
    }

    /**
     * 登录
     *
     * @param token
     * @param model
     */
    public void login(String classId, LPConstants.LPSpeakState speakState, LPSignalUserLoginModel model, String token
            ,int teacherLink, int consistency, String partnerId, String lessonId) {
        // Builds the login_req message from the speak state type, token, class id, partner id and
        // lesson id. The message goes through sendRequest, which adds common parameters and hides
        // its log line because a token key is present.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_LOGIN_REQ);
        jsonObject.addProperty("speak_state", speakState.getType());
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("class_name", classId);
        jsonObject.addProperty("partner_id", partnerId);
        jsonObject.addProperty("lesson_id", lessonId);

        // The support block sends fixed and caller values: points_decoder is always 2, and the
        // teacher link type and consistency flag come from the parameters.
        JsonObject support = new JsonObject();
        support.addProperty("points_decoder", 2);
        support.addProperty("teacher_preferred_link_type", teacherLink);
        support.addProperty("link_type_consistency", consistency);
        jsonObject.add("support", support);

        // The login model is serialised to text and parsed back so it can be nested as a
        // JsonElement under user.
        JsonElement jsonSignalUserLoginModel = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(model));
        jsonObject.add("user", jsonSignalUserLoginModel);
        // room_type is added only for the STUDY class template. Other templates send no room_type
        // at all.
        if(LiveSDK.templateType == LPConstants.ClassTemplateType.STUDY){
            jsonObject.addProperty("room_type", 1);
        }
        sendRequest(jsonObject);
    }


    public PublishSubject<Long> getmSubjectOfHeartbeat() {
        // The subject is created here on first call. Heartbeat ticks that happen before then
        // publish nothing.
        if (mSubjectOfHeartbeat == null) {
            mSubjectOfHeartbeat = PublishSubject.create();
        }
        return mSubjectOfHeartbeat;
    }

    /**
     * 发送心跳，10s一次
     *
     * @return
     */
    private Disposable subscribeHeartBeat() {
        // interval with one argument uses 10 seconds as both the first delay and the period, so
        // the first heartbeat goes out 10 seconds after Connected, not at once.
        return Observable.interval(10L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The heartbeat is sent before the timestamp is published, so a subscriber
                        // sees a time taken just after the send.
                        requestHeart();
                        if (mSubjectOfHeartbeat != null) {
                            mSubjectOfHeartbeat.onNext(System.currentTimeMillis());
                        }
                    }
                });
    }


    @Override
    public void onMessage(BJWebSocketClient client, String jsonStr) {
        // Logs the raw incoming text before parsing, so even messages later dropped for lack of a
        // listener appear in the log.
        LPLogger.i(LPRoomServer.class.getSimpleName() + " : " + jsonStr);
        if (messageReceiveSemaphore != null) {
            // Any incoming message counts as activity and restarts the silence count. It stays
            // null only until the first Connected state runs createMessageChecker.
            messageReceiveSemaphore.set(0);
        }
        String messageType = null;
        Class clazz = null;
        LPDataModel model = null;
        // Every incoming text is parsed as a JSON object, and its message_type string picks the
        // listener.
        JsonObject jsonObject = LPJsonUtils.toJsonObject(jsonStr);
        messageType = jsonObject.get("message_type").getAsString();
        // Only a type with an entry in responseListeners is handled. When there is none, the
        // method logs a warning and returns before the replay subjects, so such messages reach
        // neither replay stream.
        ResponseListener responseListener = responseListeners.get(messageType);
        if (responseListener == null) {
            LPLogger.w("已被取消订阅:" + LPJsonUtils.toString(jsonObject));
            return;
        }
        clazz = responseListener.clazz;
        // A listener with no model class also stops handling here, again before the replay
        // streams.
        if (clazz == null) {
            return;
        }

        // For LPJsonModel listeners the whole JSON object is handed over unparsed in data. This is
        // how quiz, broadcast and multicast streams receive arbitrary payloads.
        if (LPJsonModel.class.equals(clazz)) {
            model = new LPJsonModel();
            ((LPJsonModel) model).data = jsonObject;
        } else {
            // Other classes are filled from the JSON object by LPJsonUtils.parseJsonObject and
            // cast to LPDataModel.
            model = (LPDataModel) LPJsonUtils.parseJsonObject(jsonObject, clazz);
        }

        if (responseListener.listener != null) {
            // The listener runs on the thread that called onMessage. Streams without observeOn
            // deliver to their subscribers on that same thread.
            responseListener.listener.onResponseModel(model);
        }

        /**
         * replaySubjectOfRoomServer所有的其他通知
         */
        if (!messageType.startsWith(LPRoomServer.LP_ROOM_SERVER_LOGIN_RES)) {
            // startsWith, not equals, so any type beginning with login_res is kept from the JS
            // notifier.
            replaySubjectOfRoomServer.onNext(jsonStr);
        }
        if (!messageType.equals(LPRoomServer.LP_ROOM_SERVER_USER_COUNT_CHANGE)) {
            // Incoming texts are added after the listener has run. Outgoing texts reach this same
            // subject from sendRequest(String).
            replaySubjectOfAllNotify.onNext(jsonStr);
        }
        // Only the message type goes to the file log, not the body.
        LPFileLog.d(LPRoomServer.class, messageType);
    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        // The base class sees the new state before this class starts timers or publishes
        // CONNECT_SUCCESS.
        super.onStateChanged(client, state);
        Log.e("reconnectTask", "onStateChanged: " + state.name());
        if (state == BJWebSocketClient.State.Connected) {
            // A new heartbeat is assigned on each Connected state. Every other state disposes the
            // current one in the else branch.
            heartSubscription = subscribeHeartBeat();
            // This starts the silence checker only if none is running, so reconnects keep the
            // first checker and its counter.
            createMessageChecker();
            if(subjectOfRoomStateChange != null){
                // CONNECT_SUCCESS is emitted only when a caller has already fetched the state
                // subject.
                subjectOfRoomStateChange.onNext(LPConstants.RoomConnectState.CONNECT_SUCCESS);
            }
        }else{
            // Any state other than Connected stops the heartbeat. The silence checker keeps
            // running until release.
            LPRxUtils.dispose(heartSubscription);
        }
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        // The base reconnect handling runs first, then the socket is closed through disconnect and
        // the event is written to the file log.
        super.onReconnect(client);
        disconnect();
        LPFileLog.d(LPRoomServer.class, "room server reconnect");
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable throwable) {
        // This handles both socket failures and the echo timeout in checkHeartbeatEcho, which
        // passes null for both arguments.
        Log.e("reconnectTask", "onFailure");
        LPFileLog.d(LPRoomServer.class, "room server connect state onFailure");
        if (subjectOfFailure != null) {
            // The failure subject always gets the fixed text "EMITTER_NULL", whatever the cause.
            // The cause itself goes to subjectOfRoomErrorInfo below as String.valueOf(throwable).
            subjectOfFailure.onNext("EMITTER_NULL");
        }
        if(subjectOfRoomStateChange != null){
            subjectOfRoomStateChange.onNext(LPConstants.RoomConnectState.CONNECT_FAILURE);
        }
        if(subjectOfRoomErrorInfo != null){
            subjectOfRoomErrorInfo.onNext(String.valueOf(throwable));
        }
    }

    @Override
    public void onClose(BJWebSocketClient client) {
        // Only delegates. The heartbeat is stopped by the non-Connected state change in
        // onStateChanged, not here.
        super.onClose(client);
    }

    @Override
    public ReplaySubject<String> getObservableOfJSCommandNotifier() {
        // Returns the replay of incoming messages minus the login_res types, with up to 100
        // earlier items for a new subscriber.
        return replaySubjectOfRoomServer;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfBroadcastReceive() {
        // The braceless if still caches on first call. observeOn moves delivery to the Android
        // main thread for every subscriber.
        if (observableOfBroadcastReceive == null)
            observableOfBroadcastReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_RECEIVE)).observeOn(AndroidSchedulers.mainThread());
        return observableOfBroadcastReceive;
    }

    @Override
    public Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuth() {
        // brush_auth and brush_auth_info_res share one model class but are kept as two separate
        // cached streams, each on the main thread.
        if (observableOfBrushAuth == null)
            observableOfBrushAuth = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomBrushAuthInfo.class, LP_ROOM_BRUSH_AUTH)).observeOn(AndroidSchedulers.mainThread());
        return observableOfBrushAuth;
    }

    @Override
    public Observable<LPResRoomBrushAuthInfo> getObservableOfBrushAuthInfo() {
        if (observableOfBrushAuthInfo == null)
            observableOfBrushAuthInfo = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomBrushAuthInfo.class, LP_ROOM_BRUSH_AUTH_INFO_RES)).observeOn(AndroidSchedulers.mainThread());
        return observableOfBrushAuthInfo;
    }

    /**
     * 所有广播消息接口，消息内容以 key ， value 形式发出
     *
     * @return
     */
    @Override
    public Observable<LPJsonModel> getObservableOfMultiCastReceive() {
        if (observableOfMultiCastReceive == null) {
            // Multicast messages arrive as raw LPJsonModel, with the whole message in data for
            // callers to pick apart by key.
            observableOfMultiCastReceive = Observable.create(new LPWSResponseOnSubscribe<LPJsonModel>(this, LPJsonModel.class, LP_ROOM_SERVER_MULTICAST_RECEIVE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMultiCastReceive;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        if (observableOfQuizRes == null) {
            // The four quiz streams have no observeOn. Subscribers run on whatever thread the
            // on-subscribe object emits on, not necessarily the main thread.
            observableOfQuizRes = Observable.create(new LPWSResponseOnSubscribe<LPJsonModel>(this, LPJsonModel.class, LP_ROOM_QUIZ_RES));
        }
        return observableOfQuizRes;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        if (observableOfQuizStart == null) {
            observableOfQuizStart = Observable.create(new LPWSResponseOnSubscribe<LPJsonModel>(this, LPJsonModel.class, LP_ROOM_QUIZ_START));
        }
        return observableOfQuizStart;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        if (observableOfQuizEnd == null) {
            observableOfQuizEnd = Observable.create(new LPWSResponseOnSubscribe<LPJsonModel>(this, LPJsonModel.class, LP_ROOM_QUIZ_END));
        }
        return observableOfQuizEnd;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        if (observableOfQuizSolution == null) {
            observableOfQuizSolution = Observable.create(new LPWSResponseOnSubscribe<LPJsonModel>(this, LPJsonModel.class, LP_ROOM_QUIZ_SOLUTION));
        }
        return observableOfQuizSolution;
    }

    @Override
    public Observable<LPResRoomModel> getObservableOfClassSwitch() {
        if (observableOfClassSwitch == null)
            observableOfClassSwitch = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomModel.class, LP_ROOM_SERVER_CLASS_SWITCH));
        return observableOfClassSwitch;
    }

    @Override
    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        if (observableOfClassStart == null) {
            // Class start and end are both moved to the main thread.
            observableOfClassStart = Observable.create(new LPWSResponseOnSubscribe<LPResRoomClassStartModel>(this, LPResRoomClassStartModel.class, LP_ROOM_SERVER_CLASS_START_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassStart;
    }

    @Override
    public Observable<LPResRoomClassEndModel> getObservableOfClassEnd() {
        if (observableOfClassEnd == null) {
            observableOfClassEnd = Observable.create(new LPWSResponseOnSubscribe<LPResRoomClassEndModel>(this, LPResRoomClassEndModel.class, LP_ROOM_SERVER_CLASS_END_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassEnd;
    }

    /**
     * 广播缓存消息接口，消息内容以 key ， value 形式发出
     *
     * @return
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastCache() {
        if (observableOfBroadcastCache == null) {
            // Broadcast cache replies are buffered under backpressure and delivered on the main
            // thread. requestBroadcastCache asks for them by key.
            observableOfBroadcastCache = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPJsonModel>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_CACHE_RES), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfBroadcastCache;
    }

    @Override
    public Flowable<LPMediaModel> getObservableOfMedia() {
        if (observableOfMedia == null) {
            // The three media Flowables buffer without bound and keep the emitting thread.
            // Subscribers that touch views must switch threads themselves.
            observableOfMedia = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPMediaModel>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST), BackpressureStrategy.BUFFER);
        }
        return observableOfMedia;
    }


    @Override
    public Flowable<LPMediaModel> getObservableOfCommonMediaPublish() {
        if (observableOfCommonMediaPublish == null) {
            observableOfCommonMediaPublish = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPMediaModel>(this, LPMediaModel.class, LP_ROOM_SERVER_COMMON_MEDIA_PUBLISH_BROADCAST), BackpressureStrategy.BUFFER);
        }
        return observableOfCommonMediaPublish;
    }

    @Override
    public Flowable<LPMediaModel> getObservableOfMediaRepublish() {
        if (observableOfMediaRepublish == null) {
            observableOfMediaRepublish = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPMediaModel>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST), BackpressureStrategy.BUFFER);
        }
        return observableOfMediaRepublish;
    }

    @Override
    public Flowable<LPResRoomDocDelModel> getObservableOfDocDel() {
        if (observableOfDocDel == null) {
            // The document add, delete and list streams are buffered and delivered on the main
            // thread.
            observableOfDocDel = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomDocDelModel>(this, LPResRoomDocDelModel.class, LP_ROOM_SERVER_DOC_DEL_RES), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDel;
    }

    @Override
    public Flowable<LPResRoomDocAllModel> getObservableOfDocAll() {
        if (observableOfDocAll == null) {
            observableOfDocAll = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomDocAllModel>(this, LPResRoomDocAllModel.class, LP_ROOM_SERVER_DOC_ALL_RES), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAll;
    }

    @Override
    public Flowable<LPResRoomDocAddModel> getObservableOfDocAdd() {
        if (observableOfDocAdd == null) {
            observableOfDocAdd = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomDocAddModel>(this, LPResRoomDocAddModel.class, LP_ROOM_SERVER_DOC_ADD_RES), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAdd;
    }

    public Observable<LPResRoomDocAttachModel> getObservableOfDocAttach() {
        if (observableOfDocAttach == null) {
            // Attach, detach and library list are plain Observables on the main thread. Their
            // requests are requestDocAttach, requestDocDetach and requestDocLibraryList.
            observableOfDocAttach = Observable.create(new LPWSResponseOnSubscribe<LPResRoomDocAttachModel>(this, LPResRoomDocAttachModel.class, LP_ROOM_SERVER_DOC_ATTACH_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAttach;
    }

    public Observable<LPResRoomDocDetachModel> getObservableOfDocDetach() {
        if (observableOfDocDetach == null) {
            observableOfDocDetach = Observable.create(new LPWSResponseOnSubscribe<LPResRoomDocDetachModel>(this, LPResRoomDocDetachModel.class, LP_ROOM_SERVER_DOC_DETACH_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDetach;
    }

    public Observable<LPResRoomDocLibraryListModel> getObservableOfDocLibraryList() {
        if (observableOfDocLibraryList == null) {
            observableOfDocLibraryList = Observable.create(new LPWSResponseOnSubscribe<LPResRoomDocLibraryListModel>(this, LPResRoomDocLibraryListModel.class, LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocLibraryList;
    }

    @Override
    public Flowable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        if (observableOfPageChange == null) {
            // Page changes are buffered and delivered on the main thread.
            observableOfPageChange = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomPageChangeModel>(this, LPResRoomPageChangeModel.class, LP_ROOM_SERVER_PAGE_CHANGE_RES), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfPageChange;
    }

    @Override
    public Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        if (observableOfShapeDel == null) {
            // Shape delete, add, update and laser Flowables keep the emitting thread and buffer
            // without bound.
            observableOfShapeDel = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomShapeDelModel>(this, LPResRoomShapeDelModel.class, LP_ROOM_SERVER_SHAPE_DEL), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeDel;
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd() {
        if (observableOfShapeAdd == null) {
            observableOfShapeAdd = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomShapeSingleModel>(this, LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_ADD), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeAdd;
    }

    @Override
    public Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        if (observableOfShapeUpdate == null) {
            observableOfShapeUpdate = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomShapeMultipleModel>(this, LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_UPDATE), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeUpdate;
    }

    @Override
    public Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll() {
        if (observableOfShapeAll == null) {
            // The full shape list for a page, asked for by requestShapeAll, is a plain Observable
            // without a thread switch.
            observableOfShapeAll = Observable.create(new LPWSResponseOnSubscribe<LPResRoomShapeMultipleModel>(this, LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_ALL_RES));
        }
        return observableOfShapeAll;
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser() {
        if (observableOfShapeLaser == null) {
            observableOfShapeLaser = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomShapeSingleModel>(this, LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_LASER), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeLaser;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        if (observableOfNoticeChange == null) {
            // Notice changes and notice replies are separate streams of the same model, both on
            // the main thread.
            observableOfNoticeChange = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_CHANGE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNoticeChange;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        if (observableOfNotice == null) {
            observableOfNotice = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNotice;
    }

    @Override
    public Flowable<LPResRoomUserInModel> getObservableOfUserIn() {
        if (observableOfUserIn == null) {
            // user_in has no observeOn while user_out does, so the two user streams can deliver on
            // different threads.
            observableOfUserIn = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomUserInModel>(this, LPResRoomUserInModel.class, LP_ROOM_SERVER_USER_IN), BackpressureStrategy.BUFFER);
        }
        return observableOfUserIn;
    }

    @Override
    public Flowable<LPResRoomUserOutModel> getObservableOfUserOut() {
        if (observableOfUserOut == null) {
            observableOfUserOut = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomUserOutModel>(this, LPResRoomUserOutModel.class, LP_ROOM_SERVER_USER_OUT), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserOut;
    }

    @Override
    public Observable<LPRoomForbidChatModel> getObservableOfForbidChat() {
        if (observableOfForbidChat == null) {
            observableOfForbidChat = Observable.create(new LPWSResponseOnSubscribe<>(this, LPRoomForbidChatModel.class, LP_ROOM_SERVER_FORBID_CHAT));
        }
        return observableOfForbidChat;
    }

    @Override
    public Observable<LPRoomRollCallModel> getObservableOfRollCall() {
        if (observableOfRollCall == null) {
            observableOfRollCall = Observable.create(new LPWSResponseOnSubscribe<LPRoomRollCallModel>(this, LPRoomRollCallModel.class, LP_ROOM_SERVER_ROLL_CALL)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfRollCall;
    }

    @Override
    public Observable<LPResRoomUserStateModel> getObservableOfUserState() {
        if (observableOfUserState == null) {
            // The user state reply to requestUserState is delivered on the main thread.
            observableOfUserState = Observable.create(new LPWSResponseOnSubscribe<LPResRoomUserStateModel>(this, LPResRoomUserStateModel.class, LP_ROOM_SERVER_USER_STATE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserState;
    }

    @Override
    public Observable<LPResRoomUserMoreModel> getObservableOfUserMore() {
        if (observableOfMoreUser == null) {
            // The field name differs from the getter name. It holds the replies to
            // requestUserMore.
            observableOfMoreUser = Observable.create(new LPWSResponseOnSubscribe<LPResRoomUserMoreModel>(this, LPResRoomUserMoreModel.class, LP_ROOM_SERVER_USER_MORE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMoreUser;
    }

    @Override
    public Flowable<LPResRoomUserCountModel> getObservableOfUserCountChange() {
        if (observableOfUserCount == null) {
            // user_count_change is buffered without a thread switch. It is also the one type kept
            // out of replaySubjectOfAllNotify.
            observableOfUserCount = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPResRoomUserCountModel>(this, LPResRoomUserCountModel.class, LP_ROOM_SERVER_USER_COUNT_CHANGE), BackpressureStrategy.BUFFER);
        }
        return observableOfUserCount;
    }

    @Override
    public Observable<LPResRoomActiveUserListModel> getObservableOfUserActive() {
        if (observableOfActiveUser == null) {
            // Active user replies to requestUserActive keep the emitting thread.
            observableOfActiveUser = Observable.create(new LPWSResponseOnSubscribe<LPResRoomActiveUserListModel>(this, LPResRoomActiveUserListModel.class, LP_ROOM_SERVER_USER_ACTIVE_RES));
        }
        return observableOfActiveUser;
    }

    @Override
    public Observable<LPResClassDirectModel> getObservableOfClassDirect() {
        if (observableOfClassReDirect == null) {
            observableOfClassReDirect = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResClassDirectModel.class, LP_ROOM_CLASS_REDIRECT)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassReDirect;
    }

    @Override
    public Observable<LPResRoomDebugModel> getObservableOfCommandReceive() {
        if (observableOfCommandReceive == null) {
            // This stream receives command_receive messages, parsed as debug models.
            observableOfCommandReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDebugModel.class, LP_ROOM_SERVER_COMMAND_SEND_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfCommandReceive;
    }

    @Override
    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        if (observableOfLoginConfict == null) {
            // A login conflict is delivered on the main thread.
            observableOfLoginConfict = Observable.create(new LPWSResponseOnSubscribe<LPResRoomLoginConflictModel>(this, LPResRoomLoginConflictModel.class, LP_ROOM_SERVER_LOGIN_CONFLICT))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLoginConfict;
    }

    @Override
    public Observable<LPResRoomCodeOnlyModel> getObservableOfCallService() {
        if (observableOfCallServiceRes == null) {
            // The reply to requestServiceCall carries only a code model and keeps the emitting
            // thread.
            observableOfCallServiceRes = Observable.create(new LPWSResponseOnSubscribe<LPResRoomCodeOnlyModel>(this, LPResRoomCodeOnlyModel.class, LP_ROOM_SERVER_CALL_SERVICE_RES));
        }
        return observableOfCallServiceRes;
    }

    @Override
    public Observable<LPResHandsUpModel> getObservableOfUserHandsUpReq() {
        if (observableOfHandsUpReq == null) {
            observableOfHandsUpReq = Observable.create(new LPWSResponseOnSubscribe<LPResHandsUpModel>(this, LPResHandsUpModel.class, LP_ROOM_SEVER_HANDS_UP_REQ)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfHandsUpReq;
    }

    @Override
    public Observable<LPResHandsUpModel> getObservableOfUserHandsUpCancel() {
        if (observableOfHandsUpCancel == null) {
            observableOfHandsUpCancel = Observable.create(new LPWSResponseOnSubscribe<LPResHandsUpModel>(this, LPResHandsUpModel.class, LP_ROOM_SEVER_HANDS_UP_CANCEL)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfHandsUpCancel;
    }

    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        if (observableOfMediaRemoteControl == null) {
            // Remote control messages keep the emitting thread. requestMediaRemoteControlTrigger
            // sends the matching trigger.
            observableOfMediaRemoteControl = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMediaControlModel.class, LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL));
        }
        return observableOfMediaRemoteControl;
    }

    @Override
    public Observable<LPResRoomStageListModel> getObservableOfUserStage() {
        if (observableOfStageListCache == null) {
            // This holds the stage_list_res reply to requestStageUserList. Live changes come
            // through the separate stage_list_change stream below.
            observableOfStageListCache = Observable.create(new LPWSResponseOnSubscribe<LPResRoomStageListModel>(this, LPResRoomStageListModel.class, LP_ROOM_SEVER_STAGE_LIST_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfStageListCache;
    }

    @Override
    public Observable<LPResRoomStageListModel> getObservableOfUserStageChange() {
        if (observableOfStageListChange == null) {
            observableOfStageListChange = Observable.create(new LPWSResponseOnSubscribe<LPResRoomStageListModel>(this, LPResRoomStageListModel.class, LP_ROOM_SEVER_STAGE_LIST_CHANGE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfStageListChange;
    }

    @Override
    public Observable<LPResMuteUserModel> getObservableOfMuteUser() {
        if (observableOfMuteUser == null) {
            // The single-user mute, mute-all and mute reply streams each use their own model
            // class, all on the main thread.
            observableOfMuteUser = Observable.create(new LPWSResponseOnSubscribe<LPResMuteUserModel>(this, LPResMuteUserModel.class, LP_ROOM_SEVER_AUDIO_MUTE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMuteUser;
    }

    @Override
    public Observable<LPResMuteAllModel> getObservableOfMuteAll() {
        if (observableOfMuteAll == null) {
            observableOfMuteAll = Observable.create(new LPWSResponseOnSubscribe<LPResMuteAllModel>(this, LPResMuteAllModel.class, LP_ROOM_SEVER_MUTE_ALL_STUDENT)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMuteAll;
    }

    @Override
    public Observable<LPResMuteCacheModel> getObservableOfMuteCache() {
        if (observableOfMuteCache == null) {
            // audio_mute_res answers requestAudioMuteCache.
            observableOfMuteCache = Observable.create(new LPWSResponseOnSubscribe<LPResMuteCacheModel>(this, LPResMuteCacheModel.class, LP_ROOM_SEVER_AUDIO_MUTE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMuteCache;
    }

    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes() {
        if (observableOfSpeakApplyRes == null) {
            observableOfSpeakApplyRes = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMediaControlModel>(this, LPResRoomMediaControlModel.class, LP_ROOM_SERVER_SPEAK_APPLY_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfSpeakApplyRes;
    }

    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        if (observableOfSpeakInvite == null) {
            // speak_invite_req is listened for here, and sendSpeakInviteRes sends the answer with
            // a confirm value.
            observableOfSpeakInvite = Observable.create(new LPWSResponseOnSubscribe<LPSpeakInviteModel>(this, LPSpeakInviteModel.class, LP_ROOM_SERVER_SPEAK_INVITE_REQ));
        }
        return observableOfSpeakInvite;
    }

    @Override
    public Observable<LPResRoomMicrollApplyModel> getObservableOfMicrollApplyRes() {
        if (observableOfMicrollApply == null) {
            observableOfMicrollApply = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMicrollApplyModel>(this, LPResRoomMicrollApplyModel.class, LP_ROOM_SERVER_MICROLL_APPLY_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMicrollApply;
    }

    @Override
    public Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPick() {
        if (observableOfMicrollPick == null) {
            // microll_pick_req and microll_pick share one model but are cached as two streams.
            observableOfMicrollPick = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMicrollPickModel>(this, LPResRoomMicrollPickModel.class, LP_ROOM_SERVER_CLASS_MICROLL_PICK_REQ)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMicrollPick;
    }

    @Override
    public Observable<LPResRoomMicrollPickModel> getObservableOfMicrollPickNotice() {
        if (observableOfMicrollPickNotice == null) {
            observableOfMicrollPickNotice = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMicrollPickModel>(this, LPResRoomMicrollPickModel.class, LP_ROOM_SERVER_CLASS_MICROLL_PICK)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMicrollPickNotice;
    }

    @Override
    public Observable<LPResRoomMicrollStartModel> getObservableOfMicrollStart() {
        if (observableOfMicrollStart == null) {
            // Microll start, order update and end keep the emitting thread.
            observableOfMicrollStart = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMicrollStartModel>(this, LPResRoomMicrollStartModel.class, LP_ROOM_SERVER_CLASS_MICROLL_START));
        }
        return observableOfMicrollStart;
    }

    @Override
    public Observable<LPResRoomMicrollOrderUpdate> getObservableOfMicrollOrderUpdate() {
        if (observableOfMicrollOrderUpdate == null) {
            observableOfMicrollOrderUpdate = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMicrollOrderUpdate>(this, LPResRoomMicrollOrderUpdate.class, LP_ROOM_SERVER_CLASS_MICROLL_ORDER_UPDATE));
        }
        return observableOfMicrollOrderUpdate;
    }

    public Observable<LPRoomMicrollEndModel> getObservableOfMicrollEnd() {
        if (observableOfMicrollEnd == null) {
            observableOfMicrollEnd = Observable.create(new LPWSResponseOnSubscribe<LPRoomMicrollEndModel>(this, LPRoomMicrollEndModel.class, LP_ROOM_SERVER_CLASS_MICROLL_END));
        }
        return observableOfMicrollEnd;
    }

    @Override
    public Flowable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        if (observableOfMockClearCache == null) {
            // mock_clear_cache is buffered and delivered on the main thread.
            observableOfMockClearCache = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPMockClearCacheModel>(this, LPMockClearCacheModel.class, LP_ROOM_SERVER_MOCK_CLEAR_CACHE), BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMockClearCache;
    }

    @Override
    public Observable<LPSetNextStageModel> getObservableOfSetNextStage() {
        if (observableOfSetNextStage == null) {
            observableOfSetNextStage = Observable.create(new LPWSResponseOnSubscribe<LPSetNextStageModel>(this, LPSetNextStageModel.class, LP_ROOM_SERVER_SET_NEXT_STAGE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfSetNextStage;
    }

    @Override
    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply() {
        if (observableOfStuSpeakApply == null) {
            // Unlike the other getters, this one subscribes at once and forwards each model into a
            // PublishSubject. There is one underlying subscription however many callers subscribe,
            // and items that arrive before a caller subscribes are lost. There is no observeOn, so
            // delivery stays on the emitting thread.
            observableOfStuSpeakApply = PublishSubject.create();
            // This subscription is not stored in a field, so release does not dispose it.
            Observable.create(new LPWSResponseOnSubscribe<LPResRoomStuSpeakApplyModel>(this, LPResRoomStuSpeakApplyModel.class, LP_ROOM_SERVER_SPEAK_APPLY_REQ)).subscribe(new Consumer<LPResRoomStuSpeakApplyModel>() {
                @Override
                public void accept(LPResRoomStuSpeakApplyModel lpResRoomStuSpeakApplyModel) throws Exception {
                    ((PublishSubject) observableOfStuSpeakApply).onNext(lpResRoomStuSpeakApplyModel);
                }
            });
        }
        return observableOfStuSpeakApply;
    }

    @Override
    public Observable<LPResTeamInfoModel> getObservableOfTeamInfoRes() {
        if (observableOfTeamInfo == null) {
            // Team info replies and team info changes are separate streams of the same model on
            // the main thread.
            observableOfTeamInfo = Observable.create(new LPWSResponseOnSubscribe<LPResTeamInfoModel>(this, LPResTeamInfoModel.class, LP_ROOM_TEAM_INFO_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfTeamInfo;
    }

    @Override
    public Observable<LPResTeamInfoModel> getObservableOfTeamInfoChange() {
        if (observableOfTeamInfoChange == null) {
            observableOfTeamInfoChange = Observable.create(new LPWSResponseOnSubscribe<LPResTeamInfoModel>(this, LPResTeamInfoModel.class, LP_ROOM_TEAM_INFO_CHANGE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfTeamInfoChange;
    }

    @Override
    public Observable<LPResRoomLoginModel> getObservableOfJoinTeamRes() {
        if (observableOfJoinTeamRes == null) {
            // The team join reply is parsed as the login model and delivered on the main thread.
            observableOfJoinTeamRes = Observable.create(new LPWSResponseOnSubscribe<LPResRoomLoginModel>(this, LPResRoomLoginModel.class, LP_ROOM_SEVER_TEAM_JOIN_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfJoinTeamRes;
    }

    @Override
    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        if (observableOfPresenterChange == null) {
            // Presenter change and clear keep the emitting thread. The clear message is parsed as
            // the basic room model.
            observableOfPresenterChange = Observable.create(new LPWSResponseOnSubscribe<LPPresenterChangeModel>(this, LPPresenterChangeModel.class, LP_ROOM_PRESENTER_CHANGE));
        }
        return observableOfPresenterChange;
    }

    @Override
    public Observable<LPResRoomModel> getObservableOfPresenterClear() {
        if (observableOfPresenterClear == null) {
            observableOfPresenterClear = Observable.create(new LPWSResponseOnSubscribe<LPResRoomModel>(this, LPResRoomModel.class, LP_ROOM_PRESENTER_CLEAR));
        }
        return observableOfPresenterClear;
    }

    @Override
    public Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey() {
        if (observableOfPreviousSurvey == null) {
            // The survey streams have no observeOn. sendSurveyAnswer and requestPreviousSurvey are
            // the matching requests.
            observableOfPreviousSurvey = Observable.create(new LPWSResponseOnSubscribe<LPResRoomPreviousSurveyModel>(this, LPResRoomPreviousSurveyModel.class, LP_ROOM_SURVEY_PREVIOUS_RES));
        }
        return observableOfPreviousSurvey;
    }

    @Override
    public Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived() {
        if (observableOfSurveyReceived == null) {
            observableOfSurveyReceived = Observable.create(new LPWSResponseOnSubscribe<LPResRoomSurveyReceiveModel>(this, LPResRoomSurveyReceiveModel.class, LP_ROOM_SURVEY_RECEIVE));
        }
        return observableOfSurveyReceived;
    }

    @Override
    public Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic() {
        if (observableOfSurveyStatistic == null) {
            observableOfSurveyStatistic = Observable.create(new LPWSResponseOnSubscribe<LPResRoomSurveyStatisticWrapModel>(this, LPResRoomSurveyStatisticWrapModel.class, LP_ROOM_SURVEY_STATISTIC_REVEIVE));
        }
        return observableOfSurveyStatistic;
    }

    @Override
    public Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive() {
        if (observableOfGiftReceive == null) {
            // Gift receive and my-gift replies are delivered on the main thread. The second
            // answers requestMyGift.
            observableOfGiftReceive = Observable.create(new LPWSResponseOnSubscribe<LPResRoomGiftReceiveModel>(this, LPResRoomGiftReceiveModel.class, LP_ROOM_SERVER_GIFT_RECEIVE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfGiftReceive;
    }

    public Observable<LPResRoomMyGiftModel> getObservableOfMyGift() {
        if (observableOfMyGift == null) {
            observableOfMyGift = Observable.create(new LPWSResponseOnSubscribe<LPResRoomMyGiftModel>(this, LPResRoomMyGiftModel.class, LP_ROOM_SERVER_MY_GIFT_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMyGift;
    }

    @Override
    public Observable<LPStopStreamModel> getObservableOfStopStream() {
        if (observableOfStopStream == null) {
            // stop_stream is delivered on the main thread.
            observableOfStopStream = Observable.create(new LPWSResponseOnSubscribe<LPStopStreamModel>(this, LPStopStreamModel.class, LP_ROOM_STOP_STREAM)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfStopStream;
    }

    @Override
    public Observable<LPResRoomLinkTypeChangeModel> getObservableOfLinkTypeChange() {
        if (observableOfLinkTypeChange == null) {
            // Link type changes keep the emitting thread.
            observableOfLinkTypeChange = Observable.create(new LPWSResponseOnSubscribe<LPResRoomLinkTypeChangeModel>(this, LPResRoomLinkTypeChangeModel.class, LP_ROOM_LINK_TYPE_CHANGE));
        }
        return observableOfLinkTypeChange;
    }

    public Observable<LPResRoomLoginModel> getObservableOfLogin() {
        if (observableOfLogin == null) {
            // login_res is still delivered here, to its listener, even though onMessage keeps it
            // from the JS notifier. There is no thread switch.
            observableOfLogin = Observable.create(new LPWSResponseOnSubscribe<LPResRoomLoginModel>(this, LPResRoomLoginModel.class, LP_ROOM_SERVER_LOGIN_RES));
        }
        return observableOfLogin;
    }

    public void requestMyGift() {
        JsonObject object = new JsonObject();
        // Each request builds a fresh JsonObject, so common parameters merged by sendRequest never
        // leak between messages.
        object.addProperty("message_type", LP_ROOM_SERVER_MY_GIFT_REQ);
        sendRequest(object);
    }

    @Override
    public void requestUserState(String userNumber) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_USER_STATE_REQ);
        // The user number is the only field besides message_type and the common parameters.
        object.addProperty("user_number", userNumber);
        sendRequest(object);
    }

    @Override
    public void requestUserMore(int start) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_USER_MORE_REQ);
        // The start argument travels under the key count. For example, start 20 is sent as
        // "count": 20.
        object.addProperty("count", start);
        sendRequest(object);
    }

    @Override
    public void requestUserActive() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_USER_ACTIVE_REQ);
        sendRequest(object);
    }

    @Override
    public void requestClassEnd() {
        JsonObject object = new JsonObject();
        // Class end and start are bare triggers. Their results arrive as class_end and class_start
        // on the main-thread streams.
        object.addProperty("message_type", LP_ROOM_SERVER_CLASS_END_REQ);
        sendRequest(object);
    }

    @Override
    public void requestClassStart() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_CLASS_START_REQ);
        sendRequest(object);
    }

    @Override
    public void sendSwitchToBackgroundEvent() {
        JsonObject object = new JsonObject();
        // Sent as switch_to_background with clear_stage true.
        object.addProperty("message_type", LP_ROOM_SWITCH_TO_BACKGROUND);
        object.addProperty("clear_stage", true);    //清理上台状态
        sendRequest(object);
    }

    public void requestServiceCall(String userNumber, String userId, String classId) {
        JsonObject object = new JsonObject();
        // Sends user number, class id and user id. The reply arrives on
        // getObservableOfCallService.
        object.addProperty("message_type", LP_ROOM_SERVER_CALL_SERVICE_REQ);
        object.addProperty("user_number", userNumber);
        object.addProperty("class_id", classId);
        object.addProperty("user_id", userId);
        sendRequest(object);
    }

    @Override
    public void requestStageUserList() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SEVER_STAGE_LIST_REQ);
        sendRequest(object);
    }

    @Override
    public void requestForbidChat(LPUserModel userFrom, LPUserModel userTo, long time) {
        // The forbid model is filled from the arguments and serialised whole, and the trigger type
        // is added on top. time goes into duration unchanged.
        LPRoomForbidChatModel lpRoomForbidChatModel = new LPRoomForbidChatModel();
        lpRoomForbidChatModel.duration = time;
        lpRoomForbidChatModel.from = userFrom;
        lpRoomForbidChatModel.to = userTo;

        JsonObject object = LPJsonUtils.toJsonObject(lpRoomForbidChatModel);
        object.addProperty("message_type", LP_ROOM_SERVER_FORBID_CHAT_TRIGGER);
        sendRequest(object);
    }

    @Override
    public void requestNotice() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_NOTICE_REQ);
        sendRequest(object);
    }

    @Override
    public void requestNoticeChange(String content, String link) {
        JsonObject object = new JsonObject();
        // Content and link are sent as given, and a null link becomes a JSON null.
        object.addProperty("message_type", LP_ROOM_SERVER_NOTICE_CHANGE_REQ);
        object.addProperty("content", content);
        object.addProperty("link", link);
        sendRequest(object);
    }

    @Override
    public void requestDocAll() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_DOC_ALL_REQ);
        sendRequest(object);
    }

    @Override
    public void requestBroadcastCache(String key) {
        JsonObject object = new JsonObject();
        // The key selects which cached broadcast the reply on broadcast_cache_res carries.
        object.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_CACHE_REQ);
        object.addProperty("key", key);
        sendRequest(object);
    }

    @Override
    public void requestBroadcastSend(String key, JsonElement value, boolean cache, boolean all) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);
        object.addProperty("key", key);
        object.add("value", value);
        // Gson's JsonParser reads this text leniently, so unquoted keys are accepted. With cache
        // true and all false, the text {cache: true, all: false} becomes
        // {"cache":true,"all":false}.
        JsonElement options = LPJsonUtils.jsonParser.parse("{cache: " + cache + ", all: " + all + "}");
        object.add("options", options);
        sendRequest(object);
    }

    @Override
    public void requestStartTalkMediaPublish(LPMediaModel lpMediaModel) {
        // The type is written into the caller's model before serialisation, so the model passed in
        // keeps common_media_publish_trigger afterwards. type chant is added only to the JSON.
        lpMediaModel.messageType = LP_ROOM_SERVER_COMMON_MEDIA_PUBLISH_TRIGGER;
        JsonObject object = LPJsonUtils.toJsonObject(lpMediaModel);
        object.addProperty("type", "chant");
        sendRequest(object);
    }

    @Override
    public void requestMediaPublish(LPMediaModel lpMediaModel) {
        // As with the republish below, the caller's model is changed in place before it is
        // serialised.
        lpMediaModel.messageType = LP_ROOM_SERVER_MEDIA_PUBLISH_TRIGGER;
        sendRequest(LPJsonUtils.toJsonObject(lpMediaModel));
    }

    @Override
    public void requestMediaRepublish(LPMediaModel lpMediaModel) {
        lpMediaModel.messageType = LP_ROOM_SERVER_MEDIA_REPUBLISH_TRIGGER;
        sendRequest(LPJsonUtils.toJsonObject(lpMediaModel));
    }

    @Override
    public void requestDocDel(String docId) {
        JsonObject object = new JsonObject();
        // Only the document id is sent. The deletion arrives back on the doc_del stream.
        object.addProperty("message_type", LP_ROOM_SERVER_DOC_DEL_REQ);
        object.addProperty("doc_id", docId);
        sendRequest(object);
    }

    public void requestDocLibraryList() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_DOC_LIBRARY_LIST_REQ);
        sendRequest(object);
    }

    public void requestDocAttach(LPResRoomDocLibraryListModel.LPAttachDocModel docModel) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_DOC_ATTACH_REQ);
        // The attached document model is nested under doc. Detach below uses the same shape with
        // doc_detach_req.
        object.add("doc", LPJsonUtils.toJsonObject(docModel));
        sendRequest(object);
    }

    public void requestDocDetach(LPResRoomDocLibraryListModel.LPAttachDocModel docModel) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_DOC_DETACH_REQ);
        object.add("doc", LPJsonUtils.toJsonObject(docModel));
        sendRequest(object);
    }

    @Override
    public void requestTeamInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_TEAM_INFO_REQ);
        sendRequest(object);
    }

    @Override
    public void joinTeam(String teamId) {
        JsonObject object = new JsonObject();
        // The team id is the only payload. The reply arrives on getObservableOfJoinTeamRes.
        object.addProperty("message_type", LP_ROOM_SEVER_TEAM_JOIN_REQ);
        object.addProperty("team_id", teamId);
        sendRequest(object);
    }

    @Override
    public void requestDocAdd(LPDocumentModel lpDocumentModel) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_DOC_ADD_REQ);

        // The document is serialised and its id field removed before it is nested under doc, so an
        // id set on the local model is not sent with doc_add_trigger.
        JsonObject objectDoc = LPJsonUtils.toJsonObject(lpDocumentModel);
        objectDoc.remove("id");
        object.add("doc", objectDoc);

        sendRequest(object);
    }

    @Override
    public void requestPageChange(String docId, int page) {
        JsonObject object = new JsonObject();
        // The document id and page number travel together. The confirmed change comes back as
        // page_change.
        object.addProperty("message_type", LP_ROOM_SERVER_PAGE_CHANGE_REQ);
        object.addProperty("doc_id", docId);
        object.addProperty("page", page);
        sendRequest(object);
    }

    @Override
    public void requestShapeAll(String docId, int page) {
        JsonObject object = new JsonObject();
        // Same fields as a page change, but this asks for all shapes on that page. They arrive on
        // getObservableOfShapeAll.
        object.addProperty("message_type", LP_ROOM_SERVER_SHAPE_ALL_REQ);
        object.addProperty("doc_id", docId);
        object.addProperty("page", page);
        sendRequest(object);
    }

    /**
     * 学生画笔鉴权
     *
     * @param classId
     * @param userId
     * @param shape
     */
    @Override
    public void requestBrushAuthAdd(String classId, String userId, LPGraffitiShapeModel shape) {
        // The student brush add sends class id, user id and the serialised shape under
        // stu_shape_add_trigger. The update below has the same layout with a Shape.
        JsonObject object = new JsonObject();
        object.addProperty("class_id", classId);
        object.addProperty("user_id", userId);
        object.add("shape", LPJsonUtils.toJsonObject(shape));
        object.addProperty("message_type", LP_ROOM_STU_SHAPE_ADD_TRIGGER);
        sendRequest(object);
    }

    /**
     * 学生画笔删除
     *
     * @param classId
     * @param userId
     * @param shapeNumbers
     */
    @Override
    public void requestBrushAuthDelete(String classId, String userId, String[] shapeNumbers) {
        JsonObject object = new JsonObject();
        object.addProperty("class_id", classId);
        object.addProperty("user_id", userId);
        // The shape numbers go out as a JSON array. An empty array still sends the message with no
        // numbers.
        object.add("shape_numbers", LPJsonUtils.toJsonArray(shapeNumbers));
        object.addProperty("message_type", LP_ROOM_STU_SHAPE_DELETE_TRIGGER);
        sendRequest(object);
    }

    /**
     * 学生画笔更新
     *
     * @param classId
     * @param userId
     * @param shape
     */
    @Override
    public void requestBrushAuthUpdate(String classId, String userId, Shape shape) {
        JsonObject object = new JsonObject();
        object.addProperty("class_id", classId);
        object.addProperty("user_id", userId);
        object.add("shape", LPJsonUtils.toJsonObject(shape));
        object.addProperty("message_type", LP_ROOM_STU_SHAPE_UPDATE_TRIGGER);
        sendRequest(object);
    }

    /**
     * 学生画笔鉴权获取
     *
     * @param classId
     * @param userId
     */
    @Override
    public void requestBrushAuthInfo(String classId, String userId) {
        // Only class and user id go out. The reply arrives on getObservableOfBrushAuthInfo.
        JsonObject object = new JsonObject();
        object.addProperty("class_id", classId);
        object.addProperty("user_id", userId);
        object.addProperty("message_type", LP_ROOM_BRUSH_AUTH_INFO_REQ);
        sendRequest(object);
    }

    @Override
    public void requestShapeDel(LPResRoomShapeDelModel shapeGroupModel) {
        // The caller's delete model is serialised as the body, and the trigger type is added after
        // so it takes the message_type slot.
        JsonObject object = LPJsonUtils.toJsonObject(shapeGroupModel);
        object.addProperty("message_type", LP_ROOM_SERVER_SHAPE_DEL_TRIGGER);
        sendRequest(object);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel shapeSpModel) {
        // Same pattern as the delete: the model is the body and shape_add_trigger is its type.
        JsonObject object = LPJsonUtils.toJsonObject(shapeSpModel);
        object.addProperty("message_type", LP_ROOM_SERVER_SHAPE_ADD_TRIGGER);
        sendRequest(object);
    }

    public void requestUserLinkFeedback(String from, String to, JsonObject data) {
        JsonObject object = new JsonObject();
        // command_type link_feedback is written into the caller's data object itself before it is
        // nested, so the caller sees that field afterwards.
        data.addProperty("command_type", "link_feedback");
        object.add("data", data);
        object.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        object.addProperty("from", from);
        object.addProperty("to", to);
        sendRequest(object);
    }

    public void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel linkInfoModel, String from, String userNumber) {
        // The command type is stored on the caller's model before serialisation, so the data
        // carries command_type link_info_res and is routed as command_send_result from from to
        // userNumber.
        linkInfoModel.setCommand_type(LP_ROOM_SERVER_LINK_INFO_RES);
        JsonObject object = new JsonObject();
        JsonElement data = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(linkInfoModel));
        object.add("data", data);
        object.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        object.addProperty("from", from);
        object.addProperty("to", userNumber);
        sendRequest(object);
    }

    public void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel runtimeInfoModel, String from, String userNumber) {
        // Same routing as the link info reply, but command_type is runtime_info_res. Field order
        // in the object differs, which does not change its meaning as JSON.
        runtimeInfoModel.setCommand_type(LP_ROOM_SERVER_RUNTIME_INFO_RES);
        JsonObject object = new JsonObject();
        JsonElement data = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(runtimeInfoModel));
        object.add("data", data);
        object.addProperty("from", from);
        object.addProperty("to", userNumber);
        object.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        sendRequest(object);
    }

    @Override
    public void responseRollCall() {
        // A bare roll_call_res, sent with only the common parameters.
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_ROLL_CALL_RES);
        sendRequest(object);
    }

    /**
     * 多合一发送信令。k-v封装好
     * 避免管理过多接口
     *
     * @param request
     */
    @Override
    public void sendCommonRequest(String request) {
        // The caller's JSON text is parsed and sent through the JsonObject path, so common
        // parameters are merged into it. The caller must supply message_type.
        JsonObject requestJson = LPJsonUtils.toJsonObject(request);
        sendRequest(requestJson);
    }

    @Override
    public void requestRecordCourse(boolean apply) {
        // The record request is a broadcast_send whose options set all and cache to true. value
        // flags is_sdk and a status of 1 to apply or 0 to cancel.
        LPCloudRecordModel model = new LPCloudRecordModel();
        model.options = new LPCloudRecordModel.LPRecordOptionModel();
        model.value = new LPCloudRecordModel.LPRecordValueModel();

        model.options.all = true;
        model.options.cache = true;

        model.value.is_sdk = true;
        model.value.status = apply ? 1 : 0;

        // The model is serialised before message_type is added, so the broadcast type is present
        // whatever the model holds.
        JsonObject object = LPJsonUtils.toJsonObject(model);
        object.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);
        sendRequest(object);
    }

    @Override
    public void responseStuSpeakApply(LPUserModel user, boolean agree) {
        JsonObject object = new JsonObject();
        object.add("user", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(user)));
        // Agreeing sends speak_state 0 and refusing sends 1, the opposite of what a true/false
        // flag might suggest.
        if (agree) {
            object.addProperty("speak_state", 0);
        } else {
            object.addProperty("speak_state", 1);
        }
        object.addProperty("message_type", LP_ROOM_SERVER_SPEAK_APPLY_RES);
        sendRequest(object);
    }

    @Override
    public void requestStuSpeakApply(LPUserModel from) {
        JsonObject object = new JsonObject();
        // The applying user is nested under from, and the same type is listened for by
        // getObservableOfStuSpeakApply.
        object.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(from)));
        object.addProperty("message_type", LP_ROOM_SERVER_SPEAK_APPLY_REQ);
        sendRequest(object);
    }

    @Override
    public void requestUserHandsUp(String fromUserNumber) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SEVER_HANDS_UP_REQ);
        // The argument named fromUserNumber is sent under the key user_id.
        object.addProperty("user_id", fromUserNumber);
        sendRequest(object);
    }

    @Override
    public void requestUserHandsUpCancel(String fromUserNumber) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SEVER_HANDS_UP_CANCEL);
        object.addProperty("user_id", fromUserNumber);
        sendRequest(object);
    }

    @Override
    public void requestAudioMuteCache(String liveId, String userNum) {
        JsonObject object = new JsonObject();
        // Sends audio_mute_req with only the common parameters added. The reply is read by
        // getObservableOfMuteCache.
        object.addProperty("message_type", LP_ROOM_SEVER_AUDIO_MUTE_REQ);
        sendRequest(object);
    }

    @Override
    public void requestWorkShopForbidAll(String who_control_type, Boolean mute) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SEVER_TEAM_MEMBER_CONTROL);
        // The caller chooses the property name. For a key k and mute true, the message carries
        // "k": true next to team_member_control, and a null mute becomes JSON null.
        object.addProperty(who_control_type, mute);
        sendRequest(object);
    }

    @Override
    public void requestWorkShopForbidOne(LPReqTeamInfoForbidOneModel model) {
        // The forbid-one model is nested under action, so it is told apart from forbid-all and
        // leader switch by that field.
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SEVER_TEAM_MEMBER_CONTROL);
        object.add("action", LPJsonUtils.toJsonObject(model));
        sendRequest(object);
    }

    @Override
    public void requestWorkShopLeaderSwitch(String toUserNum) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SEVER_TEAM_MEMBER_CONTROL);
        // The leader switch is the third team_member_control variant, marked by team_leader.
        object.addProperty("team_leader", toUserNum);
        sendRequest(object);
    }

    @Override
    public void requestGiftSend(LPResRoomGiftReceiveModel giftModel) {
        // The gift model is serialised as the body. Any message_type it holds is replaced by
        // gift_send.
        JsonObject object = LPJsonUtils.toJsonObject(giftModel);
        object.remove("message_type");
        object.addProperty("message_type", LP_ROOM_SERVER_GIFT_SEND_REQ);
        sendRequest(object);
    }

    @Override
    public void requestStuMicrollApply(LPUserModel userModel, int orderNumber) {
        JsonObject object = new JsonObject();
        object.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel)));
        // orderNumber travels as continuation, next to the applying user nested under from.
        object.addProperty("continuation", orderNumber);
        object.addProperty("message_type", LP_ROOM_SERVER_MICROLL_APPLY_REQ);
        sendRequest(object);
    }

    @Override
    public void requestStuMicrollApplyCancel(LPUserModel userModel) {
        JsonObject object = new JsonObject();
        object.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel)));
        object.addProperty("message_type", LP_ROOM_SERVER_CALL_MICROLL_CANCEL_REQ);
        sendRequest(object);
    }

    @Override
    public void requestStuMicrollPick(LPUserModel model, int action, int mode) {
        JsonObject object = new JsonObject();
        // Only the user's number is taken from the model. action becomes code and mode is sent as
        // given, under type microll_pick_res.
        object.addProperty("student_num", model.getNumber());
        object.addProperty("code", action);
        object.addProperty("mode", mode);
        object.addProperty("message_type", LP_ROOM_SERVER_MICROLL_PICK_RES);
        sendRequest(object);
    }

    @Override
    public void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel windowControlModel) {
        // The control model is the body and the trigger type is added on top.
        JsonObject object = LPJsonUtils.toJsonObject(windowControlModel);
        object.addProperty("message_type", LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_TRIGGER);
        sendRequest(object);
    }

    @Override
    public void sendQuizReq(String quizNumber) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_QUIZ_REQ);
        // The quiz number is sent under the key user_number.
        object.addProperty("user_number", quizNumber);
        sendRequest(object);
    }

    @Override
    public void sendQuizSubmit(String data) {
        // The submission text bypasses the JsonObject path. Only class_id and user_id are spliced
        // in by sendRequestOrigin, not the other common parameters.
        sendRequestOrigin(data);
    }

    @Override
    public void requestPreviousSurvey(String timestamp) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SURVEY_PREVIOUS_REQ);
        // The timestamp string is sent under the key number.
        object.addProperty("number", timestamp);
        sendRequest(object);
    }

    @Override
    public void sendRemoteControl(String studentNum, boolean audio, boolean video) {
        JsonObject object = new JsonObject();
        // This is the student's reply to remote control, with its audio and video states as
        // booleans under user_id.
        object.addProperty("message_type", LP_ROOM_SERVER_MEDIA_REMOTE_RES);
        object.addProperty("user_id", studentNum);
        object.addProperty("audio_on", audio);
        object.addProperty("video_on", video);
        sendRequest(object);
    }

    @Override
    public void sendSpeakInviteRes(int confirm) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SERVER_SPEAK_INVITE_RES);
        // The confirm value is sent unchanged. Its meaning is set by the receiver.
        object.addProperty("confirm", confirm);
        sendRequest(object);
    }

    @Override
    public void sendSurveyAnswer(LPSurveyAnswerModel model) {
        JsonObject object = new JsonObject();
        object.addProperty("message_type", LP_ROOM_SURVEY_SEND_ANSWER);
        // The answer model is nested under survey_list.
        object.add("survey_list", LPJsonUtils.toJsonObject(model));
        sendRequest(object);
    }

    public void sendRequest(JsonObject object) {
        try {
            // Common parameters are added after the caller's fields, and Gson's addProperty
            // replaces an existing key, so a common parameter wins over a message field of the
            // same name.
            if (mCommonParams != null) {
                for (String key : mCommonParams.keySet()) {
                    Object value = mCommonParams.get(key);
                    // Only String, Boolean, Integer and Long values are merged. A value of any
                    // other type, including null, is skipped without notice.
                    if (value instanceof String) {
                        object.addProperty(key, String.valueOf(value));
                    } else if (value instanceof Boolean) {
                        object.addProperty(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        object.addProperty(key, (Number) value);
                    } else if (value instanceof Long) {
                        object.addProperty(key, (Number) value);
                    }
                }
            }

            // This calls the String overload, which does the duplicate-login pruning, the socket
            // write and the echo into replaySubjectOfAllNotify.
            sendRequest(LPJsonUtils.toString(object));
            // 日志中不输出登录 token
            String logContent = object.has("token") ? "[token hidden]" : LPJsonUtils.toString(object);
            Log.i("LPRoomSever", "--------------->" + logContent + "---ok---");
        } catch (Exception e) {
            // Any exception from merging or sending is logged and swallowed, so callers get no
            // signal that a send failed.
            LPLogger.e(e);
        }
    }

    private void sendRequestOrigin(String object) {
        try {
            // Before setInitCommonParams the map is null and the text is sent unchanged. After it
            // the map is never null, so the ids are always added, as empty strings when the keys
            // are absent.
            if (mCommonParams != null) {
                String userId = "";
                if (mCommonParams.containsKey("user_id")) {
                    userId = mCommonParams.get("user_id").toString();
                }
                String classId = "";
                if (mCommonParams.containsKey("class_id")) {
                    classId = mCommonParams.get("class_id").toString();
                }
                // 在末尾的 } 之前追加 class_id 和 user_id
                String toUserInfo = ",\"class_id\":\"" + classId + "\",\"user_id\":\"" + userId + "\"" + "}";
                // This assumes the text ends in the closing brace of an object. "{\"a\":1}" with
                // class 7 and user 9 becomes {"a":1,"class_id":"7","user_id":"9"}. An empty string
                // makes substring throw, which the catch logs, and nothing is sent.
                object = object.substring(0, object.length() - 1) + toUserInfo;
            }
            // The spliced text goes straight to the String overload, without the common-parameter
            // merge of the JsonObject path.
            sendRequest(object);
        } catch (Exception e) {
            LPLogger.e(e);
        }
    }

    @Override
    public void sendClassTime(long start, long end) {
        JsonObject object = new JsonObject();
        // The class start and end times go out as a broadcast under the key class_time.
        object.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);
        object.addProperty("key", "class_time");
        // This is parsed leniently like the broadcast options. start 1000 and end 2000 give
        // {"start":1000,"end":2000}.
        object.add("value", LPJsonUtils.jsonParser.parse("{start: " + start + ", end: " + end + "}"));
        sendRequest(object);
    }

    public void sendRequest(String request) {
        // The client's queued requests are scanned before the new text is written.
        Iterator<BJMessageBody> iterator = wsClient.getRequestQueue().iterator();
        while (iterator.hasNext()) {
            BJMessageBody messageBody = iterator.next();
            // An entry is removed only when it equals this text and this text contains login_req,
            // so repeating an identical login does not leave older copies in the queue. The
            // contains test matches any text holding that substring, not only the message_type
            // field.
            if (messageBody.getContent().equals(request) && request.contains(LP_ROOM_SERVER_LOGIN_REQ)) {
                iterator.remove();
            }
        }
        // 日志中不输出登录 token
        LPLogger.i("signal" + (request.contains("\"token\"") ? "[token hidden]" : request));
        // The message is handed to the WebSocket client after pruning, so the newest identical
        // login is the one kept.
        wsClient.sendMessage(request);
        // Outgoing texts are recorded in the same replay stream as incoming ones, after the
        // hand-off to the client.
        replaySubjectOfAllNotify.onNext(request);
    }

    public void setInitCommonParams(HashMap<String, Object> objectHashMap) {
        // A null argument stores an empty map, which still makes sendRequestOrigin add empty
        // class_id and user_id. A non-null map is kept by reference, so the caller's later changes
        // affect the following sends.
        if (objectHashMap == null)
            mCommonParams = new HashMap<>();
        else
            mCommonParams = objectHashMap;
    }
}
