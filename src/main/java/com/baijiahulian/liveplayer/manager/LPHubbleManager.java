/*
 * Sends analytics events about live class sessions through the Hubble statistics SDK. The
 * constructor reads the player version from manifest metadata, builds an AppInfo and initialises
 * the SDK. Each event method builds a string map, fills shared fields from the SDK context with
 * fillCommonParam, adds its own keys and an info_type code, and hands the map to onEvent. onEvent
 * reports it as "live_" plus that code and logs it on the test deployment. The enter-room map is
 * kept as a field that callers can add to and that onUDPDownBlock reads, until onDestroy clears it
 * and releases the SDK.
 */
package com.baijiahulian.liveplayer.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.utils.LPDeviceUuidFactory;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.ReportMode;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 打点类
 */
public class LPHubbleManager {

    //播放器应用在hubble的tag
    public static final String APP_TAG = "BJLivePlayer";
    //事件的类型，放在前台标识类型
    public static final String EVENT_TYPE_CLICK = "2";//前台点击
    public static final int LP_Click_Chat = 1;//聊天
    public static final int LP_Click_Chat_Send = 2;//聊天发送
    public static final int LP_Click_OnlineUsers = 3;//在线用户
    public static final int LP_Click_Agreen_Hand = 4;//同意上台
    public static final int LP_Click_Reject_Hand = 5;//拒绝上台
    public static final int LP_Click_Switch_Student_Video = 6;//学生视频切换
    public static final int LP_Click_Enlarge_Teacher_Video = 7;//放大老师视频
    public static final int LP_Click_Enlarge_Student_Video = 8;//放大学生视频
    public static final int LP_Click_Enlarge_PPT = 9;//放大ppt
    public static final int LP_Click_Add_PPT = 10;//添加ppt
    public static final int LP_Click_Data_Libraray = 11;//资料库
    public static final int LP_Click_Picture = 12;//图画
    public static final int LP_Click_Photo = 13;//相机
    public static final int LP_Click_Add_PPT_Suc = 14;//添加ppt成功

    public static final int LP_Click_Open_Pen = 15;//开启画笔
    public static final int LP_Click_Close_Pen = 16;//关闭画笔
    public static final int LP_Click_Open_Record_Class = 17;//开启上课
    public static final int LP_Click_Close_Record_Class = 18;//关闭上课
    public static final int LP_Click_Gift_Record = 19;//打赏记录
    public static final int LP_Click_Estimate_Record = 20;//点评记录
    public static final int LP_Click_Setting = 21;//设置
    public static final int LP_Click_Open_Chat = 22;//开启全体聊天
    public static final int LP_Click_Close_Chat = 23;//关闭全体聊天
    public static final int LP_Click_Open_Speak = 24;//开启全体发言
    public static final int LP_Click_Close_Speak = 25;//关闭全体发言
    public static final int LP_Click_Open_Camera = 26;//打开摄像头
    public static final int LP_Click_Close_Camera = 27;//关闭摄像头
    public static final int LP_Click_Open_Microphone = 28;//打开麦克
    public static final int LP_Click_Close_Microphone = 29;//关闭麦克
    public static final int LP_Click_Open_Forbidden_All = 30;//打开禁言全体
    public static final int LP_Click_Close_Forbidden_All = 31;//关闭禁言全体
    public static final int LP_Click_Setting_Covered = 32;//课堂设置覆盖模式
    public static final int LP_Click_Setting_FullScreen = 33;//课堂设置全屏模式
    public static final int LP_Click_Help = 34;//帮助
    public static final int LP_Click_Call = 35;//联系客服

    public static final int LP_Click_Share = 36;//分享
    public static final int LP_Click_Share_Wechat = 37;//分享微信
    public static final int LP_Click_Share_WechatZone = 38;//分享朋友圈
    public static final int LP_Click_Share_Sina = 39;//分享微博
    public static final int LP_Click_Share_QQ = 40;//分享qq
    public static final int LP_Click_Share_Qzone = 41;//分享qq空间
    public static final int LP_Click_Share_Message = 42;//分享短信

    /**
     * Stays null if the package lookup fails, and is then sent as null for fe_version and
     * cef_version.
     */
    private String version;

    private LPSDKContext lpsdkContext;
    private Context context;

    /**
     * Kept across calls, so keys added through enterRoomPayloadPut stay in it; enterRoom writes
     * its fields into this same map.
     */
    private HashMap<String, String> enterRoomPayload = new HashMap<>();

    public LPHubbleManager(Context context, LPSDKContext sdkContext) {
        this.context = context;
        this.lpsdkContext = sdkContext;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            version = appInfo.metaData.getString("BJHLLivePlayerVersion");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppInfo info = new AppInfo();
        info.channel = "channel";
        info.userRole = "teacher";
        info.version = version;
        info.devicePlatform = DevicePlatform.AndroidPhone;//填根据设备填具体DevicePlatform.iOSPad,DevicePlatform.AndroidPad,DevicePlatform.iOSPhone,DevicePlatform.AndroidPhone,DevicePlatform.PC
        info.type = APP_TAG;
        // Environment 0 means the product deployment; every other deploy type reports 1.
        info.environment = sdkContext.getDeployType() == LPConstants.LPDeployType.Product ? 0 : 1;
        // The device id is the UUID from the device UUID factory in its standard string form.
        info.deviceId = getUUID(context);
        HubbleStatisticsSDK.initSDK(context, APP_TAG, info, ReportMode.wifiRealTime);
    }

    private static String getUUID(Context context) {
        LPDeviceUuidFactory factory = new LPDeviceUuidFactory(context);
        UUID uuid = factory.getDeviceUuid();
        return uuid.toString();
    }

    //进入房间时
    public void enterRoom(String enterStamp) {
        // Common fields are rewritten on each call, so time reflects this call.
        fillCommonParam(enterRoomPayload);
        enterRoomPayload.put("ms", lpsdkContext.getMasterServerIpAddress().getAll());
        enterRoomPayload.put("rs", lpsdkContext.getRoomServer().getCurrentIpAddress());
        enterRoomPayload.put("cs", lpsdkContext.getChatServer().getCurrentIpAddress());
        // Overwrites the channel set by fillCommonParam. No null checks on master info, config or
        // cdn happen here, so all three must be set before enterRoom runs.
        enterRoomPayload.put("channel", getCDNNumber(lpsdkContext.getMasterInfo().config.cdn));
        enterRoomPayload.put("status", enterStamp);
        // Info type codes used in this class: 1 enter, 2 exit, 3 heartbeat, 4 stream switch, 6 UDP
        // block, 7 click, 10 disconnect.
        enterRoomPayload.put("info_type", "1");
        // Sends the whole kept map, including any keys added earlier through enterRoomPayloadPut.
        onEvent(enterRoomPayload.get("info_type"), enterRoomPayload);
    }

    //退出房间时
    public void exitRoom() {
        HashMap<String, String> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("info_type", "2");
        onEvent(payload.get("info_type"), payload);
    }

    //补充打点数据
    public void enterRoomPayloadPut(String key, String value) {
        // Adds or replaces one key in the kept enter-room map; onUDPDownBlock reads
        // "time_rs_login" from it.
        enterRoomPayload.put(key, value);
    }

    //掉线时
    public void onDisConnect() {
        HashMap<String, String> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("info_type", "10");
        onEvent(payload.get("info_type"), payload);
    }

    //心跳包
    public void onHeartbeat(int linkCount, List<LPVideoViewModel.StreamInfoModel> models) {
        HashMap<String, String> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("link_count", String.valueOf(linkCount));
        // Each stream's keys carry its list index as a suffix. Example: two streams produce
        // link_type0, av_type0 and so on, plus link_type1, av_type1, so one report describes every
        // stream.
        for (int i = 0; i < models.size(); i++) {
            LPVideoViewModel.StreamInfoModel streamInfoModel = models.get(i);
            payload.put("link_type" + i, String.valueOf(streamInfoModel.upOrDownLink));//0,上行；1、下行
            payload.put("av_type" + i, streamInfoModel.audioOnly ? "0" : "1");//0、纯音频；1、正常音视频
            payload.put("watch_number" + i, streamInfoModel.userNumber);
            payload.put("ls" + i, streamInfoModel.ls);
            payload.put("use_udp" + i, streamInfoModel.linkType == LPConstants.LPLinkType.UDP ? "1" : "0");
            // cdn is added only for TCP streams, and only when master info, config and cdn are all
            // present.
            if (streamInfoModel.linkType == LPConstants.LPLinkType.TCP) {
                if (lpsdkContext.getMasterInfo() != null && lpsdkContext.getMasterInfo().config != null && lpsdkContext.getMasterInfo().config.cdn != null) {
                    payload.put("cdn" + (String.valueOf(i)), getCDNNumber(lpsdkContext.getMasterInfo().config.cdn));//LPMediaCDN (0：DL；1：WS；3：LX)
                }
            }
        }
        // One report holds the keys of every stream. With an empty list, nothing is sent.
        if (!models.isEmpty()) {
            payload.put("info_type", "3");
            onEvent(payload.get("info_type"), payload);
        }

    }

    /**
     * Maps the CDN enum to report codes: DL gives "0", WS "1", LX "3", and any other value "-1".
     */
    private static String getCDNNumber(LPConstants.LPMediaCDN cdn) {
        String result = "-1";
        switch (cdn) {
            case DL:
                result = "0";
                break;
            case WS:
                result = "1";
                break;
            case LX:
                result = "3";
                break;
            default:
                break;
        }
        return result;
    }

    //切换流
    public void onMediaServerChange(int link_type, boolean audioOnly, String ls_from, String ls_to, int switch_count, LPConstants.LPLinkType lpLinkType) {
        HashMap<String, String> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("link_type", String.valueOf(link_type));
        payload.put("av_type", audioOnly ? "0" : "1");
        payload.put("ls_from", ls_from);
        payload.put("ls_to", ls_to);
        payload.put("switch_count", String.valueOf(switch_count));
        payload.put("use_udp", lpLinkType == LPConstants.LPLinkType.UDP ? "1" : "0");
        payload.put("info_type", "4");
        onEvent(payload.get("info_type"), payload);
    }

    //UDP流异常
    public void onUDPDownBlock(boolean audioOnly, String ls, String userNumber, int blockCounter, LPConstants.LPLinkType lpLinkType) {
        HashMap<String, String> payload = new HashMap<>();
        fillCommonParam(payload);
        // Always 1, the downlink value in the heartbeat's link_type scheme.
        payload.put("link_type", "1");
        payload.put("av_type", audioOnly ? "0" : "1");
        payload.put("ls", ls);
        payload.put("watch_number", userNumber);
        payload.put("block_counter", String.valueOf(blockCounter));
        // Copies the login time only if a caller stored "time_rs_login" in the enter-room map;
        // otherwise enter_stamp is left out.
        if (enterRoomPayload.containsKey("time_rs_login")) {
            payload.put("enter_stamp", enterRoomPayload.get("time_rs_login"));
        }
        payload.put("use_udp", lpLinkType == LPConstants.LPLinkType.UDP ? "1" : "0");
        if (lpLinkType == LPConstants.LPLinkType.TCP) {
            if (lpsdkContext.getMasterInfo() != null && lpsdkContext.getMasterInfo().config != null && lpsdkContext.getMasterInfo().config.cdn != null) {
                payload.put("cdn", getCDNNumber(lpsdkContext.getMasterInfo().config.cdn));
            }
        }
        payload.put("info_type", "6");
        onEvent(payload.get("info_type"), payload);
    }

    //点击事件
    public void onClickEvent(String opt_type) {
        HashMap<String, String> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("opt_type", opt_type);
        payload.put("info_type", "7");
        onEvent(payload.get("info_type"), payload);
    }

    /**
     * 上报打点事件
     *
     * @param infoType 事件类型
     * @param payload  打点数据
     */
    private void onEvent(String infoType, HashMap<String, String> payload) {
        // Every event is sent under click event type "2", named from its info type ("live_3" for a
        // heartbeat), with a null label.
        HubbleStatisticsSDK.onEvent(context,
                APP_TAG,
                EVENT_TYPE_CLICK,
                "live_" + infoType,
                (String) null,
                payload);
        //测试环境才打印打点日志
        if (lpsdkContext.getDeployType() == LPConstants.LPDeployType.Test) {
            printPayload(payload);
        }

    }

    //打印打点内容
    private void printPayload(HashMap<String, String> payload) {
        // Logs one line per key in HashMap iteration order, which is not insertion order, then a
        // separator line.
        for (String key : payload.keySet()) {
            Log.i("hubble", key + ":" + payload.get(key));
        }
        Log.i("hubble", "----------------------------------");
    }


    /**
     * 退出主要做反初始化操作
     */
    public void onDestroy() {
        // Clears the kept enter-room data before the SDK is released.
        enterRoomPayload.clear();
        HubbleStatisticsSDK.release();
    }

    /**
     * 填写公共参数
     */
    private void fillCommonParam(HashMap<String, String> payload) {
        // Every event carries these fields. Optional user fields are added only when non-empty or
        // non-null, and callers' later puts override any of them, such as channel.
        payload.put("client_type", "3");
        payload.put("platform", "android");
        payload.put("time", String.valueOf(System.currentTimeMillis()));//毫秒时间戳
        payload.put("fe_version", version);
        payload.put("cef_version", version);
        payload.put("class_id", String.valueOf(lpsdkContext.getRoomInfo().roomId));
        // Any room type other than Signal reports 2.
        payload.put("class_type", lpsdkContext.getRoomInfo().roomType == LPConstants.LPClassType.Signal ? "1" : "2");//1一对一， 2 小班课
        if (!TextUtils.isEmpty(lpsdkContext.getCurrentUser().userId)) {
            payload.put("user_id", String.valueOf(lpsdkContext.getCurrentUser().userId));
        }
        if (!TextUtils.isEmpty(lpsdkContext.getCurrentUser().number)) {
            payload.put("user_number", String.valueOf(lpsdkContext.getCurrentUser().number));
        }
        if (lpsdkContext.getCurrentUser().type != null) {
            payload.put("user_type", String.valueOf(lpsdkContext.getCurrentUser().type.getType()));
        }
        if (lpsdkContext.getMasterInfo() != null && lpsdkContext.getMasterInfo().config != null && lpsdkContext.getMasterInfo().config.cdn != null) {
            payload.put("channel", getCDNNumber(lpsdkContext.getMasterInfo().config.cdn));
        }
        payload.put("partner_id", lpsdkContext.getPartnerId());
    }


}
