/*
 * Holds the base hosts for the SDK's endpoints and builds each endpoint URL by appending a fixed
 * path to one of them. The hosts are static fields written only by initApiHost, which picks the
 * release set or the test set from HubbleStatisticsSDK.hubbleDeployType. initApiHost must run
 * before any getter, because a getter called earlier joins a null host into the URL as the text
 * null.
 */
package com.valravia.hubble.sdk.api;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.utils.HubbleConstants;

/**
 * api 地址
 */
public class UrlConstants {
    /**
     * Static hosts shared by every getter and written only in initApiHost.
     */
    private static String uploadHost;
    private static String singleReportHost;
    private static String haboHost;
    private static String appUpgradeHost;
    private static String sHubbleShuntHost;
    private static String sInstantHost;


    // 上传日志Http接口
    public static String getUploadUrl() {
        return uploadHost + "/batch_event.gif";
    }

    // instant service api
    public static String getInstantUrl() {
        return sInstantHost + "/batch_video.gif";
    }



    // habo api for 配置参数获取
    public static String getDeviceInfoSendConfig() {
        // All four configuration paths share haboHost, so a change of deploy type moves every
        // configuration request at once.
        return haboHost + "/jindowin/deviceInfoSendFreq";
    }

    /**
     * 获取并设置item 的发送频率  installList
     */
    public static String getInstalledSendConfig() {
        return haboHost + "/jindowin/installListSendFreq";
    }

    /**
     * 获取远程时间戳
     */
    public static String getRemoteTsUrl() {
        return haboHost + "/jindowin/sysTime";
    }


    /**
     * app upgrade host
     */
    public static String getAppUpgradeUrl() {
        return appUpgradeHost + "/apk/upgrade";
    }


    /**
     * 是否需要收集OAID
     */
    public static String getIsOpenSDK() {
        return haboHost + "/jindowin/deviceInfoCollect";
    }


    /**
     * hubble shunt host
     */
    public static String getHubbleShuntHostUrl() {
        return sHubbleShuntHost + "/batch_event.gif";
    }

    /**
     * 直播上报
     */
    public static String getSingleReportUrl() {
        // Ends with "?" because sendLiveDataMsg appends its query parameters directly after it.
        return singleReportHost + "/video/info?";
    }


    public static void initApiHost() {
        // Any deploy type other than Release selects the test hosts. Calling this again after
        // hubbleDeployType changes re-points every getter.
        if (HubbleStatisticsSDK.hubbleDeployType == HubbleConstants.HubbleDeployType.Release) {
            // 正式上传地址。
            uploadHost = "https://pb0.edu-platform.example";
            // 直播上传地址
            singleReportHost = "http://click.edu-platform.example";
            // 正式上传-获取参数地址
            haboHost = "https://habo-time.edu-config.example";
            // app 版本检测
            appUpgradeHost = "https://www.edu-platform.example";
            // hubble 迁移 地址
            sHubbleShuntHost = "http://p.edu-tracking.example";
            // instant service host on release
            sInstantHost = "http://i.edu-tracking.example";
        } else {
            // 测试上传地址
            uploadHost = "https://test-pb0.edu-platform.example";
            // 直播上传地址
            singleReportHost = "http://test-click.edu-platform.example";
            // 测试上传-获取参数地址
            haboHost = "http://172.21.139.23:10000";
            // app 版本检测
            appUpgradeHost = "https://test.edu-platform.example";
            // hubble 迁移 地址
            sHubbleShuntHost = "http://test-p.edu-tracking.example";
            // instant service host on test
            sInstantHost = "http://test-i.edu-tracking.example";
        }
    }


}
