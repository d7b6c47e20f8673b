/*
 * Reports completion-rate statistics for a playback session. Basic fields from the model go into
 * the top level of the request. Event fields are collected into one map, which is nested under
 * "event" in the request and also serialized as JSON into a log map. The request's logger id is
 * copied into the returned ApiModel and the log, and the response callback updates and rewrites
 * the same log map with the outcome.
 */
package com.hk.brivonix.playback.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.playback.infomodel.ReportStudyProgressModel;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.HashMap;
import java.util.Map;

public class StudyProgressApi {

    /**
     * 上报完课率统计事件数据
     */
    public static ApiModel reportStudyProgress(Context context, ReportStudyProgressModel params, ApiListener<JSONObject> callback) {
        ApiModel model = new ApiModel();
        HttpParams request = new HttpParams();
        request.addV1("eventType", params.basicParams.eventType);
        request.addV1("reportTime", params.basicParams.reportTime);
        request.addV1("studentNumber", params.basicParams.userNum);
        request.addV1("clientType", params.basicParams.clientType);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomNumber", params.eventParams.roomNum);
        eventMap.put("subRoomNumber", params.eventParams.subRoomNum);
        eventMap.put("clazzLessonNumber", params.eventParams.lessonNum);
        eventMap.put("clazzNumber", params.eventParams.courseNum);
        // Keys with the wz prefix take values from fields whose names differ, e.g.
        // playPercentValue is sent as wzPlayPosition and sdkVer as wzSdkVersion.
        eventMap.put("wzPlayPosition", params.eventParams.playPercentValue);
        eventMap.put("wzPlayTime", params.eventParams.playTime);
        // playDetail is a list of PlaySliceModel placed into the map as is; for the log, fastjson
        // serializes it along with the rest of the map.
        eventMap.put("wzPlayDetail", params.eventParams.playDetail);
        eventMap.put("wzVideoDuration", params.eventParams.videoDuration);
        eventMap.put("wzPartnerId", params.eventParams.partnerId);
        eventMap.put("fid", params.eventParams.fid);
        eventMap.put("wzSdkVersion", params.eventParams.sdkVer);
        eventMap.put("wzSessionId", params.eventParams.sessionId);
        request.addV1("event", eventMap);
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("_user_played_class_info_", new JSONObject(eventMap).toJSONString());
        model.loggerId = request.getLoggerId();
        logMap.put("_business_flag_", "rate_of_completely");
        logMap.put("_trackid_", model.loggerId);
        logMap.put("description", "完课率数据上报");
        // writeLogJson takes this Object-valued map, unlike the String map used in CloudRecordApi;
        // the second argument is 1 here, 3 after a failure and 2 after a success.
        LiveRemLogUtil.writeLogJson("6", "1", logMap);
        model.requestCall = Request.post(context, Url.reportDataUrl(), request, JSONObject.class, new ApiListener<JSONObject>() {
            @Override
            public void onFailed(int errcode, String message) {
                if (callback != null) {
                    callback.onFailed(errcode, message);
                }
                logMap.put("description", "完课率上报接口请求结果");
                logMap.put("_user_upload_status_", "1");
                logMap.put("_user_upload_failed_desc", message);
                LiveRemLogUtil.writeLogJson("6", "3", logMap);
            }

            @Override
            public void onSuccess(JSONObject object, String logId, String message) {
                if (callback != null) {
                    callback.onSuccess(object, logId, message);
                }
                logMap.put("description", "完课率上报接口请求结果");
                logMap.put("_user_upload_status_", "0");
                LiveRemLogUtil.writeLogJson("6", "2", logMap);
            }
        });
        return model;
    }
}
