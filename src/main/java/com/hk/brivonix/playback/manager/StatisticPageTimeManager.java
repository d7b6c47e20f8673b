/*
 * Measures how long the user stays on a playback page, writes it to the remote log, and sends the
 * duration to the server when the page closes. onCreate starts the clock and creates a random
 * track id once per instance. onCreate, onPlayParams and onDestroy each pass into
 * writeLcLoganAndSer with a different description and log type. Room and lesson fields come from
 * the playback engine's current player when one exists, and otherwise from the saved state handed
 * to onCreate. onCreate must run before the other calls, because the elapsed time is measured from
 * mStartTime.
 */
package com.hk.brivonix.playback.manager;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.playback.infomodel.SaveStateModel;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class StatisticPageTimeManager {
    /**
     * Read once, at the first onCreate, and sent as "1" or "0" with every log entry.
     */
    private boolean mBgPlayEnable = false;

    private SaveStateModel mStateModel;
    private long mStartTime;
    private String mTrackId;

    /**
     * Elapsed time is measured from the first onCreate, so each call reports the cumulative stay
     * rather than the time since the previous call; only needReport adds the server request.
     */
    private void writeLcLoganAndSer(String description, String type, boolean needReport) {
        long total = System.currentTimeMillis() - mStartTime;
        CustomParams params = null;
        if (ZenbeRixPlayBackEngine.getInstance().getPlayer() != null) {
            params = ZenbeRixPlayBackEngine.getInstance().getPlayer().getCustomParams();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("_business_flag_", "page_stay_time");
        data.put("_trackId_", mTrackId);
        data.put("description", description);
        // Whole seconds, truncated: 125400 ms elapsed gives "125".
        data.put("_user_stay_in_playroom_", String.valueOf(total / 1000));
        data.put("_play_on_background_", mBgPlayEnable ? "1" : "0");

        String classLessonId = null;
        String sessionId = null;
        String fid = null;
        if (params != null) {
            data.put("clazzNumber", params.courseNumber);
            data.put("roomNumber", params.bigRoomNumber);
            data.put("subRoomNumber", params.subRoomNumber);
            classLessonId = params.lessonId;
            sessionId = params.sessionId;
            fid = params.videoId;
        } else if (mStateModel != null) {
            classLessonId = mStateModel.cellClazzLessonNumber;
            sessionId = mStateModel.session;
        }
        data.put("clazzLessonNumber", classLessonId);
        data.put("sessionId", sessionId);
        data.put("fid", fid);

        LiveRemLogUtil.writeLog("8", type, data);

        if (needReport) {
            // Same truncation as the logged value, so 125400 ms gives 125.
            int interval = (int) total / 1000;
            HttpParams httpParams = new HttpParams();

            httpParams.addV1("eventType", 3);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date data2 = new Date();
            String format2 = format.format(data2);
            httpParams.addV1("reportTime", format2);
            httpParams.addV1("clientType", 4);
            long studentNumber = LiveUtil.parseLong(UserHolderUtil.getUserHolder().getUserId());
            httpParams.addV1("studentNumber", studentNumber);
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("userStayInPlayroom", interval);
            if (params != null) {
                eventMap.put("clazzNumber", LiveUtil.parseLong(params.courseNumber));
            }
            eventMap.put("clazzLessonNumber", LiveUtil.parseLong(classLessonId));
            eventMap.put("stayTrackId", mTrackId);
            httpParams.addV1("event", eventMap);

            // Final so that the asynchronous callbacks can add the upload status and failure
            // message to this same map and log it again, as type "2" on success or "3" on failure.
            final HashMap<String, String> logMap = new HashMap<>();
            logMap.put("_business_flag_", "page_stay_time");
            logMap.put("_user_played_class_info_", new JSONObject(eventMap).toJSONString());
            logMap.put("_trackid_", mTrackId);
            logMap.put("description", "停留时长上报");
            // 日志埋点，上报用户的停留时长
            LiveRemLogUtil.writeLog("8", "1", logMap);
            Request.post(BaseApplication.getInstance(), Url.reportDataUrl(), httpParams, Object.class, new ApiListener<Object>() {
                @Override
                public void onSuccess(Object data, String cursor, String serverTime) {
                    logMap.put("description", "停留时长上报");
                    // 上报成功
                    logMap.put("_user_upload_status_", "0");
                    LiveRemLogUtil.writeLog("8", "2", logMap);
                }

                @Override
                public void onFailed(int code, String msg) {
                    logMap.put("description", "停留时长上报");
                    logMap.put("_user_upload_status_", "1");
                    logMap.put("_user_upload_failed_desc", msg);
                    LiveRemLogUtil.writeLog("8", "3", logMap);
                }
            });
        }
    }

    public void onCreate(SaveStateModel stateModel) {
        // A repeated onCreate on this instance keeps the first track id and start time, so all
        // entries of one stay share them; only the state model is replaced.
        if (mTrackId == null) {
            mTrackId = UUID.randomUUID().toString();
            mStartTime = System.currentTimeMillis();
            mBgPlayEnable = AppCacheHolder.getAppCacheHolder().getBackgroundPlayFlag();
        }
        mStateModel = stateModel;
        writeLcLoganAndSer("用户进入页面", "1", false);
    }

    public void onDestroy() {
        writeLcLoganAndSer("用户退出页面", "3", true);
    }

    public void onPlayParams(IVideoInfoParams ivideoParams) {
        writeLcLoganAndSer("切换课节", "2", false);
    }

    public void onSwitchLesson(IVideoInfoParams ivideoParams) {

    }
}
