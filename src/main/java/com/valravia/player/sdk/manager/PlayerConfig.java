/*
 * Stores the caller's playback preferences, with defaults that turn on header skipping, tail
 * skipping, auto-next and continued play of follow-up vids, and set the preferred definition to 2.
 * Each value has a plain getter and setter. The setters store what they are given without checking
 * it, so any range rule for the definition must be kept by whoever reads it.
 */
package com.valravia.player.sdk.manager;

/**
 * com.valravia.player.sdk.manager
 *
 * @description: 播放器外部使用配置信息
 */
public class PlayerConfig {
    //默认打开跳过片头
    private boolean needSkipHeader = true;
    //默认打开跳过片尾
    private boolean needSkipTail = true;
    //默认开启自动播放下一个视频
    private boolean needAutoNext = true;
    //默认开启支持播放后缀集vid
    private boolean needContinuePlay = true;
    //默认优先清晰度
    private int mPreferDefinition = 2;

    public boolean isNeedSkipHeader() {
        return needSkipHeader;
    }

    public void setNeedSkipHeader(boolean needSkipHeader) {
        this.needSkipHeader = needSkipHeader;
    }

    public boolean isNeedSkipTail() {
        return needSkipTail;
    }

    public void setNeedSkipTail(boolean needSkipTail) {
        this.needSkipTail = needSkipTail;
    }

    public boolean isNeedAutoNext() {
        return needAutoNext;
    }

    public void setNeedAutoNext(boolean needAutoNext) {
        this.needAutoNext = needAutoNext;
    }

    public int getmPreferDefinition() {
        return mPreferDefinition;
    }

    public void setmPreferDefinition(int mPreferDefinition) {
        this.mPreferDefinition = mPreferDefinition;
    }

    public boolean isNeedContinuePlay() {
        return needContinuePlay;
    }

    public void setNeedContinuePlay(boolean needContinuePlay) {
        this.needContinuePlay = needContinuePlay;
    }
}
