package com.ixtavan.lib.audiorecorder;

/**
 * 录音各种回调
 */
public interface RecorderListener {
    //录制进度
    void onRecordProgress(byte[] data, int len, int volume);

    //录制结束，normalEnd 表示是 是否手动结束，true为手动结束， false 为 异常的
    void onRecordEnd(boolean normalEnd);

    //录失败
    void onRecordError(Throwable t);
}
