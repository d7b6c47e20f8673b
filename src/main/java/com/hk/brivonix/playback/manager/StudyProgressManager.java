/*
 * Splits playback into small progress slices and hands them to mWriter, while StudyProgressReader
 * reports StudyProgressModel rows from the database to the server. Player state changes arrive
 * through notifyPlayStatus, which starts or stops the writer's polling. On STATE_PREPARED it also
 * starts the reader's report polling and captures the player's custom params, start position and
 * duration. notifyPlayingTimeChange then builds one slice per step from mStartPos to the new
 * position. sLock is shared with the reader, which holds it around each database access. Slices
 * can only be produced after a STATE_PREPARED, because mCurrParams and mStartPos are set there.
 */
package com.hk.brivonix.playback.manager;

import android.annotation.SuppressLint;

import com.hk.brivonix.playback.infomodel.StudyProgressModel;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveUtil;
import com.zenberix.pbvm.ZenbeRixPlayBackEngine;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 学习进度管理器
 */
public class StudyProgressManager {

    private static final String TAG = "StudyProgressManager";

    // 学习进度数据库读写锁
    public static final Lock sLock = new ReentrantLock();

    // 内置播放状态值
    private int mPlayerStatus = -2;
    // 开始位置
    private int mStartPos = -1;
    // 总时长
    private long mDuration;
    // 当前保存的params
    private CustomParams mCurrParams;
    // 记录数据写入器
    private StudyProgressWriter mWriter;
    // 是否已记录进入日志
    private boolean mEnterLogged;

    public StudyProgressManager() {
        mWriter = new StudyProgressWriter();
        resetRecordVar();
    }

    /**
     * Builds the enter log map (actionType "1") or the exit log map; both branches fill the same
     * keys and differ only in _user_action_type_. Returns null when no params were captured, as in
     * destroy before any STATE_PREPARED.
     */
    private HashMap<String, Object> combineLogMap(CustomParams params, int lastPos, String actionType) {
        if (params == null) {
            return null;
        }
        HashMap<String, Object> data = new HashMap<>();
        if ("1".equals(actionType)) {
            data.put("_user_action_type_", "1");
            data.put("_user_action_time_", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            data.put("_user_play_position_last_", lastPos);
            data.put("_user_play_position_now_", mStartPos);
            data.put("clazzNumber", params.courseNumber);
            data.put("clazzLessonNumber", params.lessonId);
            data.put("roomNumber", params.bigRoomNumber);
            data.put("subRoomNumber", params.subRoomNumber);
            data.put("wzVideoDuration", mDuration);
            data.put("wzPartnerId", params.partnerId);
            data.put("wzSdkVersion", ZenbeRixPlayBackEngine.getInstance().getPlayer().getVersion());
            data.put("wzSessionId", params.sessionId);
        } else {
            data.put("_user_action_type_", "2");
            data.put("_user_action_time_", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            data.put("_user_play_position_last_", lastPos);
            data.put("_user_play_position_now_", mStartPos);
            data.put("clazzNumber", params.courseNumber);
            data.put("clazzLessonNumber", params.lessonId);
            data.put("roomNumber", params.bigRoomNumber);
            data.put("subRoomNumber", params.subRoomNumber);
            data.put("wzVideoDuration", mDuration);
            data.put("wzPartnerId", params.partnerId);
            data.put("wzSdkVersion", ZenbeRixPlayBackEngine.getInstance().getPlayer().getVersion());
            data.put("wzSessionId", params.sessionId);
        }
        return data;
    }

    private void resetRecordVar() {
        mStartPos = -1;
        mDuration = 0;
    }

    /**
     * 合成实体
     */
    @SuppressLint("SimpleDateFormat")
    public StudyProgressModel combineModel(int startPos, int endPos) {
        // Only a one-unit step is accepted: since positions are ints, endPos must equal startPos +
        // 1. With start 10 and end 11 a model is built; with end 13 (a jump) or end 10 (no
        // progress) it returns null.
        if (mCurrParams == null || startPos <= -1 //
                || endPos <= startPos || endPos - startPos >= 2) {
            // 播放参数 不存在 ，没有初始播放进度， 结束位置小于（或等于 保存间隔）开始位置 ,特殊情况
            return null;
        }
        StudyProgressModel model = new StudyProgressModel();
        model.beginPos = startPos;
        model.endPos = endPos;
        model.playStatus = mPlayerStatus;
        // 保存的params数据
        try {
            // A non-numeric partnerId leaves the model's default value in place.
            model.partnerId = Integer.parseInt(mCurrParams.partnerId);
        } catch (NumberFormatException ignore) {
        }
        // entityType "3" maps to 1 and "2" maps to 2; any other value leaves the field unset.
        if (String.valueOf(3).equals(mCurrParams.entityType)) {
            model.entityType = 1;
        } else if (String.valueOf(2).equals(mCurrParams.entityType)) {
            model.entityType = 2;
        }
        model.fid = LiveUtil.parseLong(mCurrParams.videoId);
        model.lessonNum = LiveUtil.parseLong(mCurrParams.lessonId);
        model.userNum = LiveUtil.parseLong(mCurrParams.userNumber);
        model.courseNum = LiveUtil.parseLong(mCurrParams.courseNumber);
        model.roomNum = LiveUtil.parseLong(mCurrParams.bigRoomNumber);
        model.subRoomNum = LiveUtil.parseLong(mCurrParams.subRoomNumber);
        model.sessionId = LiveUtil.parseInt(mCurrParams.sessionId);
        // 进度
        model.playPercentValue = (float) endPos * 1.0f / (float) mDuration;

        // 记录时间
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String datetime = format.format(date);
        model.recordTime = datetime;

        model.videoDuration = mDuration;
        model.wzSdkVer = ZenbeRixPlayBackEngine.getInstance().getPlayer().getVersion();
        return model;
    }

    /**
     * Called on teardown: destroys the writer, has the reader stop polling and drain its stored
     * rows, then writes the exit log with last position 0.
     */
    public void destroy() {
        mWriter.destroy();
        StudyProgressReader.getInstance().destroy();

        LiveRemLogUtil.writeLogJson("6", "2", combineLogMap(mCurrParams, 0, "2"));
    }

    /**
     * 通知播放状态
     */
    public void notifyPlayStatus(PlayerStatus status) {
        if (status == null) {
            return;
        }
        switch (status) {
            case STATE_ERROR:
                mPlayerStatus = -1;
                // 停止 轮询，清空记录参数
                mWriter.stopRecordPolling();
                resetRecordVar();
                break;
            case STATE_IDLE:
                mPlayerStatus = -2;
                resetRecordVar();
                break;
            case STATE_INITIALIZED:
                mPlayerStatus = 0;
                resetRecordVar();
                break;
            case STATE_PREPARED:
                mPlayerStatus = 1;
                // 开始轮询 记录播放参数，轮询记录
                mCurrParams = ZenbeRixPlayBackEngine.getInstance().getPlayer().getCustomParams();
                mWriter.startRecordPolling();
                // 上报轮询
                StudyProgressReader.getInstance().startReportPolling();

                // 当前 读取参数
                resetRecordVar();
                // The reset just above clears the previous video's values; start and duration are
                // then reloaded from the player.
                mStartPos = ZenbeRixPlayBackEngine.getInstance().getPlayer().getPlayerStartTime();
                mDuration = ZenbeRixPlayBackEngine.getInstance().getPlayer().getDuration();
                // Written once per manager: the first STATE_PREPARED logs entry, using as last
                // position the start time of the first param marked isDefPlay, or 0 if none is.
                if (!mEnterLogged) {
                    mEnterLogged = true;
                    List<IVideoInfoParams> params = ZenbeRixPlayBackEngine.getInstance().getParams();
                    int lastPos = 0;
                    for (int i = 0; i < params.size(); i++) {
                        IVideoInfoParams param = params.get(i);
                        if (param != null && param.getVideoInfoParams() != null) {
                            if (param.getVideoInfoParams().isDefPlay) {
                                lastPos = param.getVideoInfoParams().startTime;
                                break;
                            }
                        }
                    }
                    LiveRemLogUtil.writeLogJson("6", "1", combineLogMap(mCurrParams, lastPos, "1"));
                }
                break;
            case STATE_STARTED:
                mPlayerStatus = 2;
                // 开始轮询记录
                mWriter.startRecordPolling();
                break;
            case STATE_PAUSED:
                mPlayerStatus = 3;
                // 停止轮询记录
                mWriter.stopRecordPolling();
                break;
            case STATE_STOPPED:
                mPlayerStatus = 4;
                // 停止轮询，清空记录参数
                mWriter.stopRecordPolling();
                resetRecordVar();
                break;
            case STATE_PLAYBACK_COMPLETED:
                mPlayerStatus = 5;
                // 停止 轮询，清空记录参数
                mWriter.stopRecordPolling();
                resetRecordVar();
                break;
        }
    }

    public void notifyPlayingTimeChange(int current, int duration) {
        // mStartPos advances to current whether or not combineModel built a slice, so after a jump
        // of more than one unit the skipped stretch is not recorded and counting resumes from the
        // new position. Positions at or before mStartPos are ignored.
        if (mStartPos > -1 && current > mStartPos) {
            // 合并当前实体
            StudyProgressModel model = combineModel(mStartPos, current);
            // 添加到写入集合
            mWriter.addModel(model);
            // 更新当前读取位置
            mStartPos = current;
        }
    }

    public void setWriteInterval(int reportCount) {
        mWriter.setRecordInterval(reportCount);
    }

    /**
     * The next slice starts from the seek target, so the jump itself never becomes a slice.
     */
    public void notifySeekComplete() {
        mStartPos = ZenbeRixPlayBackEngine.getInstance().getPlayer().getCurrentPosition();
    }
}
