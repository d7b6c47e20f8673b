package com.ixtavan.lib.audiorecorder;

import java.io.File;

/**
 * 录制器接口 wav mp3 等 录制器均需要实现
 */
public interface Recorder {
    /**
     * 开始录制到指定文件
     *
     * @param file 文件
     */
    void start(File file, boolean suppressNoise, RecorderListener recorderListener) throws RecException;

    /**
     * normalEnd is passed through to onRecordEnd unchanged.
     */
    void stop(boolean normalEnd);

    void pause();

    void resume();

    boolean isPaused();

    /**
     * Returns the file extension including the leading dot.
     */
    String getFileType();

}
