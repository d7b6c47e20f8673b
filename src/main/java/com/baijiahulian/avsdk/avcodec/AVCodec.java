/*
 * Loads the native ffmpeg library into the process when LoadLibrary is called.
 */
package com.baijiahulian.avsdk.avcodec;

public class AVCodec {
    static public void LoadLibrary(){
        System.loadLibrary("ffmpeg");
    }
}
