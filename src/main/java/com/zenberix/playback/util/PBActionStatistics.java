/*
 * Builds user behaviour reports for video playback and sends them through the Hubble statistics
 * SDK. initDataSource fills baseParams, used by behaviour events, and baseClickParams, used by
 * click events. Each behaviour report first resets reportParams to a copy of baseParams, then adds
 * its own info_type, time and extra fields, and sends the result through onEventNew, which picks
 * an SDK overload from a stored preference flag. Before initDataSource, or after release has
 * cleared the maps, those reports send nothing. All state lives in the single shared instance.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.util.Utils;

import java.util.Date;
import java.util.HashMap;

/**
 * description: 用户行为上报、统计
 * FileName: com.zenberix.playback.util.PBActionStatistics
 **/
public class PBActionStatistics {

    /**
     * Fields shared by every behaviour event. The map is empty until initBaseReportData runs and
     * is emptied again by release, and each report method treats an empty map as a reason to skip
     * sending.
     */
    private HashMap<String, String> baseParams = new HashMap<>();
    /**
     * Scratch map reused for every event. It is rebuilt from baseParams on each report, so fields
     * from the previous event never carry over.
     */
    private HashMap<String, String> reportParams = new HashMap<>();
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Fields for click events, filled by initBaseClickReportData and sent as they stand by
     * onClickReport.
     */
    private HashMap<String, String> baseClickParams = new HashMap<>();

    public static PBActionStatistics getInstance() {
        return PBActionStatistics.Holder.INSTANCE;
    }

    private static class Holder {
        public static PBActionStatistics INSTANCE = new PBActionStatistics();
    }

    private PBActionStatistics() {
    }

    /**
     * Maps a speed label to a code from 0 to 4 through an intermediate type. Any unlisted label
     * falls back to 1, the same code as "1.0x"; for example, "1.5x" gives type 3 and returns 3.
     * speed must not be null, because a switch on a null String throws NullPointerException.
     */
    private int getSpeedType(String speed) {
        int type;
        switch (speed) {
            case "0.8x":
                type = 0;
                break;
            case "1.0x":
                type = 1;
                break;
            case "1.2x":
                type = 2;
                break;
            case "1.5x":
                type = 3;
                break;
            case "1.8x":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Reads isHubbleReportOpen from the rock_Info preferences and defaults to true when the key is
     * absent. The value is logged, then read again for the return.
     */
    private boolean getIsHubbleReportOpen(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences("rock_Info", Context.MODE_PRIVATE);

        if (userInfo != null) {
            Log.d("isHubbleOpen", String.valueOf(userInfo.getBoolean("isHubbleReportOpen", true)));
            return userInfo.getBoolean("isHubbleReportOpen", true);
        }
        return true;
    }

    /**
     * 初始化数据源
     *
     * @param customParams 点播播放所需参数
     */
    public void initDataSource(Context context, CustomParams customParams) {

        // Both arguments must be non-null; otherwise nothing is filled and later behaviour reports
        // stay silent.
        if (null != context && null != customParams) {
            initBaseReportData(context, customParams);
            initBaseClickReportData(customParams);
        }
    }

    private void initBaseClickReportData(CustomParams customParams) {
        baseClickParams.put("class_id", customParams.curRoomNumber);
        baseClickParams.put("from_user_id", customParams.userNumber);
        // The timestamp is taken once here, so every click report carries the time of
        // initialisation rather than the time of the click.
        baseClickParams.put("timestamp", String.valueOf(new Date().getTime()));
        baseClickParams.put("partner_id", customParams.partnerId);
        baseClickParams.put("fid", customParams.videoId);
        baseClickParams.put("lesson_number", customParams.lessonId);
        // play_type is "2" for PLAY_BACK and "3" for every other entity type. entityType must be
        // non-null for equals to be called.
        baseClickParams.put("play_type", customParams.entityType.equals(PBConstants.EntityType.PLAY_BACK) ? "2" : "3");
    }

    private void initBaseReportData(Context context, CustomParams customParams) {
        // Cleared before refilling, so the map holds only the current session's values.
        baseParams.clear();
        baseParams.put("class_id", customParams.curRoomNumber);
        baseParams.put("lesson_id", customParams.lessonId);

        // For PLAY_BACK the room number goes into fid and room_number is empty; for other types it
        // is the reverse. Either way, exactly one of the two keys carries curRoomNumber.
        if (customParams.entityType.equals(PBConstants.EntityType.PLAY_BACK)) {
            baseParams.put("room_number", "");
            baseParams.put("fid", customParams.curRoomNumber);
        } else {
            baseParams.put("fid", "");
            baseParams.put("room_number", customParams.curRoomNumber);
        }

        baseParams.put("user_number", customParams.userNumber);
        baseParams.put("client_type", "4"); // android = 4

        baseParams.put("type", customParams.entityType.equals(PBConstants.EntityType.PLAY_BACK) ? "2" : "3");
        // Every report method puts its own time into reportParams after the reset, so this value
        // is replaced in each sent event.
        baseParams.put("time", String.valueOf(new Date().getTime()));
        baseParams.put("app_version", Utils.getAppVersion(context));
        baseParams.put("sdk_version", "0.0.8");
        baseParams.put("partner_id", customParams.partnerId);
        baseParams.put("device_id", getDid());
    }

    private String getDid() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return HubbleStatisticsSDK.getDid();
        } else {
            return HubbleStatisticsSDK.getDeviceId();
        }
    }

    /**
     * 播放次数/时长
     */
    public void oneMinuteCheckReport(Context context, int seconds, String pointType) {

        // Sends info_type 151 with point_type "0" and time_point in milliseconds; for example, 75
        // seconds gives time_point 75000.
        resetReportParams();

        // baseParams is empty before initDataSource and after release, so the event is dropped in
        // those cases; every behaviour report below makes the same check.
        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "151");
            reportParams.put("point_type", "0");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            reportParams.put("time_point", String.valueOf(seconds * 1000));
            onEventNew(context, reportParams);
        }
    }

    /**
     * 标注点拖动/进度条拖动
     */
    public void markPointSeekReport(Context context, int seconds, String pointType) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "150");
            // Unlike the one-minute report, point_type here comes from the caller.
            reportParams.put("point_type", pointType);
            reportParams.put("time", String.valueOf(new Date().getTime()));
            reportParams.put("time_point", String.valueOf(seconds * 1000));
            onEventNew(context, reportParams);
        }
    }

    /**
     * 进度条拖动
     */
    public void touchToSeekReport(Context context, int seekBeginSeconds, int seekEndSeconds) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "154");
            // Both ends are sent in milliseconds; a drag from 30 s to 90 s sends 30000 and 90000.
            reportParams.put("seekbegintime", String.valueOf(seekBeginSeconds * 1000));
            reportParams.put("seekendtime", String.valueOf(seekEndSeconds * 1000));
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    /**
     * 点击播放
     */
    public void clickToPlayReport(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "152");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    /**
     * 点击停止
     */
    public void clickToPauseReport(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "153");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    /**
     * 点击倍速
     */
    public void clickToSpeedUpReport(Context context, String speed) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "155");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            // Carries getSpeedType's code, so "1.2x" is sent as 2 and an unlisted label as 1.
            reportParams.put("speedup_type", String.valueOf(getSpeedType(speed)));
            onEventNew(context, reportParams);
        }
    }

    /**
     * 点击聊天消息弹框（弹幕列表）
     */
    public void clickToCloseChat(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "193");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }

    }

    /**
     * 点击课件列表
     */
    public void clickToCourseList(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "192");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    public void clickToShowDotOption(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "301");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    public void clickToMarkDot(Context context, @PBConstants.DotType int type, int seconds) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "302");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            // click_type is the DotType value, 0, 1 or 2, written as a string.
            reportParams.put("click_type", String.valueOf(type));
            reportParams.put("time_point", String.valueOf(seconds * 1000));
            onEventNew(context, reportParams);
        }
    }

    public void clickToCustomSave(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "303");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    public void clickToDotList(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "304");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    public void clickDotListToSeek(Context context, @PBConstants.DotType int type, int seconds) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "305");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            reportParams.put("click_type", String.valueOf(type));
            reportParams.put("time_point", String.valueOf(seconds * 1000));
            onEventNew(context, reportParams);
        }
    }

    public void clickToEditorDotList(Context context) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "306");
            reportParams.put("time", String.valueOf(new Date().getTime()));
            onEventNew(context, reportParams);
        }
    }

    public void clickToDeleteDotList(Context context, @PBConstants.DotType int type, int seconds) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "307");
            reportParams.put("click_type", String.valueOf(type));
            reportParams.put("time", String.valueOf(new Date().getTime()));
            reportParams.put("time_point", String.valueOf(seconds * 1000));
            onEventNew(context, reportParams);
        }
    }

    public void clickToDeleteDotListOK(Context context, @PBConstants.DotType int type, int seconds) {

        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            reportParams.put("info_type", "308");
            reportParams.put("click_type", String.valueOf(type));
            reportParams.put("time", String.valueOf(new Date().getTime()));
            reportParams.put("time_point", String.valueOf(seconds * 1000));
            onEventNew(context, reportParams);
        }
    }


    /**
     * 新版本行为数据上报统计, 需要检测是否传输 open
     *
     * @param context 上下文环境
     * @param pars    实时获取的必要参数
     */
    private void onEventNew(Context context, HashMap<String, String> pars) {

        // When the preference flag is on, which is its default, the SDK overload that takes a
        // context is used; otherwise the overload without a context is used.
        if (getIsHubbleReportOpen(context)) {
            HubbleStatisticsSDK.onEvent(context, pars);
        } else {
            HubbleStatisticsSDK.onEvent(pars);
        }
    }

    /**
     * 数据统计：支持事件携带自定义参数
     *
     * @param context 上下文环境
     * @param pars    实时获取的必要参数
     */
    private void onEvent(Context context, HashMap<String, String> pars) {

        // Leaves extraParams holding the single topic entry video_info, creating the map if it is
        // null.
        if (null != extraParams) {
            if (extraParams.size() > 0) {
                extraParams.clear();
            }
        } else {
            extraParams = new HashMap<>();
        }
        extraParams.put("topic", "video_info");
    }

    /**
     * 初始化重置
     */
    private synchronized void resetReportParams() {
        // The method is synchronized on the shared instance, so one thread's clear and copy cannot
        // interleave with another thread's reset.
        reportParams.clear();
        reportParams.putAll(baseParams);
    }

    /**
     * 自定义数据统计新增 和 兼容旧版本的 交互数据上报统计
     *
     * @param pars 自定义的HUBBLE 成功 4xx 上报地址入参集合
     */
    public void onWebApiErrorReport(HashMap<String, String> pars) {
        // Adds a fixed end_type of 4, a play_type of 3, a timestamp and the device id to the
        // caller's own map, which changes that map. It then sends the map as a page event with a
        // null context. baseParams is not involved, so this works before initDataSource.
        pars.put("end_type", "4");
        pars.put("play_type", "3");
        pars.put("time_stamp", String.valueOf(new Date().getTime()));
        pars.put("device_id", getDid());
        HubbleStatisticsSDK.onEvent((Context) null, EventType.PAGE.getType(), "5463982435559424", "", pars);
    }


    public void onClickReport(Context mContext, String childEventId) {
        // Sends baseClickParams as they stand, so before initialisation or after release it passes
        // an empty map.
        HubbleStatisticsSDK.onEvent(mContext, EventType.CLICK.getType(), childEventId, "", baseClickParams);
    }

    public void commonClickReport(Context context, HashMap<String, String> map) {
        // The caller's map gets a time entry added. Because putAll runs after the reset, its keys
        // override base fields with the same name.
        resetReportParams();

        if (baseParams != null && baseParams.size() != 0) {
            map.put("time", String.valueOf(new Date().getTime()));
            reportParams.putAll(map);
            onEventNew(context, reportParams);
        }
    }

    /**
     * Clears all four maps while the shared instance remains; initDataSource must run again before
     * behaviour reports send anything.
     */
    public void release() {
        if (baseParams != null) {
            baseParams.clear();
        }
        if (reportParams != null) {
            reportParams.clear();
        }
        if (extraParams != null) {
            extraParams.clear();
        }
        if (baseClickParams != null) {
            baseClickParams.clear();
        }
    }
}
