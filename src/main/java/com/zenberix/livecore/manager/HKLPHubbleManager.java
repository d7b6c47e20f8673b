/*
 * Hubble click reporter with a smaller base set than the class-aware manager. fillBaseParams
 * clears and refills the inherited baseParams from the SDK context, with no class, lesson or
 * template-dependent fields. onMicrollEvent builds its own map instead of using the base set. The
 * current room comes from the room info id, and the big and sub rooms come from the inherited
 * getters.
 */
package com.zenberix.livecore.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.zenberix.livecore.context.LPSDKContext;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 港台Hubble埋点逻辑及参数
 * */
public class HKLPHubbleManager extends LPHubbleManager {

  public HKLPHubbleManager(Context context, LPSDKContext sdkContext) {
    super(context, sdkContext);
  }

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
      // Clearing drops keys left by an earlier report. The null guards keep nulls out of the
      // ConcurrentHashMap, which rejects them.
      baseParams.clear();
      if (TextUtils.isEmpty(lpsdkContext.getPartnerId())) {
        baseParams.put("partner_id", "");
      } else {
        baseParams.put("partner_id", lpsdkContext.getPartnerId());
      }
      baseParams.put("user_number", TextUtils.isEmpty(String.valueOf(lpsdkContext.getCurrentUser().number)) ? "" : String.valueOf(lpsdkContext.getCurrentUser().number));
      baseParams.put("client_type", "4");
      baseParams.put("time", String.valueOf(new Date().getTime()));
      baseParams.put("device_id", getDid() == null ? "" : getDid());
      baseParams.put("isPad", isPad(context) ? "1" : "0");
      baseParams.put("app_version", getAppVersionName());
      baseParams.put("sdk_version", lpsdkContext.getVersion());
      baseParams.put("type", "1");
      // cur_room_number is always the room info id, with no template check; room_number is the big
      // room and sub_room_number the sub room.
      baseParams.put("cur_room_number", TextUtils.isEmpty(String.valueOf(lpsdkContext.getRoomInfo().roomId)) ? "" : String.valueOf(lpsdkContext.getRoomInfo().roomId));
      baseParams.put("room_number", getBigRoomNumber());
      baseParams.put("sub_room_number", getSubRoomNumber());
      baseParams.put("user_role", "0");
      baseParams.put("fid", "");
      baseParams.put("user_id", TextUtils.isEmpty(lpsdkContext.getCurrentUser().userId) ? "" : String.valueOf(lpsdkContext.getCurrentUser().userId));
      if (lpsdkContext.getTeacherUser() != null) {
        baseParams.put("watch_number", lpsdkContext.getTeacherUser().getNumber());
      } else {
        baseParams.put("watch_number", "");
      }
    }
  }

  @Override
  public void onClickReport(int eventId) {
    // Forwards with the id written in decimal; for example 7 becomes "7".
    onClickReport(String.valueOf(eventId));
  }

  /**
   * 微弹屏埋点
   *
   * @param bizQuestionId -- 后台微弹屏id
   */
  @Override
  public void onMicrollEvent(String bizQuestionId, String rollingType, String hubbleEventId) {
    // A fresh map with no base keys. The room key is room_num, not room_number, and no session,
    // class-type or clazz fields are added.
    HashMap<String, String> hashMaps = new HashMap<>();
    hashMaps.put("room_num", getBigRoomNumber());
    hashMaps.put("sub_room_number", getSubRoomNumber());
    hashMaps.put("clazz_lesson_number", lessonNumber);
    hashMaps.put("user_number", getUserNumber());
    hashMaps.put("microll_id", bizQuestionId);
    hashMaps.put("biz_question_id", bizQuestionId);
    hashMaps.put("rolling_type", rollingType);
    HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), hubbleEventId, "", hashMaps);
    lpsdkContext.getDebugVM().notifyHubbleDataAdded(hashMaps.toString());
  }

  @Override
  public void setLessonNumber(String lessonNumber) {
    // Stored in the inherited field that onMicrollEvent sends as clazz_lesson_number.
    this.lessonNumber = lessonNumber;
  }

}
