/*
 * Event object that carries an int state code and a map of string parameters, with a static holder
 * for the Application. The codes 0 to 8 name download states such as progress, wait, pause,
 * failure, completion and deletion, and 9 is a custom type.
 */
package com.hk.brivonix.study.ui.download.util;

import android.app.Application;

import java.util.HashMap;

public class DownloadEventType {
//    URL  测试地址

    public static final String url = "http://v.ysbang.cn//data/video/2015/rkb/2015rkb01.mp4";

    public static final String url1 = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    //    DownloadMessage中的DownloadStateCode类型               进度变化
    public static final int PROGRESS = 0;
    //                                                         等待下载
    public static final int WAIT = 1;
    //                                                         暂停下载
    public static final int PAUSE = 2;
    //                                                         失败
    public static final int FAIL = 3;
    //                                                         完成
    public static final int COMPLETE = 4;
    //                                                         删除
    public static final int DELETE = 5;
    //    DownloadMessage中的DownloadStateCode类型                标记状态变化
    public static final int STATE_CHANGE = 6;
    //    DownloadMessage中的DownloadStateCode类型                发生错误
    public static final int ERROR = 7;
    //    DownloadMessage中的DownloadStateCode类型
    public static final int START = 8;
    //    自定义类型
    public static final int CONFUSION = 9;
    /**
     * Null until setContext is called, so getContext returns null before then.
     */
    private static Application application;
    public          int        type;
    public HashMap<String, String> parmas;

    /**
     * Each event gets its own empty parameter map.
     */
    public DownloadEventType(int type) {
        this.type = type;
        parmas = new HashMap<String, String>();
    }

    public static Application getContext() {
        return application;
    }

    public static void setContext(Application mContext) {
        DownloadEventType.application = mContext;
    }


    /**
     * Putting a key that already exists replaces the earlier value.
     */
    public void add(String key, String res) {
        parmas.put(key, res);
    }

    /**
     * Returns null for a key that was never added.
     */
    public String get(String key) {
        return parmas.get(key);
    }
}
