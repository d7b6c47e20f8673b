/*
 * Event id strings, a deploy type enum, and the time windows and send intervals for device-info
 * and installed-list uploads.
 */
package com.valravia.hubble.sdk.utils;

public class HubbleConstants {

    public static final String EVENT_CRASH = "6930859397048320";
    public static final String RESTART_FAILED_EVENT = "4721132146747392";
    /**
     * Hubble应用启动事件
     */
    public static final String UPLOAD_APPLICATION_START_EVENT = "10000001";
    public static final String FETCH_REMOTE_TS_FAILED_EVENT = "45932569";
    /**
     * app 第一次允许数据采集上报事件
     */
    public static final String FIRST_TIME_ALLOW_DATA_COLLECTION = "5565314021091328";
    //  进入前台
    public static final String APP_ENTER_FOREGROUND = "5784814585145344";
    // 进入后台
    public static final String APP_ENTER_BACKGROUND = "5784812676343808";
    // 设备信息上报
    public static final String UPLOAD_DEVICE_INFO_EVENT = "49240363";
    public static final String UPLOAD_INSTALLED_LIST_EVENT = "49252851";

    /**
     * hubble-sdk三种部署类型
     */
    public enum HubbleDeployType {
        Test(0),
        Beta(1),
        Release(2);

        private int type;

        HubbleDeployType(int type) {
            this.type = type;
        }
    }

    /**
     * Static, mutable upload settings for device info. By default the window runs from hour 0 to
     * hour 24, and the interval is 30 * 60 = 1800 seconds.
     */
    public static class DeviceInfoSendConfig {
        public static int beginHour;
        public static int endHour = 24;
        // 数据发送间隔，单位：s
        public static long interval = 30 * 60;
    }

    /**
     * Same shape for the installed list, but the interval is 7 * 24 * 60 * 60 = 604800 seconds,
     * one week.
     */
    public static class InstalledSendConfig {
        public static int beginHour;
        public static int endHour = 24;
        // 数据发送间隔，单位：s
        public static long interval = 7 * 24 * 60 * 60;
    }
}
