/*
 * Singleton that, once started, reports the playback position about once a minute through
 * TrackStatis.playHeart, using a main-looper Handler as a self-rescheduling timer. startPlayHeart
 * fires the first beat at once. stopPlayHeart cancels pending beats and drops the PlayerControl,
 * so setPlayerControl must be called again before the next start; otherwise beats only log -1.
 */
package com.valravia.player.sdk.statis.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.manager.PlayerControl;

/**
 * 用户对播放页观看心跳统计工具
 */
public class PlayHeartStatis {
    private static final String TAG = "PlayHeartStatis";
    private static final int MSG_SEND_PLAY_HEART = 1001;
    private static final PlayHeartStatis playHeartStatis = new PlayHeartStatis();
    private boolean hasStarted = false;
    private PlayerControl mPlayerControl = null;

    private PlayHeartStatis() {
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Queues the next beat before sending this one, so the chain keeps going until
            // stopPlayHeart removes it.
            sendEmptyMessageDelayed(MSG_SEND_PLAY_HEART, 60 * 1000);
            sendPlayHeart();
        }
    };

    public static PlayHeartStatis getInstance() {
        return playHeartStatis;
    }

    public void setPlayerControl(PlayerControl pc) {
        mPlayerControl = pc;
    }

    public void startPlayHeart() {
        Logger.d(TAG, "startPlayHeart hasStarted : " + hasStarted);
        // The guard stops repeated starts from adding a second message chain, which would double
        // the beat rate.
        if (!hasStarted) {
            hasStarted = true;
            mHandler.obtainMessage(MSG_SEND_PLAY_HEART).sendToTarget();
        }
    }

    public void stopPlayHeart() {
        Logger.d(TAG, "stopPlayHeart");
        mHandler.removeMessages(MSG_SEND_PLAY_HEART);
        mPlayerControl = null;
        hasStarted = false;
    }

    private void sendPlayHeart() {
        long playPostion = -1;
        if (mPlayerControl != null) {
            // Integer division truncates; for example, 125400 becomes 125.
            playPostion = mPlayerControl.getCurrentPosition() / 1000;
            if (TrackStatis.canDataStatis()) {
                TrackStatis.playHeart(playPostion);
            }
        }
        Logger.d(TAG, "sendPlayHeart : playPostion " + playPostion);
    }


}
