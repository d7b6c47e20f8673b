package com.ixtavan.mp3recorder.util;

/**
 * lame 工具类
 */
public class LameUtil {
    
    static {
        // Loads the native library when the class is first touched, so every native method below
        // needs it present or the class fails to initialize.
        System.loadLibrary("gtmp3lame");
    }

    /**
     * 初始化将pcm转换为mp3时的lame编码
     */
    public static native void init(int leftBuf, int rightBuff, int bufferSize, int sampleRate, int channelCount);

    /**
     * 进行lame编码
     *
     * @param leftBuff   pcm左声道buffer
     * @param rightBuff  pcm右声道buffer
     * @param frameNum   pcm帧最小个数
     * @param mp3buf     mp3编码后存储的buffer
     * @return  编码后个数
     */
    public static native int encode(short[] leftBuff, short[] rightBuff, int frameNum, byte[] mp3buf);

    /**
     * 编码结束时调用，将剩下的数据导入到mp3文件
     *
     * @param mp3buf mp3编码后存储的buffer
     * @return 刷新到mp3缓存区的数据将会写入到文件中
     */
    public static native int flush(byte[] mp3buf);

    /**
     * 如果编码中途中断，则调用该函数进行内存清理
     */
    public static native void close();
}
