/*
 * Sends Hubble click events for a live room, building each payload from a shared base map plus
 * keys for that event. fillBaseParams clears and refills the inherited baseParams from the SDK
 * context, the room numbers and the class values stored by setClazzId. Most report methods call it
 * first and then add their own keys. The filled map is then copied, either into a fresh HashMap or
 * into the shared reportParams by getHashMap, before HubbleStatisticsSDK.onEvent. Many methods
 * also pass the payload text to the debug view model, while several reports skip the base map and
 * build a small map of their own.
 */
package com.zenberix.livecore.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GTLPHubbleManager extends LPHubbleManager {
  /**
   * Class, sub-class and live room type, set together by setClazzId; until then fillBaseParams
   * sends them as empty strings and onMicrollEvent sends null.
   */
  private String clazzId;
  private String subClazzId;
  private String liveRoomType;

  public GTLPHubbleManager(Context context, LPSDKContext sdkContext) {
    super(context, sdkContext);
  }

  /**
   * Returns "1" when the current room number equals the big room number, else "2"; in this class
   * only onMicrollEvent uses it.
   */
  private String getCurClassType() {
    String classType = "2";
    if (getCurRoomNumber().equals(getBigRoomNumber())) {
      classType = "1";
    }
    return classType;
  }

  /**
   * Clears the inherited reportParams and copies every base entry into it, so each call returns
   * the same map object holding only the latest contents.
   */
  private HashMap<String, String> getHashMap(ConcurrentHashMap<String, String> baseParams) {
    reportParams.clear();
    for (Map.Entry<String, String> entry : baseParams.entrySet()) {
      reportParams.put(entry.getKey(), entry.getValue());
    }
    return reportParams;
  }

  @Override
  protected void fillBaseParams() {
    if (baseParams != null) {
      // Clearing first drops keys a previous report added, such as camera_switch or thickness, so
      // each report starts from the base set alone. The null-to-empty guards below keep nulls out
      // of this ConcurrentHashMap, whose put rejects them with NullPointerException.
      baseParams.clear();
      if (TextUtils.isEmpty(lpsdkContext.getPartnerId())) {
        baseParams.put("partner_id", "");
      } else {
        baseParams.put("partner_id", lpsdkContext.getPartnerId());
      }
      baseParams.put("user_number", TextUtils.isEmpty(String.valueOf(lpsdkContext.getCurrentUser().number)) ? "" : String.valueOf(lpsdkContext.getCurrentUser().number));
      baseParams.put("client_type", "4");
      // Milliseconds since the epoch, taken at each fill, so every report carries its own send
      // time.
      baseParams.put("time", String.valueOf(new Date().getTime()));
      baseParams.put("device_id", getDid() == null ? "" : getDid());
      baseParams.put("isPad", isPad(context) ? "1" : "0");
      baseParams.put("app_version", getAppVersionName());
      baseParams.put("sdk_version", lpsdkContext.getVersion());
      baseParams.put("live_room_type", liveRoomType == null ? "" : liveRoomType);
      baseParams.put("clazz_number", clazzId == null ? "" : clazzId);
      baseParams.put("sub_clazz_number", subClazzId == null ? "" : subClazzId);
      baseParams.put("clazz_lesson_number", lessonNumber == null ? "" : lessonNumber);
      baseParams.put("type", "1");
      // In the MENTORING template the sub room number fills both cur_room_number and room_number,
      // sub_room_number is empty and class_type is "1". Otherwise the current, big and sub room
      // numbers are sent separately with class_type "2".
      if(LiveSDK.templateType == LPConstants.ClassTemplateType.MENTORING){
        baseParams.put("cur_room_number", getSubRoomNumber());
        baseParams.put("room_number", getSubRoomNumber());
        baseParams.put("sub_room_number", "");
        baseParams.put("class_type", "1");
      } else {
        baseParams.put("cur_room_number", getCurRoomNumber());
        baseParams.put("room_number", getBigRoomNumber());
        baseParams.put("sub_room_number", getSubRoomNumber());
        baseParams.put("class_type", "2");
      }
      baseParams.put("user_role", "0");
      baseParams.put("fid", "");
      baseParams.put("user_id", TextUtils.isEmpty(lpsdkContext.getCurrentUser().userId) ? "" : String.valueOf(lpsdkContext.getCurrentUser().userId));
      // watch_number falls back to an empty string when no teacher user is known.
      if (lpsdkContext.getTeacherUser() != null) {
        baseParams.put("watch_number", lpsdkContext.getTeacherUser().getNumber());
      } else {
        baseParams.put("watch_number", "");
      }
    }
  }

  /**
   * 上报控制台相机点击埋点
   *
   * @param cameraFocus  --相机开关状态
   */
  @Override
  public void onCameraEventReport(String hubbleEventId, int cameraFocus) {
    fillBaseParams();
    if (lpsdkContext == null) return;
    // These puts overwrite room_number with the sub room number and user_number with
    // getUserNumber(), replacing what fillBaseParams set.
    baseParams.put("room_number", getSubRoomNumber());
    baseParams.put("play_type", "1");
    baseParams.put("user_number", getUserNumber());
    baseParams.put("camera_switch", String.valueOf(cameraFocus));

    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", getHashMap(baseParams));
    // The debug view model receives baseParams as text, which holds the same entries as the map
    // just sent.
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseParams.toString());
  }

  @Override
  public void onCameraOpenTimeReport(String hubbleEventId, String cameraOpenNum) {
    fillBaseParams();
    // A copy is sent here, so the event keys stay out of baseParams and the shared reportParams is
    // left untouched.
    HashMap<String, String> hashMaps = new HashMap<>(baseParams);
    hashMaps.put("play_type", "1");
    hashMaps.put("event_id", hubbleEventId);
    hashMaps.put("time_length", cameraOpenNum);
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", hashMaps);
    if (lpsdkContext == null) return;
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(hashMaps.toString());
  }

  @Override
  public void onClickReport(int eventId) {
    // Forwards to onClickReport(String) with the id written in decimal; for example 42 becomes
    // "42".
    onClickReport(String.valueOf(eventId));
  }

  /**
   * 上报画笔客户端事件
   *
   * @param value -- 画笔粗细、色彩名称或相机开关
   * @param type  -- 1 画笔粗细，2 色彩，3 相机
   */
  @Override
  public void onDrawBoardClickReport(String hubbleEventId, String value, int type) {
    fillBaseParams();
    baseParams.put("play_type", "1");
    baseParams.put("event_id", hubbleEventId);
    // Only types 1, 2 and 3 add a key. Type 2 with value "red" adds color_block=red, while any
    // other type sends just the base keys plus play_type and event_id.
    if (type == 1) {
      baseParams.put("thickness", value);
    } else if (type == 2) {
      baseParams.put("color_block", value);
    } else if (type == 3) {
      baseParams.put("camera_switch", value);
    }
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", getHashMap(baseParams));
    if (lpsdkContext == null) return;
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseParams.toString());
  }

  /**
   * 互动内嵌链接状态埋点上报
   *
   * @param bizModel 互动类型
   * @param iframeId 链接id
   * @param sender   消息来源，内部还是服务器
   */
  @Override
  public void onIframeFootMarkReport(String bizModel, String iframeId, LPHubbleManager.SenderType sender) {
    fillBaseParams();
    HashMap<String, String> hashMaps = new HashMap<>(baseParams);
    // Both branches send primary_action "<bizModel>_server_push"; only secondary_action differs.
    // For example, bizModel "vote" from the server gives "vote_sdk_received", and from any other
    // sender gives "vote_sdk_push".
    if (sender == SenderType.Server) {
      hashMaps.put("primary_action", bizModel + "_server_push");
      hashMaps.put("secondary_action", bizModel + "_sdk_received");
    } else {
      hashMaps.put("primary_action", bizModel + "_server_push");
      hashMaps.put("secondary_action", bizModel + "_sdk_push");
    }
    hashMaps.put("detail_action", "-");
    hashMaps.put("action_source", "SDK");
    hashMaps.put("target_id", iframeId);
    // This report is sent under a fixed event id and, unlike most reports here, does not notify
    // the debug view model.
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), "6182011583293440", "",
            hashMaps);
  }

  /**
   * 微弹屏埋点
   *
   * @param bizQuestionId -- 后台微弹屏id
   */
  @Override
  public void onMicrollEvent(String bizQuestionId, String rollingType, String hubbleEventId) {
    // The map is built without fillBaseParams, so base keys such as partner_id and time are
    // absent. A plain HashMap also accepts the null lesson or class values that the base map could
    // not hold.
    HashMap<String, String> hashMaps = new HashMap<>();
    hashMaps.put("room_number", getBigRoomNumber());
    hashMaps.put("sub_room_number", getSubRoomNumber());
    hashMaps.put("clazz_lesson_number", lessonNumber);
    hashMaps.put("user_number", getUserNumber());
    hashMaps.put("microll_id", bizQuestionId);
    hashMaps.put("biz_question_id", bizQuestionId);
    hashMaps.put("rolling_type", rollingType);
    hashMaps.put("cur_class_type",getCurClassType());
    // session_id comes from the room listener's current session.
    hashMaps.put("session_id", lpsdkContext.getRoomListener().getSession());
    hashMaps.put("clazz_number", clazzId);
    hashMaps.put("sub_clazz_number", subClazzId);
    hashMaps.put("live_room_type", liveRoomType);
    // subclazz_team_number carries the app group id from the base class.
    hashMaps.put("subclazz_team_number", getAppGroupId());
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", hashMaps);
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(hashMaps.toString());
  }

  /**
   * 权限弹框点击后上报
   *
   * @param hubbleEventId
   */
  @Override
  public void onPermissionDialogClickReport(String hubbleEventId) {
    fillBaseParams();
    baseParams.put("play_type", "1");
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", getHashMap(baseParams));
    if (lpsdkContext == null) return;
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseParams.toString());
  }

  /**
   * 上台举手
   *
   * @param hubbleEventId
   */
  @Override
  public void onStageHandsUpClickReport(String hubbleEventId) {
    fillBaseParams();
    baseParams.put("play_type", "1");
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", getHashMap(baseParams));
    if (lpsdkContext == null) return;
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseParams.toString());
  }

  /**
   * 连接主播间上报
   */
  @Override
  public void onStartTalkClickReport(String hubbleEventId) {
    // Any exception thrown while reading the context or sending is printed and swallowed, so the
    // click report never fails for the caller.
    try {
      if (lpsdkContext == null) return;
      // Payload keys go into a fresh map; biz_question_id is the value last given to
      // setStartTalkQuestionId.
      HashMap<String, String> customParams = new HashMap<>();
      customParams.put("room_number", getBigRoomNumber());
      customParams.put("sub_room_number", getSubRoomNumber());
      baseParams.put("cur_room_number", TextUtils.isEmpty(String.valueOf(lpsdkContext.getRoomInfo().roomId)) ? "" : String.valueOf(lpsdkContext.getRoomInfo().roomId));
      customParams.put("user_number", lpsdkContext.getCurrentUser().number);
      customParams.put("play_type", "1");
      customParams.put("clazz_lesson_number", lessonNumber);
      customParams.put("biz_question_id", questionId);
      customParams.put("event_id", hubbleEventId);
      HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", customParams);
      lpsdkContext.getDebugVM().notifyHubbleDataAdded(customParams.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setLessonNumber(String lessonNumber) {
    // Stored in the inherited field that fillBaseParams and several reports send as
    // clazz_lesson_number.
    this.lessonNumber = lessonNumber;
  }

  /**
   * 家长会点击送币上报
   * @param hubbleEventId
   */
  public void parentMeetingSendCoinReport(String hubbleEventId) {
    HashMap<String, String> customParams = new HashMap<>();
    // Unlike the other room reports, room_number here is the current room rather than the big
    // room, and no base keys or debug notification are included.
    customParams.put("room_number", getCurRoomNumber());
    customParams.put("user_number", getUserNumber());
    customParams.put("sub_room_number", getSubRoomNumber());
    customParams.put("clazz_lesson_number", lessonNumber == null ? "" : lessonNumber);

    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "",
            customParams);
  }

  @Override
  public void setStartTalkQuestionId(String questionId) {
    // Stored for onStartTalkClickReport, which sends it as biz_question_id.
    this.questionId = questionId;
  }

  /**
   * fillBaseParams reads these at each fill, so a call affects only reports sent afterwards.
   */
  public void setClazzId(String clazzId, String subClazzId, String liveRoomType) {
    this.clazzId = clazzId;
    this.subClazzId = subClazzId;
    this.liveRoomType = liveRoomType;
  }

  /**
   * 学习室进入上报
   * @param hubbleEventId
   */
  public void studyRoomReport(String hubbleEventId){
    HashMap<String, String> customParams = new HashMap<>();
    // live_id carries the current room number; no base keys or debug notification are included.
    customParams.put("live_id", getCurRoomNumber());
    customParams.put("user_number", getUserNumber());
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", customParams);

  }

  /**
   * 上报直播间时间统计
   */
  public void liveRoomTimeCountDownReport(String hubbleEventId){
    HashMap<String, String> customParams = new HashMap<>();
    // Only the room, sub room, lesson and user numbers are sent, with no base fill.
    customParams.put("room_number", getBigRoomNumber());
    customParams.put("sub_room_number", getSubRoomNumber());
    customParams.put("clazz_lesson_number", lessonNumber);
    customParams.put("user_number", getUserNumber());
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId,"",  customParams);

  }
}
