/*
 * Integer codes carried by RecException to tell callers why a recording failed.
 */
package com.ixtavan.lib.audiorecorder;

public class RecErrorCode {
    public static final int RECORD_IN_PROCESS = 2002;       //正在录制中
    public static final int RECORD_INIT_FAILED = 2003;      //录制初始化失败
    public static final int RECORD_CAPTURE_ERROR = 2004;    //录制过程中遇到的问题
    public static final int RECORD_IO_ERROR = 2005;    //录制文件读写错误
}
