/*
 * Sends a playback position for one session to the cloud record URL and writes remote log entries
 * around the request. One log map and one HttpParams are filled from the same arguments, and the
 * request's logger id is copied into the returned ApiModel and the log map, so every log entry
 * shares the request's track id. The response callback reuses that log map, adding the outcome
 * before logging again.
 */
package com.hk.brivonix.playback.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.HashMap;
import java.util.Map;

public class CloudRecordApi {

    /**
     * 上报播放记录
     */
    public static ApiModel reportPlayPosition(Context context,
                                              String courseId,
                                              String entityType,
                                              String entityNumber,//为空时使用subRoomNumber
                                              int session,//第几次上课
                                              String subRoomNumber,
                                              int length,
                                              ApiListener<Object> callback) {
        // An empty or null entityNumber is replaced by subRoomNumber before either structure is
        // built, so the log and the request carry the same value.
        if (TextUtils.isEmpty(entityNumber)){
            entityNumber = subRoomNumber;
        }
        HashMap<String, String> logMap = new HashMap<>();
        logMap.put("_business_flag_", "cloud_play_pos");
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("entityType", entityType);
        eventMap.put("entityNumber", entityNumber);
        eventMap.put("session", String.valueOf(session));
        // subRoomNumber is added only when non-empty, both in the log event here and in the
        // request params below.
        if (!TextUtils.isEmpty(subRoomNumber)){
            eventMap.put("subRoomNumber", subRoomNumber);
        }
        eventMap.put("length", String.valueOf(length));
        logMap.put("_user_played_class_info_", new JSONObject(eventMap).toJSONString());
        logMap.put("description", "退出播放器时当前播放记录");
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("entityType", entityType);
        params.addV1("entityNumber", entityNumber);
        params.addV1("lessonNumber", courseId);
        params.addV1("session", String.valueOf(session));
        if (!TextUtils.isEmpty(subRoomNumber)){
            params.addV1("subRoomNumber", subRoomNumber);
        }
        params.addV1("length", length);

        // The logger id is read from params and put into the log map before the first log write,
        // so the entry written before the request already carries the request's track id.
        model.loggerId = params.getLoggerId();
        logMap.put("_trackid_", model.loggerId);
        // The second argument is 1 here, before the request, 3 after a failure and 2 after a
        // success.
        LiveRemLogUtil.writeLog("7", "1", logMap);

        model.requestCall = Request.post(context, Url.getCloudRecordUrl(), params, Object.class, new ApiListener<Object>() {
            @Override
            public void onFailed(int errcode, String message) {
                // A null callback only skips forwarding; the outcome is still logged.
                if (callback != null) {
                    callback.onFailed(errcode, message);
                }
                logMap.put("description", "上报播放记录接口请求结果");
                logMap.put("_user_upload_status_", "1");
                logMap.put("_user_upload_failed_desc", message);
                LiveRemLogUtil.writeLog("7", "3", logMap);
            }

            @Override
            public void onSuccess(Object object, String logId, String message) {
                if (callback != null) {
                    callback.onSuccess(object, logId, message);
                }
                logMap.put("description", "上报播放记录接口请求结果");
                logMap.put("_user_upload_status_", "0");
                LiveRemLogUtil.writeLog("7", "2", logMap);
            }
        });
        return model;
    }
}
