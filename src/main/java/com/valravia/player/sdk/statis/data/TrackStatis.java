/*
 * Static hub for playback and ad statistics events, fed by a caller-supplied IGetStatisData kept
 * in one static field. setStatisData must run first. Every event method checks that field and
 * returns early when it is null: the ad, heartbeat and request events log an error first, while
 * start, pause, continue and end return silently. When data is present, the events read the
 * current values from the callback at call time, and most of them write those values to the debug
 * log.
 */
package com.valravia.player.sdk.statis.data;

import android.content.Context;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.manager.AppContext;
import com.valravia.player.sdk.setting.PlayerSettings;

import java.util.ArrayList;

/**
 * 数据统计类
 * <p>
 * 先：setStatisData(statisData);
 * 然：playStart;playContinue,playPause,playEnd,playHeart
 */
public class TrackStatis {

    private static final String TAG = TrackStatis.class.getSimpleName();
    /**
     * Error text logged by the events that report a missing IGetStatisData.
     */
    private static final String STATISDATA_IS_NULL = "Please implement the interface 'IGetStatisData' first！";
    /**
     * 需要使用者实现的接口
     * 这些回调为当前时刻的值。约定俗成的叫法，播放起始标志——start，暂停resume，播放继续——continue，结束标志——end
     */
    public interface IGetStatisData {

        /**
         * These callbacks are queried each time an event fires, not cached, so implementations
         * should return the values for the playback in progress.
         */
        Context getContext();

        String getUserID();

        String getVid();

        String getPlayType();//播放类型

        String getSidData_sid();//统计数据需要的id

        String getSidData_ctype();//类型

        String getSidData_ev();//版本号
        //token
        String getSidData_token();

        //出口IP
        String getSidData_oip();
    }

    //提供给使用者来设置相关参数
    private static IGetStatisData statisData;

    /**
     * 数据统计,播放页是否可以做自动下一集点击广告统计
     *
     * @return
     */
    public static boolean canDataStatis() {
        if (statisData != null) {
            return true;
        }
        return true;
    }

    /**
     * 数据统计,点击广告统计
     */
    public static void adPlayStart(boolean isClickAdClick, ArrayList<String> adTrackUrls) {
        if (statisData == null) {
            Logger.e(TAG, STATISDATA_IS_NULL);
            return;
        }
    }

    /**
     * 数据统计,点击广告统计
     *
     * @param isClickAdClicked 是否是未过10s点击
     */
    public static void adPlayEnd(boolean isClickAdClicked, ArrayList<String> adTrackUrls) {
        if (statisData == null) {
            Logger.e(TAG, STATISDATA_IS_NULL);
            return;
        }
        // Logs the click flag together with the vid and user id current at the moment the ad ends.
        String vid = statisData.getVid();
        String userId = statisData.getUserID();
        Logger.d(TAG, "adPlayEnd, isClickAdClicked=" + isClickAdClicked + ",vid=" + vid + ",userId=" + userId);

    }

    /**
     * 数据统计,播放心跳
     */
    public static void playHeart(long currentPostion) {
        // PlayHeartStatis calls this on each beat with the position it computed; it skips the call
        // entirely when it has no PlayerControl.
        if (statisData == null) {
            Logger.e(TAG, STATISDATA_IS_NULL);
            return;
        }

        statisData.getSidData_sid();
        String vid = statisData.getVid();
        String cType = statisData.getSidData_ctype();
        String ev = statisData.getSidData_ev();

        Logger.d(TAG, "playHeart currentPostion=" + currentPostion + ", sid=,vid=" + vid + ",cType=" + cType
                + ",ev=" + ev);


    }

    /**
     * 数据统计,播放请求
     */
    public static void playRequest() {
        // Logs before the null check, so a request shows in the log even when no data source is
        // set.
        Logger.d(TAG, "playRequest");
        if (statisData == null) {
            Logger.e(TAG, STATISDATA_IS_NULL);
            return;
        }
        statisData.getVid();
        statisData.getPlayType();
    }

    /**
     * 数据统计,播放开始
     */
    public static void playStart(String playcode, String qualityFormat, String startTime) {
        // Unlike the heartbeat and ad events, this returns without logging an error when no data
        // source is set; pause, continue and end behave the same way.
        if (statisData == null) {
            return;
        }
        String sid = statisData.getSidData_sid();
        String vid = statisData.getVid();
        String cType = statisData.getSidData_ctype();
        String ev = statisData.getSidData_ev();
        statisData.getPlayType();

        Logger.d(TAG, "playStart , sid=" + sid + "," +
                "vid=" + vid  + ",cType=" + cType + ",ev=" + ev);

        AppContext.getInstance();
        PlayerSettings.getNeedAutoNext(AppContext.getContext());
    }
    
    /**
     * 数据统计,播放中停止（暂停、退出）
     */
    public static void playPause() {
        if (statisData == null) {
            return;
        }
        String vid = statisData.getVid();
        Logger.d(TAG, "playPause , vid=" + vid);
    }

    /**
     * 数据统计,播放中重新开始
     */
    public static void playContinue(String playcode) {
        if (statisData == null) {
            return;
        }
        String vid = statisData.getVid();
        Logger.d(TAG, "playContinue , vid=" + vid);
    }

    /**
     * 数据统计,播放结束
     */
    public static void playEnd() {
        // Logs the same sid, vid, cType and ev fields as playStart.
        if (statisData == null) {
            return;
        }
        String sid = statisData.getSidData_sid();
        String vid = statisData.getVid();
        String cType = statisData.getSidData_ctype();
        String ev = statisData.getSidData_ev();

        Logger.d(TAG, "playEnd , sid=" + sid + "," +
                "vid=" + vid  + ",cType=" + cType + ",ev=" + ev);
    }


    /**
     * Returns whatever was last set, possibly null.
     */
    public static IGetStatisData getStatisData() {
        return statisData;
    }

    /**
     * Passing null switches every event off again, because each one checks this field first.
     */
    public static void setStatisData(IGetStatisData statisData) {
        TrackStatis.statisData = statisData;
    }
}
