/*
 * Collects playback statistics for a video player and sends them as string maps through
 * HubbleStatisticsSDK. Position updates from onPlayingTimeChange and codes from onPlayEvent split
 * playback into watched (start,end) segments kept on segmentsStack. A Timer, some player events,
 * setReportInterval and release drain that stack into info_type 81 watch reports. Stall start and
 * end events fill latencyTs, latencyDuration and totalLatencyDuration, which an Rx interval from
 * setCatonDisposable and release send as info_type 91 reports. First-frame (90) reports read
 * static step times saved by saveStep, and failure (96) and cache-error (324) reports are sent on
 * demand. setContext and setCustomHubbleParams must come first: every send path reads preferences
 * from the context, and all reports but the cache-error one return early without params.
 */
package com.zenberix.wzzbvideoplayer.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.valravia.android.bjlog.BJLog;
import com.valravia.android.zenberix_network.utils.GsonUtil;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.datasource.BaseMediaDataSource;
import com.zenberix.wzzbvideoplayer.log.BJFileLog;
import com.zenberix.wzzbvideoplayer.player.IPlayer;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.util.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The static fields stepMap, isFirstReport, mediaType, isPreLoad and isEncrypted are shared by
 * every instance, so values set for one player appear in the reports of any other instance in the
 * process.
 */
public class PlayerStatisticsHelper {
    private static final String APP_TAG = "ZenbeRixVideoPlayer";

    //播放步骤属性值
    public static final String STEP_0 = "step0";
    public static final String STEP_11 = "step11";
    public static final String STEP_12 = "step12";
    public static final String STEP_13 = "step13";
    public static final String STEP_21 = "step21";
    public static final String STEP_26 = "step26";
    public static final String STEP_31 = "step31";

    /**
     * Set through setContext; every send path reads shared preferences from it, so it must be set
     * before any report.
     */
    private Context context;
    /**
     * Position where the currently open segment began; moved to currentTime whenever a segment is
     * pushed or a jump is seen.
     */
    private int startTime;
    /**
     * Last position passed to onPlayingTimeChange; the next value is compared with it to spot
     * jumps and one-step advances.
     */
    private int currentTime;
    private long duration;
    /**
     * Holds -1 while no stall is open, so an end event without a start records nothing.
     */
    private long time = -1;//卡顿开始时间戳，计算卡顿时长使用
    /**
     * play_detail is built here by getTimeDetail, and onWatchDataReport empties it at the start of
     * each report so segments are never repeated in the next one.
     */
    private StringBuffer timeSegments;//用于动态设置时间字符串
    /**
     * Comma-terminated list of millis timestamps appended at the moment a stall ends;
     * onNewBlockEvent strips the trailing comma.
     */
    private StringBuffer latencyTs; //卡顿开始时间戳集合
    /**
     * Comma-terminated list of stall lengths in millis, in the same order as latencyTs.
     */
    private StringBuffer latencyDuration; //卡顿时间集合
    private int totalLatencyDuration = 0; //总卡顿时间
    /**
     * Counts onPlayingTimeChange calls where the position rose by exactly 1; read and reset by
     * getCatonTotalTime and sent as total_play_duration.
     */
    private int catonTotalTime = 0;  //卡顿时长总计
    /**
     * Counts onSecondUpdated calls; read and reset by getViewDuration and sent as
     * total_view_duration.
     */
    private int viewDurationTime = 0;

    //是否首次上报首帧事件
    public static boolean isFirstReport = true;

    //卡顿上报计时器
    private Disposable subscriptionOfCatonCount;

    //步骤上报细分
    public static HashMap<String, Long> stepMap = new HashMap<>();

    //视频播放索引
    private String playIndex;
    //媒体文件压缩类型
    public static int mediaType;
    //是否预加载
    public static boolean isPreLoad = true;
    //视频是否加密
    public static boolean isEncrypted;

    /**
     * Static, so the flag changes is_preload in the 90, 91 and 96 reports of every instance.
     */
    public static void changeIsPreLoad(boolean preLoad) {
        isPreLoad = preLoad;
    }

    private CustomParams customHubbleParams;
    private IPlayer internalPlayer;

    //定时上报相关参数
    private int reportInterval = 60;
    /**
     * Non-null only while periodic reporting runs; startTimingReport uses it as a guard so a
     * second call does not start a second timer.
     */
    private Timer updateTimer = null;
    /**
     * Built on the first tick and reused for every later post to the main handler.
     */
    private Runnable runnable;

    /**
     * Closed segments waiting for the next watch report; getTotalTime reads them and getTimeDetail
     * empties the stack.
     */
    private Stack<Pair<Integer, Integer>> segmentsStack = new Stack<>();
    /**
     * Timer ticks post through this handler so the periodic report runs on the main looper rather
     * than on the Timer's own thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeping only the application context avoids holding an activity; a null argument leaves the
     * earlier context in place.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void setCustomHubbleParams(CustomParams customParams) {
        this.customHubbleParams = customParams;
    }

    public void setInternalPlayer(IPlayer player) {
        this.internalPlayer = player;
    }

    public PlayerStatisticsHelper() {
        timeSegments = new StringBuffer();
        latencyTs = new StringBuffer();
        latencyDuration = new StringBuffer();
    }

    /**
     * 清除时间段
     */
    private void clearAllTimeSegments() {
        if (timeSegments != null) {
            timeSegments.delete(0, timeSegments.length());
        }
    }

    /**
     * Read-and-reset, so each block report carries only the count gathered since the previous one.
     */
    private int getViewDuration() {
        int viewDuration = viewDurationTime;
        viewDurationTime = 0;
        return viewDuration;
    }

    /**
     * Schedules a repeating report every reportInterval seconds, the first one after a full
     * interval. Each tick closes the open segment, sends a PLAY_ING report and starts a new
     * segment at the current position. Returns at once when a timer already exists.
     */
    public void startTimingReport() {
        BJFileLog.d(PlayerStatisticsHelper.class, "startTimingReport");
        if (updateTimer != null) {
            return;
        }
        updateTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (runnable == null) {
                    runnable = () -> {
                        if (internalPlayer != null) {
                            segmentsStack.push(new Pair<>(startTime,
                                    currentTime));
                            onWatchDataReport(PlayerConstants.TimingReportType.PLAY_ING,
                                    currentTime,
                                    duration, getTotalTime(), getTimeDetail());
                        }
                        // startTime moves forward even when no player is set, so the next segment
                        // always begins at the current position.
                        startTime = currentTime;
                    };
                }
                mainHandler.post(runnable);
            }
        };

        // Delay and period are in millis: with the default of 60 the first report comes 60000 ms
        // after the call and then every 60000 ms.
        updateTimer.schedule(timerTask, reportInterval * 1000, reportInterval * 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared to let
     * startTimingReport build a fresh one.
     */
    private void stopTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * Accepts only 5 to 600 seconds inclusive; equal or out-of-range values are ignored. When a
     * timer is running, the open segment is sent in a PLAY_DESTROY report before the timer
     * restarts with the new period, so no watched time is lost across the switch.
     */
    public void setReportInterval(int reportInterval) {
        if (this.reportInterval != reportInterval) {
            if (reportInterval < 5 || reportInterval > 600) {
                return;
            }

            this.reportInterval = reportInterval;
            if (internalPlayer != null && updateTimer != null) {
                stopTimer();
                // 手动上报一次
                segmentsStack.push(new Pair<>(startTime,
                        currentTime));
                onWatchDataReport(PlayerConstants.TimingReportType.PLAY_DESTROY, currentTime,
                        duration, getTotalTime(), getTimeDetail());
                startTimingReport();
            }
        }
    }

    /**
     * Returns true when a report must be skipped, i.e. when no custom params were set; each caller
     * returns on true.
     */
    private boolean validateParams() {
        if (customHubbleParams == null) {
            return true;
        }
        return false;
    }

    /**
     * Maps player event codes to segment and stall bookkeeping; codes not listed fall through to
     * default and change nothing.
     */
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event) {
            // Stores the player's video type in the static mediaType read by later reports.
            case -99055:
                if (internalPlayer != null) {
                    mediaType = internalPlayer.getVideoType();
                }
                break;
            // Takes duration and position from the player itself and sends a PLAY_ING report at
            // that position, draining any segments already on the stack.
            case -99018:
                if (internalPlayer != null) {
                    duration = internalPlayer.getDuration();
                    startTime = internalPlayer.getCurrentPosition();
                }
                if (internalPlayer != null && segmentsStack != null) {
                    onWatchDataReport(PlayerConstants.TimingReportType.PLAY_ING, startTime,
                            duration, getTotalTime(), getTimeDetail());
                }
                break;
            // Drops an open stall start, so a following end event records nothing.
            case -99014:
                // 清除卡顿开始时间戳
                time = -1;
                break;
            // Closes an open stall: with the start at 5000 and the clock at 5750, the current time
            // goes to latencyTs, "750," to latencyDuration and 750 is added to
            // totalLatencyDuration.
            case -99011:
                if (time != -1) {
                    //记录卡顿结束时间戳与卡顿时长
                    latencyTs.append(System.currentTimeMillis()).append(",");

                    latencyDuration.append(System.currentTimeMillis() - time).append(",");
                    //总卡顿时间
                    totalLatencyDuration += (System.currentTimeMillis() - time);
                    time = -1;
                }
                break;
            // A second start before an end overwrites the earlier timestamp.
            case -99010:
                // 记录卡顿开始时间戳
                time = System.currentTimeMillis();
                break;
            // Closes the last segment, sends a PLAY_DESTROY report, then resets both positions to
            // 0 for the next playback.
            case -99008:
                if (internalPlayer != null) {
                    segmentsStack.push(new Pair<>(startTime,
                            currentTime));
                    onWatchDataReport(PlayerConstants.TimingReportType.PLAY_DESTROY,
                            currentTime,
                            duration, getTotalTime(), getTimeDetail());
                }
                currentTime = 0;
                startTime = 0;
                break;
            // 累计播放时长
            case -99005:
                // Closes the current segment without sending anything; it stays on the stack until
                // the next report, and a new segment opens at currentTime.
                if (segmentsStack != null) {
                    segmentsStack.push(new Pair<>(startTime,
                            currentTime));
                }
                startTime = currentTime;
                break;
            // These three codes only stop periodic reporting; stacked segments remain until
            // release or another report drains them.
            case -88020:
            case -88019:
            case -88011:
                stopTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 计算拼接时间段
     *
     * @return
     */
    private String getTimeDetail() {
        // With nothing stacked the detail is a zero-length range at startTime, e.g. "42-42".
        if (segmentsStack.empty()) {
            timeSegments.append(startTime).append("-").append(startTime);
        } else {
            // Pops from the top and prepends each pair, so the string ends in push order: pushes
            // (0,10) then (30,45) give "0-10,30-45". The stack is empty afterwards, which is why
            // getTotalTime appears before this call in every argument list.
            while (!segmentsStack.empty()) {
                Pair<Integer, Integer> pair = segmentsStack.pop();
                timeSegments.insert(0, pair.second);
                timeSegments.insert(0, "-");
                timeSegments.insert(0, pair.first);
                if (!segmentsStack.empty()) {
                    timeSegments.insert(0, ",");
                }
            }
        }
        return timeSegments.toString();
    }

    /**
     * 计算总播放时长
     *
     * @return
     */
    private long getTotalTime() {
        // Sums end minus start without removing anything: (0,10) and (30,45) give 10 + 15 = 25.
        // Java evaluates arguments left to right, so in each report call this runs before
        // getTimeDetail empties the stack.
        long segmentsTime = 0;
        for (Pair<Integer, Integer> segment : segmentsStack) {
            segmentsTime += (long) (segment.second - segment.first);
        }
        return segmentsTime;
    }

    /**
     * Any change larger than 2 in either direction counts as a jump: the segment up to the old
     * position is pushed only when non-empty, and a new one opens at the new position. From 10 to
     * 30 with startTime 0 pushes (0,10) and sets startTime to 30; from 10 to 11 pushes nothing and
     * adds one to catonTotalTime. duration is overwritten on every call.
     */
    public void onPlayingTimeChange(int currentTime, int duration) {
        this.duration = duration;
        if (Math.abs(currentTime - this.currentTime) > 2) {
            if (segmentsStack != null) {
                if (startTime < this.currentTime) {
                    segmentsStack.push(new Pair<>(startTime,
                            this.currentTime));
                }
                startTime = currentTime;
            }
        }
        if (currentTime - this.currentTime == 1) {
            catonTotalTime++;
        }

        this.currentTime = currentTime;

    }

    /**
     * Final flush: pushes the open segment, sends PLAY_DESTROY, disposes the stall-report
     * interval, sends a last block report and stops the timer. The two counters are reset by their
     * getters, while the stall lists and total are not cleared here.
     */
    public void release() {
        if (internalPlayer != null) {
            //每次销毁时，把当前大数据发送一次，始终保留所有时间段
            segmentsStack.push(new Pair<>(startTime,
                    currentTime));
        }

        if (internalPlayer != null && segmentsStack != null) {
            onWatchDataReport(PlayerConstants.TimingReportType.PLAY_DESTROY, currentTime,
                    duration, getTotalTime(), getTimeDetail());
        }
        //销毁定时器
        if (subscriptionOfCatonCount != null && !subscriptionOfCatonCount.isDisposed()) {
            subscriptionOfCatonCount.dispose();
            subscriptionOfCatonCount = null;
        }
        onNewBlockEvent(context, latencyTs, latencyDuration, totalLatencyDuration, getCatonTotalTime(), getViewDuration());
        stopTimer();
    }

    public void onSecondUpdated() {
        // Each call adds one to the view count sent in the next block report.
        viewDurationTime++;
    }

    //获取总的卡顿时长，重置
    public int getCatonTotalTime() {
        // Read-and-reset, so each block report carries only the count since the previous one; any
        // outside call also consumes the count.
        int temp = catonTotalTime;
        catonTotalTime = 0;
        return temp;
    }

    /**
     * 根据新的卡顿数据统计
     *
     * @param context             context
     * @param latency_ts          卡顿开始时间戳集合
     * @param latency_duration    卡顿持续时长集合
     * @param total_latency_duration 总计卡顿时长
     * @param total_play_duration 视频播放时长
     */
    public void onNewBlockEvent(Context context, StringBuffer latency_ts, StringBuffer latency_duration, int total_latency_duration, int total_play_duration, int total_view_duration) {
        // Builds the info_type 91 map from the passed stall data; nothing is sent when params are
        // missing, and any exception is printed and swallowed.
        try {
            //参数校验，是否传null
            if (validateParams()) {
                return;
            }
            HashMap<String, String> dataMap = new HashMap<>();
            HashMap<String, String> topicMap = new HashMap<>();
            dataMap.clear();

            dataMap.put("partner_id", customHubbleParams.partnerId);//通用新参数，合作方ID
            dataMap.put("user_number", customHubbleParams.userNumber);
            dataMap.put("client_type", "4");
            dataMap.put("time", String.valueOf((new Date()).getTime()));
            dataMap.put("device_id", getDid());
            dataMap.put("app_version", Utils.getAppVersion(context));
            dataMap.put("sdk_version", "20201012");
            dataMap.put("type", customHubbleParams.entityType);
            dataMap.put("room_number", customHubbleParams.bigRoomNumber);

            dataMap.put("sub_room_number", customHubbleParams.subRoomNumber);
            dataMap.put("cur_room_number", customHubbleParams.curRoomNumber);

            dataMap.put("fid", customHubbleParams.videoId);

            dataMap.put("is_preload", isPreLoad ? "1" : "0");
            dataMap.put("is_video_encrypt", isEncrypted ? "1" : "0");
            dataMap.put("media_type", String.valueOf(mediaType));
            dataMap.put("user_id", "");
            dataMap.put("watch_number", "");

            //固定字段
            dataMap.put("info_type", "91");
            // dov is "1" only when a player is set and its type is DovPlayer.
            if (internalPlayer != null && internalPlayer.getPlayerType() == PlayerType.DovPlayer) {
                dataMap.put("dov", "1");
            } else {
                dataMap.put("dov", "0");
            }
            dataMap.put("video_codec_type", "0");//视频编码格式，暂无
            dataMap.put("use_udp", "");//是否UDP拉流，暂无
            dataMap.put("ls", "");//UDP拉流生效
            dataMap.put("cdn", "1");//是否是CDN/UDP,CDN发1
            dataMap.put("cdn_tag", customHubbleParams.cdn);// CDN标签
            dataMap.put("tech", "cdn");// 技术标签  CDN填cdn
            // start_time falls back to "0" when no player is set.
            dataMap.put("start_time", internalPlayer != null ? String.valueOf(internalPlayer.getSSTime()) : "0");//本地时间戳

            // Both lists end in a comma, so the last character is cut: "a,b," becomes "a,b". Both
            // keys are left out when no stall was recorded; only latency_ts is checked because
            // onPlayEvent appends to both buffers together.
            if (latency_ts.length() > 0) {
                dataMap.put("latency_ts", latency_ts.substring(0, latency_ts.length() - 1));
                dataMap.put("latency_duration", latency_duration.substring(0, latency_duration.length() - 1));
            }

            dataMap.put("total_latency_duration", String.valueOf(total_latency_duration));
            dataMap.put("total_play_duration", String.valueOf(total_play_duration));
            dataMap.put("total_view_duration", String.valueOf(total_view_duration));

            dataMap.put("play_index", playIndex);//视频播放索引

            if (topicMap.size() > 0) {
                topicMap.clear();
            }
            // The topic map is used only on the non-Hubble send path of onEventNew.
            topicMap.put("topic", "video_info");
            BJLog.json(GsonUtil.toString(dataMap));
            onEventNew(context, dataMap, topicMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首帧完整时长上报
     *
     */
    public void onNewFirstFrameEvent(Context context) {
        try {
            // The finally block runs even after this early return, so isFirstReport turns false
            // and the steps are cleared whether or not a report was sent.
            if (validateParams()) {
                return;
            }
            HashMap<String, String> topicMap = new HashMap<>();
            HashMap<String, String> dataMap = new HashMap<>();

            dataMap.put("lesson_id", customHubbleParams.lessonId);
            dataMap.put("room_number", customHubbleParams.bigRoomNumber);
            dataMap.put("sub_room_number", customHubbleParams.subRoomNumber);
            dataMap.put("cur_room_number", customHubbleParams.curRoomNumber);
            dataMap.put("fid", customHubbleParams.videoId);
            dataMap.put("user_number", customHubbleParams.userNumber);
            dataMap.put("client_type", "4");
            dataMap.put("type", customHubbleParams.entityType);
            dataMap.put("time", String.valueOf((new Date()).getTime()));
            dataMap.put("app_version", Utils.getAppVersion(context));
            dataMap.put("sdk_version", "20201012");
            dataMap.put("partner_id", customHubbleParams.partnerId);
            dataMap.put("device_id", getDid());
            dataMap.put("info_type", "90");
            if (internalPlayer != null && internalPlayer.getPlayerType() == PlayerType.DovPlayer) {
                dataMap.put("dov", "1");
            } else {
                dataMap.put("dov", "0");
            }
            dataMap.put("use_udp", "");
            dataMap.put("ls", "");
            dataMap.put("cdn", "1");
            dataMap.put("tech", "cdn");
            dataMap.put("tech_tag", customHubbleParams.cdn);
            dataMap.put("cdn_tag", customHubbleParams.cdn);
            dataMap.put("room_engine_type", "");

            dataMap.put("is_preload", isPreLoad ? "1" : "0");
            dataMap.put("is_video_encrypt", isEncrypted ? "1" : "0");
            dataMap.put("media_type", String.valueOf(mediaType));
            dataMap.put("start_time", internalPlayer != null ? String.valueOf(internalPlayer.getSSTime()) : "0");//播放开始时的本地时间戳
            dataMap.put("play_index", playIndex);//视频播放索引

            dataMap.put("user_id", "");
            dataMap.put("watch_number", "");
            dataMap.put("is_first_report", String.valueOf(isFirstReport));
            // The cache-hit flag is the static value of BaseMediaDataSource at the moment of
            // reporting.
            dataMap.put("is_hit_cache", BaseMediaDataSource.isHitCache ? "1" : "0");//判断是否走缓存

            //细分步骤
            fillStep(dataMap);

            //首帧完整耗时
            if (stepMap.get(STEP_0) == null) {
                dataMap.put("first_frame_duration", "");
            } else {
                // Difference of the two saved millis: step0 at 1000 and step31 at 1850 give "850";
                // an empty string is sent when step0 was never saved.
                dataMap.put("first_frame_duration", String.valueOf(stepMap.get(STEP_31) - stepMap.get(STEP_0)));
            }

            if (topicMap.size() > 0) {
                topicMap.clear();
            }
            topicMap.put("topic", "video_info");
            BJLog.json(GsonUtil.toString(dataMap));
            onEventNew(context, dataMap, topicMap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally { //该字段用于标记是否首次播放，置为false
            isFirstReport = false;
            // Clearing the static map keeps this playback's step times out of the next first-frame
            // report.
            clearStep();
        }
    }

    /**
     * 填充首帧细分步骤事件字段值
     *
     * @param map
     */
    private void fillStep(HashMap<String, String> map) {
        // Copies only steps that were saved; missing ones are left out of the map rather than sent
        // empty.
        if (stepMap.get(STEP_0) != null) {
            map.put(STEP_0, String.valueOf(stepMap.get(STEP_0)));
        }
        if (stepMap.get(STEP_11) != null) {
            map.put(STEP_11, String.valueOf(stepMap.get(STEP_11)));
        }
        if (stepMap.get(STEP_12) != null) {
            map.put(STEP_12, String.valueOf(stepMap.get(STEP_12)));
        }
        if (stepMap.get(STEP_13) != null) {
            map.put(STEP_13, String.valueOf(stepMap.get(STEP_13)));
        }
        if (stepMap.get(STEP_21) != null) {
            map.put(STEP_21, String.valueOf(stepMap.get(STEP_21)));
        }
        if (stepMap.get(STEP_26) != null) {
            map.put(STEP_26, String.valueOf(stepMap.get(STEP_26)));
        }
        if (stepMap.get(STEP_31) != null) {
            map.put(STEP_31, String.valueOf(stepMap.get(STEP_31)));
        }
    }

    /**
     * 播放相关数据事件上报
     * 每次上报前清空 timeSegments
     *
     * @param type         上报类型
     * @param currentTime  当前时间单位秒
     * @param duration     总长度
     * @param totalTime    总时长
     * @param timeSegments 分割的进入退出时间段
     */
    private void onWatchDataReport(PlayerConstants.TimingReportType type, long currentTime,
                                   long duration, long totalTime, String timeSegments) {
        // The timeSegments argument was already produced from this builder when the call's
        // arguments were evaluated, so clearing it here only prepares it for the next report.
        clearAllTimeSegments();
        try {
            //参数检验
            if (validateParams()) {
                return;
            }
            HashMap<String, String> dataMap = new HashMap<>();

            //通用参数
            dataMap.put("info_type", "81");
            dataMap.put("class_id", customHubbleParams.curRoomNumber);
            dataMap.put("lesson_id", customHubbleParams.lessonId);
            dataMap.put("play_index", playIndex);
            dataMap.put("user_number", customHubbleParams.userNumber);
            dataMap.put("device_id", getDid());
            dataMap.put("session_id", customHubbleParams.sessionId);
            dataMap.put("fid", customHubbleParams.videoId);
            dataMap.put("partner_id", customHubbleParams.partnerId);
            dataMap.put("client_type", "4");
            dataMap.put("time", String.valueOf((new Date()).getTime()));
            // Position as a percent of duration, 0 when duration is 0: 30 of 120 gives 25.0.
            float percentOfBackStage = duration != 0 ? (currentTime / (float) duration) * 100 : 0;

            // PLAY_COMPLETE sends 100 with status 1, PLAY_ING sends the percent with status 0, and
            // every other type, PLAY_DESTROY included, sends the percent with status 1.
            switch (type) {
                case PLAY_COMPLETE:
                    dataMap.put("play_position", "100");
                    dataMap.put("play_status", String.valueOf(1));
                    break;
                case PLAY_ING:
                    dataMap.put("play_position", String.valueOf(percentOfBackStage));
                    dataMap.put("play_status", String.valueOf(0));
                    break;
                default:
                    dataMap.put("play_position", String.valueOf(percentOfBackStage));
                    dataMap.put("play_status", String.valueOf(1));
                    break;
            }

            dataMap.put("section_type", String.valueOf(customHubbleParams.courseType));
            dataMap.put("play_time", String.valueOf(totalTime));
            dataMap.put("play_detail", timeSegments);
            dataMap.put("app_version", Utils.getAppVersion(context));
            dataMap.put("sdk_version", "20201012");
            // Unlike onEventNew, the off path here sends the map without context or topic.
            if (getIsHubbleReportOpen(context)) {
                HubbleStatisticsSDK.onEvent(context, dataMap);
            } else {
                HubbleStatisticsSDK.onEvent(dataMap);
            }

            BJLog.json(GsonUtil.toString(dataMap));
            //用于看日志打印
            HashMap<String, String> log_info = new HashMap<>();
            // Only a subset of the report goes to the file log.
            log_info.put("info_type", dataMap.get("info_type"));
            log_info.put("report_time", dataMap.get("time"));
            log_info.put("fid", dataMap.get("fid"));
            log_info.put("class_id", dataMap.get("class_id"));
            log_info.put("lesson_id", dataMap.get("lesson_id"));
            log_info.put("session_id", dataMap.get("session_id"));
            log_info.put("play_position", dataMap.get("play_position"));
            BJFileLog.d(PlayerStatisticsHelper.class, GsonUtil.toString(log_info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报异常事件、转CDN事件（Int. 96）
     * 无下一个CDN时默认为""
     */
    public void onPlayerFailedReport(String eventType, String nextCdn, String errorCode, String errorSubCode, String errorMsg, String reconnectDuration) {

        // Builds the info_type 96 map; nextCdn and the CDN tags fall back to "" when null, while
        // the error fields are sent as passed. Both class_id and cur_room_number take entityNumber
        // here, where other reports use curRoomNumber.
        try {
            //参数检验
            if (validateParams()) {
                return;
            }
            HashMap<String, String> topicMap = new HashMap<>();
            HashMap<String, String> dataMap = new HashMap<>();

            dataMap.put("class_id", customHubbleParams.entityNumber);
            dataMap.put("lesson_id", customHubbleParams.lessonId);
            dataMap.put("room_number", customHubbleParams.bigRoomNumber);
            dataMap.put("sub_room_number", customHubbleParams.subRoomNumber);
            dataMap.put("cur_room_number", customHubbleParams.entityNumber);
            dataMap.put("fid", customHubbleParams.videoId);
            dataMap.put("user_number", customHubbleParams.userNumber);
            dataMap.put("client_type", "4");
            dataMap.put("type", customHubbleParams.entityType);
            dataMap.put("time", String.valueOf((new Date()).getTime()));
            dataMap.put("app_version", Utils.getAppVersion(context));
            dataMap.put("sdk_version", "20201012");
            dataMap.put("partner_id", customHubbleParams.partnerId);
            dataMap.put("device_id", getDid());
            dataMap.put("info_type", "96");
            if (internalPlayer != null && internalPlayer.getPlayerType() == PlayerType.DovPlayer) {
                dataMap.put("dov", "1");
            } else {
                dataMap.put("dov", "0");
            }
            dataMap.put("use_udp", "");
            dataMap.put("ls", "");
            dataMap.put("cdn", "1");
            dataMap.put("tech", "cdn");
            dataMap.put("tech_tag", customHubbleParams.cdn == null ? "" : customHubbleParams.cdn);
            dataMap.put("cdn_tag", customHubbleParams.cdn == null ? "" : customHubbleParams.cdn);
            dataMap.put("room_engine_type", "");

            dataMap.put("is_preload", isPreLoad ? "1" : "0");
            dataMap.put("media_type", String.valueOf(mediaType));
            dataMap.put("is_video_encrypt", isEncrypted ? "1" : "0");

            dataMap.put("start_time", internalPlayer != null ? String.valueOf(internalPlayer.getSSTime()) : "0");//播放开始时的本地时间戳

            dataMap.put("play_index", playIndex);//视频播放索引
            dataMap.put("user_id", "");
            dataMap.put("event_type", eventType);
            dataMap.put("next_cdn", nextCdn == null ? "" : nextCdn);
            dataMap.put("error_code", errorCode);
            dataMap.put("error_sub_code", errorSubCode);
            dataMap.put("error_msg", errorMsg);
            dataMap.put("reconnect_duration", reconnectDuration);

            if (topicMap.size() > 0) {
                topicMap.clear();
            }
            topicMap.put("topic", "video_info");
            BJLog.json(GsonUtil.toString(dataMap));
            onEventNew(context, dataMap, topicMap);
            Log.d("96report", dataMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cachehit上报错误信息
     *
     * @param errMap
     */
    public void reportCacheError(HashMap<String, String> errMap) {
        // Writes client_type and info_type into the caller's own map, overwriting those keys.
        // There is no params check and no try/catch, so it is sent even before
        // setCustomHubbleParams and any exception reaches the caller.
        errMap.put("client_type", "4");
        errMap.put("info_type", "324");

        HashMap<String, String> topicMap = new HashMap<>();
        if (topicMap.size() > 0) {
            topicMap.clear();
        }
        topicMap.put("topic", "video_info");
        onEventNew(context, errMap, topicMap);
    }

    /**
     * 判断是否开启新统计上报
     *
     * @param context
     * @return
     */
    private boolean getIsHubbleReportOpen(Context context) {
        // Reads isHubbleReportOpen from the "rock_Info" preferences, defaulting to true when
        // unset; a null context throws here.
        SharedPreferences preferences = context.getSharedPreferences("rock_Info", Context.MODE_PRIVATE);
        if (preferences != null) {
            Log.d("isHubbleOpen", String.valueOf(preferences.getBoolean("isHubbleReportOpen", true)));
            return preferences.getBoolean("isHubbleReportOpen", true);
        }
        return true;
    }

    /**
     * 获取did
     *
     * @return
     */
    private String getDid() {
        // API 17 and up use getDid; older devices use getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return HubbleStatisticsSDK.getDid();
        } else {
            return HubbleStatisticsSDK.getDeviceId();
        }
    }

    /**
     * onEvent做统一处理
     *
     * @param context
     * @param dataMap
     * @param topicMap
     */
    private void onEventNew(Context context, HashMap<String, String> dataMap, HashMap<String, String> topicMap) {
        // On the Hubble path only dataMap is sent; otherwise the event goes out as a SHOW event on
        // "video_info" together with the topic map.
        if (getIsHubbleReportOpen(context)) {
            HubbleStatisticsSDK.onEvent(context, dataMap);
        } else {
            HubbleStatisticsSDK.onEvent(context, EventType.SHOW.getType(), "video_info", "", dataMap, topicMap);
        }
    }


    /**
     * @desc 保存耗时步骤中的时间点，如 step11  step0
     */
    public static void saveStep(String step, long time) {
        // A later save of the same step overwrites the earlier time; the map is static, so steps
        // from any instance land in one place.
        if (stepMap == null) {
            stepMap = new HashMap<>();
        }
        stepMap.put(step, time);
    }

    /**
     * 清除上一次步骤中保存的时间点，防止二次使用
     */
    public static void clearStep() {
        // Called from the finally block of onNewFirstFrameEvent after every first-frame report
        // attempt.
        stepMap.clear();
    }

    public void setCatonDisposable() {
        // The first block report comes 5 s after the call and then every 120 s; after each send
        // the stall lists and total are emptied, while the play and view counters reset inside
        // their getters.
        subscriptionOfCatonCount = Observable.interval(5, 120, TimeUnit.SECONDS)
                .subscribeWith(new LPErrorPrintSubscriber<Long>() {
                    @Override
                    public void call(Long aLong) {
                        onNewBlockEvent(context, latencyTs, latencyDuration, totalLatencyDuration, getCatonTotalTime(), getViewDuration());

                        //默认长度是16，每次容量增加1倍，不需要特别设置容量，可以频繁删除
                        if (latencyTs != null) {
                            latencyTs.delete(0, latencyTs.length());
                        }

                        if (latencyDuration != null) {
                            latencyDuration.delete(0, latencyDuration.length());
                        }
                        //总时长
                        totalLatencyDuration = 0;

                    }
                });
    }

    public void setPlayIndex(String playIndex) {
        // Sent as play_index in the 81, 90, 91 and 96 reports, and null until set.
        this.playIndex = playIndex;
    }
}
