/*
 * Builds analytics records for a live classroom client and hands them to HubbleStatisticsSDK,
 * which the constructor initializes once per instance. Session events (enter, exit, heartbeat,
 * disconnect, server switch) start from a fresh map filled by fillCommonParam and go out through
 * the private onEvent under a prefixed event name. Media-quality events refill the shared
 * baseParams through the subclass hook fillBaseParams, then leave through the public onEvent as
 * "video_info" records. Click and page reports come from getReportParams or from literal fields.
 * Each path also mirrors the data string to the debug view model of lpsdkContext, and static step
 * timings and flags shared by all instances gate the first-frame report.
 */
package com.zenberix.livecore.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.ReportMode;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPHeartBeatModel;
import com.zenberix.livecore.utils.LPDeviceUuidFactory;
import com.zenberix.livecore.wrapper.LPPlayerType;
import com.zenberix.livecore.wrapper.model.LPCatonCountModel;
import com.zenberix.livecore.wrapper.model.LPReportParams;
import com.zenberix.livecore.wrapper.util.LPMediaUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract only in fillBaseParams, so each subclass decides which base fields every media report
 * starts from; all other report logic is shared here.
 */
public abstract class LPHubbleManager {
    public static final String APP_TAG = "BJLiveCore";
    /**
     * Used as the event type of every record sent by the private onEvent(String, HashMap).
     */
    public static final String EVENT_TYPE_CLICK = "2";

    /**
     * Set to null by onDestroy together with lpsdkContext.
     */
    protected Context context;

    /**
     * Step name to timestamp string, filled outside this class and copied key by key into the step
     * and first-frame reports; onNewFirstFrameEvent also parses step0, step10, step11, step12,
     * step51, step61 and step71 as longs.
     */
    public static Map<String,String> stepMap = new HashMap<>();
    /**
     * Chooses between the with-teacher and without-teacher formulas in onNewFirstFrameEvent; being
     * static, one value serves every manager instance.
     */
    public static boolean isHaveTeacher = true;//标识该教室是否有老师 默认老师有老师
    /**
     * Read by onStepEvent and onNewFirstFrameEvent; the latter sets it to false in its finally
     * block, so after one attempt both stay silent until other code sets it back to true.
     */
    public static boolean isNeedReport = true;//标识该step是否需要上报 默认为true
    /**
     * Selects the re-entry formulas in onNewFirstFrameEvent, which additionally require step10 and
     * step11 to be present and non-zero.
     */
    public static boolean isReEnterRoom = false;//标识本次是否为重进教室

    /**
     * Kept across calls: keys added by enterRoomPayloadPut before enterRoom go out with the
     * enter-room record unless enterRoom writes the same key; only onDestroy clears it.
     */
    protected HashMap<String, String> enterRoomPayload = new HashMap<>();
    protected LPSDKContext lpsdkContext;
    /**
     * Scratch map for the public onEvent, cleared and given the topic key on every call;
     * onClickDNDReport declares a local of the same name and leaves this field alone.
     */
    protected HashMap<String,String> extraParams = new HashMap<>();
    /**
     * Shared working record for the media reports: singleReport clears and refills it,
     * fillBaseParams runs at the start of each media report, and the report method then overwrites
     * keys in it. Being a ConcurrentHashMap it rejects null values, so putting a null argument
     * throws NullPointerException, which in the try-wrapped methods ends filling early.
     */
    protected ConcurrentHashMap<String, String> baseParams = new ConcurrentHashMap<>();
    /**
     * Reused buffer returned by getHashMap; every public onEvent call clears and refills it, so
     * the SDK receives the same map instance each time.
     */
    protected HashMap<String, String> reportParams = new HashMap<>();

    /**
     * Read from application meta-data in the constructor; stays null when the key or the meta-data
     * bundle is missing, and fillCommonParam then sends null for both version fields.
     */
    protected String version;

    /**
     * Set through setLessonNumber and sent as lesson_number or clazz_lesson_number; null until
     * set.
     */
    protected String lessonNumber;
    protected String questionId;

    /**
     * Initializes the SDK immediately, so an instance must be built with a usable context and
     * lpsdkContext before any report; the SDK receives the application context rather than the one
     * passed in.
     */
    public LPHubbleManager(Context context, LPSDKContext lpsdkContext) {
        this.context = context;
        this.lpsdkContext = lpsdkContext;

        try {
            // metaData is null when the manifest declares no meta-data, which is why
            // NullPointerException is caught next to NameNotFoundException; either failure leaves
            // version null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = appInfo.metaData.getString("BJHLLivePlayerCoreVersion");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        // init hubble
        AppInfo info = new AppInfo();
        // Channel and role are fixed strings, not taken from the signed-in user.
        info.channel = "channel";
        info.userRole = "teacher";
        info.version = version;
        info.devicePlatform = DevicePlatform.AndroidPhone;
        info.type = APP_TAG;
        // 日志环境，1 为内网环境，0 为正式环境。
        info.environment = lpsdkContext.getDeployType() == LPConstants.LPDeployType.Product ? 0 : 1;
        //add deviceId
        info.deviceId = getDid();
        // Registers under APP_TAG with the real-time report mode; every later HubbleStatisticsSDK
        // call in this class relies on this init.
        HubbleStatisticsSDK.initSDK(context.getApplicationContext(), APP_TAG, info, ReportMode.realTime);
    }

    /**
     * Copies the concurrent map into the shared reportParams buffer; clearing first removes keys
     * left from the previous record. The raw Map.Entry is why the String casts are needed.
     */
    private HashMap<String, String> getHashMap(ConcurrentHashMap<String, String> map) {
        reportParams.clear();
        for (Map.Entry entry : map.entrySet()) {
            reportParams.put((String) entry.getKey(), (String) entry.getValue());
        }
        return reportParams;
    }

    public void setLessonNumber(String lessonNumber) {
        this.lessonNumber = lessonNumber;
    }

    /**
     * Classifies the active network: "WIFI", or for mobile a generation from the radio subtype,
     * e.g. LTE while not roaming gives "4G" but LTE while roaming matches no branch and stays
     * "unknown". UMTS and HSDPA count as 3G regardless of roaming, while EVDO_0 and CDMA require
     * not roaming. A non-WiFi, non-mobile transport returns an empty string; a missing service or
     * no active network returns "unknown".
     */
    private String getAPNType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "unknown";
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "unknown";
        }
        String netMode = "unknown";
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netMode = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "unknown";
            }
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !tm.isNetworkRoaming()) {
                netMode = "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !tm.isNetworkRoaming())) {
                netMode = "3G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !tm.isNetworkRoaming())) {
                netMode = "2G";
            }
        } else {
            netMode = "";
        }
        return netMode;
    }

    /**
     * Example: SDK level 30 with release "11" gives "Android SDK: 30 (11)".
     */
    private String getAndroidVersion() {
        String version = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + version + ")";
    }

    /**
     * Avoids repeating the maker when the model already starts with it (case-sensitive): maker
     * "Acme" with model "Acme X1" gives "Acme X1", with model "X1" also gives "Acme X1".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return (model);
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Reports total memory in whole gigabytes rounded up; any read or parse failure leaves
     * totalRam at 0, giving "0GB".
     */
    private String getTotalRam(Context context) {
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // Second whitespace-separated token of the first line, which in Linux /proc/meminfo is
            // the MemTotal value in kB; an empty file makes readLine return null and the resulting
            // exception is caught.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstLine != null) {
            // kB divided by 1024*1024 is GB, then rounded up: 3891252 kB / 1048576 = 3.71, ceil
            // gives 4, so the result is "4GB".
            totalRam = (int) Math.ceil((Float.valueOf(Float.valueOf(firstLine) / (1024 * 1024)).doubleValue()));
        }
        return totalRam + "GB";
    }

    /**
     * True for the large and xlarge screen size buckets, false for small and normal.
     */
    protected static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getAppVersionName() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Adds the fields shared by the session events; time is the wall clock in ms at fill time. The
     * whole body sits in one try, so an exception (for example a null current user) leaves the map
     * with only the keys put before it.
     */
    private void fillCommonParam(HashMap<String, String> map) {
        try {
            map.put("client_type", "3");
            map.put("platform", "android");
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("fe_version", version);
            map.put("cef_version", version);
            if (lpsdkContext.getRoomInfo() != null) {
                map.put("class_id", String.valueOf(lpsdkContext.getRoomInfo().roomId));
                // Signal rooms map to "1", every other room type to "2"; without room info neither
                // class key is added.
                map.put("class_type", lpsdkContext.getRoomInfo().roomType == LPConstants.LPRoomType.Signal ? "1" : "2");
            }
            map.put("user_name", lpsdkContext.getCurrentUser().name);
            if (!TextUtils.isEmpty(lpsdkContext.getCurrentUser().userId)){
                map.put("user_id", String.valueOf(lpsdkContext.getCurrentUser().userId));
            }
            if (!TextUtils.isEmpty(lpsdkContext.getCurrentUser().number)){
                map.put("user_number", String.valueOf(lpsdkContext.getCurrentUser().number));
            }
            if (lpsdkContext.getCurrentUser().type != null){
                map.put("user_type", String.valueOf(lpsdkContext.getCurrentUser().type.getType()));
            }
            map.put("partner_id", lpsdkContext.getPartnerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds app and device descriptors, used by enterRoom only; lookup failures fall back to
     * placeholder labels and the whole body is wrapped so a failure keeps the keys already put.
     */
    private void fillAdditionalInformation(HashMap<String, String> map) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = null;
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Also discards an appInfo already fetched when only getPackageInfo failed, so
                // name and version fall back together.
                appInfo = null;
            }
            String appName = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "(unknown)");// ApplicationLable
            String appVer = pkgInfo != null ? pkgInfo.versionName : "(unknow)";
            String appId = context.getPackageName();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display;
            if (wm != null) {
                display = wm.getDefaultDisplay();
            } else {
                display = null;
            }
            Point outSize = new Point();
            // outSize starts at 0,0, so without a display the resolution reads "0*0".
            if (display != null) {
                display.getSize(outSize);
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Null when the telephony service is absent, which later makes mob_network "unknown".
            String networkOperatorName = tm != null ? tm.getNetworkOperatorName() : null;

            map.put("app_name", appName);
            map.put("app_version", appVer);
            map.put("app_id", appId);
            map.put("sdk_version", lpsdkContext.getVersion());
            //device info
            map.put("uuid", getUUID(context)); // 移动设备唯一标识id
            map.put("mob_model", getDeviceName());
            map.put("mob_resolution", outSize.x + "*" + outSize.y);
            map.put("mob_firm", Build.MANUFACTURER);
            map.put("mob_os", getAndroidVersion());
            map.put("mob_cpu", Build.HARDWARE + " " + Build.BOARD + " " + Build.CPU_ABI);
            map.put("mob_ram", getTotalRam(context));
            // Example: operator "OpX" on LTE not roaming gives "OpX 4G"; an empty operator name
            // gives just "unknown" and skips the network type entirely.
            map.put("mob_network", (TextUtils.isEmpty(networkOperatorName) ? "unknown" : networkOperatorName + " " + getAPNType(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new factory on each call; the static LPDeviceUuidFactory.deviceId it may use is
     * reset by onDestroy.
     */
    protected static String getUUID(Context context) {
        return new LPDeviceUuidFactory(context).getDeviceUuid();
    }

    /**
     * Heartbeat record under event and info_type 3; keys ending in 0 describe one link taken from
     * the model, and with a null model only the common fields, link_count and info_type are sent.
     */
    public void onHeartbeat(LPHeartBeatModel HBmodel, int linkCount) {
        HashMap<String, String> map = new HashMap<>();
        fillCommonParam(map);
        map.put("link_count", String.valueOf(linkCount));
        //补充心跳字段
        if (HBmodel != null) {
            map.put("link_type0", String.valueOf(HBmodel.upOrDownLink));
            map.put("av_type0", HBmodel.audioOnly ? "0" : "1");
            map.put("watch_number0", HBmodel.userNumber);
            map.put("watch_user_type0", String.valueOf(HBmodel.userType.getType()));
            map.put("ls0", HBmodel.ls);
            // TCP marks a CDN pull and adds the tag derived from the ls address; UDP or a null
            // link type is reported as non-CDN over UDP.
            if (HBmodel.linkType == LPConstants.LPLinkType.TCP) {
                map.put("use_udp", "0");
                map.put("cdn", "1");
                map.put("cdn_tag", LPMediaUtil.getCDNTag(HBmodel.ls));
            } else {
                map.put("cdn", "0");
                map.put("use_udp", "1");
            }
        }
        map.put("info_type", "3");
        onEvent("3", map);
    }

    /**
     * Records a switch of media server from lsFrom to lsTo under event 4; the cdn_tag is derived
     * from the old server and only for TCP, and a null link type gives use_udp "0".
     */
    public void onMediaServerChange(int linkType, boolean audioOnly, String lsFrom, String lsTo, int switchCount, LPConstants.LPLinkType lpLinkType) {
        HashMap<String, String> map = new HashMap<>();
        fillCommonParam(map);
        map.put("link_type", String.valueOf(linkType));
        map.put("av_type", audioOnly ? "0" : "1");
        map.put("ls_from", lsFrom);
        map.put("ls_to", lsTo);
        map.put("switch_count", String.valueOf(switchCount));
        map.put("use_udp", lpLinkType == LPConstants.LPLinkType.UDP ? "1" : "0");
        if (lpLinkType == LPConstants.LPLinkType.TCP) {
            map.put("cdn_tag", LPMediaUtil.getCDNTag(lsFrom));
        }
        map.put("info_type", "4");
        onEvent("4", map);
    }

    /**
     * Order matters: common fields first, then room and chat server addresses, then device
     * details, so a later put wins on a shared key. getRoomServer and getMasterInfo are
     * dereferenced without a null check, so room entry must be far enough along for both to exist.
     */
    public void enterRoom() {
        fillCommonParam(enterRoomPayload);
        enterRoomPayload.put("rs", lpsdkContext.getRoomServer().getCurrentIpAddress());
        enterRoomPayload.put("cs", lpsdkContext.getMasterInfo().chatServer.url);
        enterRoomPayload.put("status", "0");
        enterRoomPayload.put("info_type", "1");
        fillAdditionalInformation(enterRoomPayload);
        onEvent("1", enterRoomPayload);
    }

    /**
     * Only values added before enterRoom end up in its record; the payload is cleared only by
     * onDestroy.
     */
    public void enterRoomPayloadPut(String key, String value) {
        enterRoomPayload.put(key, value);
    }

    /**
     * Event and info_type 2, common fields only.
     */
    public void exitRoom() {
        HashMap<String, String> map = new HashMap<>();
        fillCommonParam(map);
        map.put("info_type", "2");
        onEvent("2", map);
    }

    /**
     * Event and info_type 10, common fields only.
     */
    public void onDisConnect() {
        HashMap<String, String> map = new HashMap<>();
        fillCommonParam(map);
        map.put("info_type", "10");
        onEvent("10", map);
    }

    /**
     * opt_type carries the caller's string as given; event and info_type are 7.
     */
    public void onClickEvent(String opt_type) {
        HashMap<String, String> map = new HashMap<>();
        fillCommonParam(map);
        map.put("opt_type", opt_type);
        map.put("info_type", "7");
        onEvent("7", map);
    }

    /**
     * Stall summary under info_type 84 on top of the base fields; tech is "udp" for UDP, "tcp" for
     * any other non-null type and "" for null. A null string argument makes the ConcurrentHashMap
     * put throw, and the catch then drops the whole report.
     */
    public void onBlockEvent(String LATENCY_TIMES, String LATENCY_DURATION, String LS, String playIndex, LPConstants.LPLinkType linkType, int videoCodeType, String roomEngineType) {
        try {
            //基础字段
            fillBaseParams();
            baseParams.put("info_type", "84"); //84端上字段
            baseParams.put("use_udp", linkType == null ? "" : linkType == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", LS);
            baseParams.put("tech", linkType != null ? linkType == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (linkType == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(LS));
            } else {
                baseParams.put("cdn_tag", "");
            }
            //上报字段
            baseParams.put("video_latency_duration", LATENCY_DURATION);
            baseParams.put("video_latency_times", LATENCY_TIMES);
            baseParams.put("play_index", playIndex);
            baseParams.put("video_codec_type", String.valueOf(videoCodeType));
            baseParams.put("room_engine_type", roomEngineType);
            onEvent(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, so a null success or playIndex propagates a NullPointerException to the
     * caller; only ls is mapped from null to "" first. Codec type and engine type are fixed at "0"
     * and "1".
     */
    public void onConnectedReport(String success, String ls, LPConstants.LPLinkType upOrDownLinkFrom, String playIndex) {
        //基础字段
        fillBaseParams();
        baseParams.put("info_type", "95");
        baseParams.put("ls", ls == null ? "" : ls);
        //上报字段
        baseParams.put("play_index", playIndex);
        baseParams.put("tech", upOrDownLinkFrom != null ? upOrDownLinkFrom == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
        if (upOrDownLinkFrom == LPConstants.LPLinkType.TCP) {
            baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
        } else {
            baseParams.put("cdn_tag", "");
        }
        baseParams.put("conn_status", success);
        baseParams.put("video_codec_type", "0");
        baseParams.put("room_engine_type", "1");
        onEvent(baseParams);
    }

    /**
     * First-frame step record under info_type 87; unlike the other media reports it writes no tech
     * key itself.
     */
    public void onFirstFrameEvent(String step, String playIndex, String ls, LPConstants.LPLinkType upOrDownLink) {
        try {
            //基础字段
            fillBaseParams();
            baseParams.put("info_type", "87"); //87端上字段
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls);
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            //上报字段
            baseParams.put("step", step);
            baseParams.put("play_index", playIndex);
            onEvent(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies baseParams into the caller's map, so base fields overwrite caller keys of the same
     * name and the caller's map is changed; iFrameLineReport applies the opposite precedence. Uses
     * whatever baseParams currently holds, e.g. after singleReport.
     */
    public void commonClickReport(HashMap<String, String> baseMap) {
        if (lpsdkContext != null && baseMap != null) {
            baseMap.putAll(baseParams);
            onEventNew(context, baseMap);
            lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseMap.toString());
        }
    }

    /**
     * Reports what the room's web page (iframe) tells, over the base fields of singleReport.
     */
    public void iFrameLineReport(HashMap<String, String> map) {
        // Works on a copy, so keys from map override base fields and baseParams is left as it was.
        if (lpsdkContext != null && map != null) {
            HashMap<String, String> params = new HashMap<>(baseParams);
            params.putAll(map);
            onEventNew(context, params);
            lpsdkContext.getDebugVM().notifyHubbleDataAdded(params.toString());
        }
    }

    /**
     * Step record under info_type 90; every stepMap entry is merged after the base fields, so a
     * step key equal to a base key replaces it. This method never clears isNeedReport, so it can
     * fire repeatedly while the flag is true; engine type is "0" for AV_SDK and "1" otherwise.
     */
    public void onStepEvent(String playIndex, String ls, LPConstants.LPLinkType upOrDownLink, String videoCodeType ) {
        try {
            if(isNeedReport == false) return ;
            //基础字段
            fillBaseParams();
            baseParams.put("room_engine_type",lpsdkContext.getRoomInfo().roomEngineType == LPPlayerType.AV_SDK ? "0" : "1");
            baseParams.put("info_type", "90"); //90端上字段
            baseParams.put("video_codec_type", videoCodeType);
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls);
            baseParams.put("tech", upOrDownLink != null ? upOrDownLink == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            //上报字段
            baseParams.put("play_index", playIndex);
            for(Map.Entry entry : stepMap.entrySet()){
                baseParams.put((String) entry.getKey() , (String) entry.getValue());
            }
            onEvent(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at most one first-frame record per isNeedReport cycle; the duration is built from
     * stepMap timestamps, and the method returns without sending when any step it needs is missing
     * or zero.
     */
    public void onNewFirstFrameEvent(String playIndex, String ls, LPConstants.LPLinkType upOrDownLink,String videoCodeType ) {
        try {
            if (isNeedReport == false) return;
            //基础字段
            fillBaseParams();
            baseParams.put("info_type", "90");//端上字段
            baseParams.put("video_codec_type", videoCodeType);
            baseParams.put("room_engine_type",
                    lpsdkContext.getRoomInfo().roomEngineType == LPPlayerType.AV_SDK ? "0" : "1");
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls);
            baseParams.put("tech", upOrDownLink != null ? upOrDownLink == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }

            long step0 = 0, step61 = 0, step12 = 0, step51 = 0, step10 = 0, step11 = 0;
            for (Map.Entry entry : stepMap.entrySet()) {
                baseParams.put((String) entry.getKey(), (String) entry.getValue());
                // step71 and step61 share one slot; if both are present, whichever comes last in
                // HashMap iteration order wins. A value that is not a decimal long throws
                // NumberFormatException and cancels the report.
                switch ((String) entry.getKey()) {
                    case "step0":
                        step0 = Long.parseLong((String) entry.getValue());
                        break;
                    case "step71":
                    case "step61":
                        step61 = Long.parseLong((String) entry.getValue());
                        break;
                    case "step12":
                        step12 = Long.parseLong((String) entry.getValue());
                        break;
                    case "step51":
                        step51 = Long.parseLong((String) entry.getValue());
                        break;
                    case "step10":
                        step10 = Long.parseLong((String) entry.getValue());
                        break;
                    case "step11":
                        step11 = Long.parseLong((String) entry.getValue());
                        break;
                }
            }
            //上报字段
            baseParams.put("play_index", playIndex);
            //额外字段
            if (isReEnterRoom) {//重进教室且这次上报是重进
                if (isHaveTeacher) {//有老师
                    if (step0 == 0 || step61 == 0 || step10 == 0 || step11 == 0) {
                        return;
                    } else {
                        // Re-entry with teacher sums two spans: step0=1000, step10=1300,
                        // step11=5000, step61=5600 gives (1300-1000)+(5600-5000)=900.
                        baseParams.put("first_frame_duration", String.valueOf(step10 - step0 + step61 - step11));
                    }
                } else {//无老师
                    if (step0 == 0 || step61 == 0 || step12 == 0 || step51 == 0 || step10 == 0 || step11 == 0) {
                        return;
                    } else {
                        // Re-entry without teacher sums three spans: step0=1000, step10=1200,
                        // step11=2000, step12=2500, step51=4000, step61=4300 gives
                        // 200+500+300=1000.
                        baseParams.put("first_frame_duration", String.valueOf(step10 - step0 + step12 - step11 + step61 - step51));
                    }
                }
            } else {
                if (isHaveTeacher) {//有老师
                    if (step0 == 0 || step61 == 0) {
                        return;
                    } else {
                        // First entry with teacher: step0=1000, step61=2500 gives 1500.
                        baseParams.put("first_frame_duration", String.valueOf(step61 - step0));
                    }
                } else {//无老师
                    if (step0 == 0 || step61 == 0 || step12 == 0 || step51 == 0) {
                        return;
                    } else {
                        // First entry without teacher: step0=1000, step12=1800, step51=3000,
                        // step61=3400 gives 800+400=1200.
                        baseParams.put("first_frame_duration", String.valueOf(step12 - step0 + step61 - step51));
                    }
                }
            }
            onEvent(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the early returns as well, so a record skipped for missing steps still
            // uses up the single attempt.
            isNeedReport = false;
        }
    }

    /**
     * Room server connection record under info_type 97. Sending happens in finally, so when a
     * field fails (e.g. a null ls put into the ConcurrentHashMap) the record still goes out with
     * the keys filled before the failure.
     */
    public void onRSConnectStatusReport(LPReportParams params) {
        try {
            //上报字段
            fillBaseParams();
            baseParams.put("info_type", "97"); //97端上字段
            baseParams.put("dns_error_code", params.errorCode == null ? "" : params.errorCode);
            baseParams.put("dns_error_msg", params.errorMsg == null ? "" : params.errorMsg);
            baseParams.put("use_udp", params.linkType == null ? "" : params.linkType == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", params.ls);
            baseParams.put("tech", params.linkType != null ? params.linkType == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (params.linkType == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(params.ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            baseParams.put("play_index", params.playIndex);
            baseParams.put("room_engine_type", params.roomEngineType);
            baseParams.put("video_codec_type", params.videoCodecType);
            baseParams.put("rs_index", String.valueOf(params.rsIndex));
            baseParams.put("rs_conn_status", params.rsConnStatus);
            baseParams.put("rs_address", params.rsAddress);
            // The ip buffer loses its final character before sending; an empty buffer adds no ip
            // key.
            if (params.ip.length() > 0) {
                baseParams.put("ip", params.ip.substring(0, params.ip.length() - 1));
            }
            baseParams.put("net_status", params.netStatus);
            baseParams.put("failure_info", params.failureInfo != null ? params.failureInfo : "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onEvent(baseParams);
        }
    }

    /**
     * Same shape as onRSConnectStatusReport under info_type 98, with interface_name and
     * fastapi_conn_status in place of the rs_ fields; it is likewise sent from finally.
     */
    public void onFastAPIConnectStatusReport(LPReportParams params) {
        try {
            //上报字段
            fillBaseParams();
            baseParams.put("info_type", "98"); //98端上字段
            baseParams.put("dns_error_code", params.errorCode == null ? "" : params.errorCode);
            baseParams.put("dns_error_msg", params.errorMsg == null ? "" : params.errorMsg);
            baseParams.put("use_udp", params.linkType == null ? "" : params.linkType == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", params.ls);
            baseParams.put("tech", params.linkType != null ? params.linkType == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (params.linkType == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(params.ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            baseParams.put("play_index", params.playIndex);
            baseParams.put("room_engine_type", params.roomEngineType);
            baseParams.put("video_codec_type", params.videoCodecType);
            if (params.ip.length() > 0) {
                baseParams.put("ip", params.ip.substring(0, params.ip.length() - 1));
            }
            baseParams.put("interface_name", params.interfaceName);
            baseParams.put("fastapi_conn_status", params.fastapiConnStatus);
            baseParams.put("net_status", params.netStatus);
            baseParams.put("failure_info", params.failureInfo != null ? params.failureInfo : "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onEvent(baseParams);
        }
    }

    /**
     * from_page is fixed at "0"; this report is built from the user id only and, unlike the other
     * click reports, is not mirrored to the debug view model.
     */
    public void onClickDNDReport(String eventId) {
        if (lpsdkContext == null) return;
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("user_id", lpsdkContext.getCurrentUser().userId);
        extraParams.put("from_page", "0"); //0灰色点击 1:免打扰内点击
        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", extraParams);
    }

    /**
     * Fresh map from getReportParams plus event_id, sent as a CLICK event with an empty fourth
     * argument.
     */
    public void onClickReport(String eventId) {
        if (lpsdkContext == null) return;
        HashMap<String, String> reportParams = getReportParams();
        reportParams.put("event_id", eventId);
        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", reportParams);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(reportParams.toString());
    }

    /**
     * Numeric ids are sent as their decimal string.
     */
    public void onClickReport(int eventId) {
        onClickReport(String.valueOf(eventId));
    }

    /**
     * Resets baseParams to the fields shared by single reports and returns this for chaining, e.g.
     * singleReport().commonClickReport(map); with a null lpsdkContext it returns without touching
     * baseParams. client_type here is "4", while fillCommonParam uses "3".
     */
    public LPHubbleManager singleReport() {
        if (lpsdkContext == null) return this;
        try {
            baseParams.clear();
            baseParams.put("class_id", lpsdkContext.getRoomId());
            baseParams.put("user_number", getUserNumber());
            baseParams.put("partner_id", lpsdkContext.getPartnerId());
            baseParams.put("client_type", "4");
            baseParams.put("app_version", getAppVersionName());
            baseParams.put("sdk_version", lpsdkContext.getVersion());
            baseParams.put("time", String.valueOf(new Date().getTime()));
            baseParams.put("device_id", getDid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Called first by every media report to fill baseParams; whether earlier keys are cleared is
     * up to the implementation.
     */
    protected abstract void fillBaseParams();

    /**
     * Hooks for subclasses; in this class they do nothing.
     */
    public void onMicrollEvent(String optType, String ls, String currentPlayGroup) {
    }

    public void onCameraEventReport(String extendName, int status){

    }

    public void onCameraOpenTimeReport(String eventId, String openTime) {
    }

    public void onDrawBoardClickReport(String eventId, String userNumber, int gear) {
    }

    public void onStageHandsUpClickReport(String eventId) {

    }

    public void onStartTalkClickReport(String eventId) {

    }

    public void onPermissionDialogClickReport(String eventId) {
    }

    /**
     * Passed to onIframeFootMarkReport, whose body here ignores it.
     */
    public enum SenderType {
        Server,
        Sdk
    }

    public void onIframeFootMarkReport(String eventId, String messageType, SenderType senderType) {
    }

    /**
     * Does nothing here; the questionId field is never assigned in this class.
     */
    public void setStartTalkQuestionId(String questionId) {
    }

    /**
     * Adds the announcement text as w_notice to a fresh getReportParams map.
     */
    public void onAnnouncementClickReport(String eventId, String announcement) {
        if (lpsdkContext == null) return;
        HashMap<String, String> reportParams = getReportParams();
        reportParams.put("event_id", eventId);
        reportParams.put("w_notice", announcement);
        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", reportParams);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(reportParams.toString());
    }

    /**
     * messageType is sent under the key content.
     */
    public void onSendMessageClickReport(String eventId, String messageType) {
        if (lpsdkContext == null) return;
        HashMap<String, String> reportParams = getReportParams();
        reportParams.put("event_id", eventId);
        reportParams.put("content", messageType);
        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", reportParams);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(reportParams.toString());
    }

    /**
     * status is passed through as given.
     */
    public void onEyeCareClickReport(String eventId, String status) {
        if (lpsdkContext == null) return;
        HashMap<String, String> reportParams = getReportParams();
        reportParams.put("event_id", eventId);
        reportParams.put("status", status);
        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", reportParams);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(reportParams.toString());
    }

    /**
     * Built from literals into a fresh map rather than from baseParams, so the shared media record
     * is untouched; info_type 310 with the DotType value as click_type.
     */
    public void clickMarkDotTypeEvent(@LPConstants.DotType int type) {
        if (lpsdkContext == null) return;
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("class_id", lpsdkContext.getRoomId());
        baseMap.put("user_number", getUserNumber());
        baseMap.put("client_type","4");
        baseMap.put("app_version", getAppVersionName());
        baseMap.put("sdk_version",lpsdkContext.getVersion());
        baseMap.put("partner_id",lpsdkContext.getPartnerId());
        baseMap.put("info_type","310");
        baseMap.put("click_type", String.valueOf(type));
        baseMap.put("time", String.valueOf(new Date().getTime()));
        baseMap.put("device_id", getDid());
        onEventNew(context, baseMap);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseMap.toString());
    }

    /**
     * 重复打点: 不同时间段 同一类型的多次出现
     */
    public void clickMarkDotRepeatTypeEvent() {
        // info_type 312; user_number is filled from getUserId of the current user here.
        if (lpsdkContext == null) return;
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("class_id", lpsdkContext.getRoomId());
        baseMap.put("user_number", lpsdkContext.getCurrentUser().getUserId());
        baseMap.put("client_type","4");
        baseMap.put("app_version", getAppVersionName());
        baseMap.put("sdk_version",lpsdkContext.getVersion());
        baseMap.put("partner_id",lpsdkContext.getPartnerId());
        baseMap.put("info_type","312");
        baseMap.put("point_type", "0");  //强制。上报类型。0重复打点；1直接点击
        baseMap.put("time", String.valueOf(new Date().getTime()));
        baseMap.put("device_id", getDid());
        onEventNew(context, baseMap);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseMap.toString());
    }

    /**
     * 主讲自定义快照事件
     */
    public void clickToCustomSaveEvent() {
        // Same literal field set as the other mark reports, without a type field.
        if (lpsdkContext == null) return;
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("class_id", lpsdkContext.getRoomId());
        baseMap.put("user_number", lpsdkContext.getCurrentUser().getUserId());
        baseMap.put("client_type", "4");
        baseMap.put("app_version", getAppVersionName());
        baseMap.put("sdk_version", lpsdkContext.getVersion());
        baseMap.put("partner_id", lpsdkContext.getPartnerId());
        baseMap.put("info_type", "311"); //强制。主动点击自定义快照上报
        baseMap.put("time", String.valueOf(new Date().getTime()));
        baseMap.put("device_id", getDid());
        onEventNew(context, baseMap);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseMap.toString());
    }

    /**
     * info_type 309; same field set as clickMarkDotTypeEvent without click_type.
     */
    public void clickToMarkDotEvent() {
        if (lpsdkContext == null) return;
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("class_id", lpsdkContext.getRoomId());
        baseMap.put("user_number", getUserNumber());
        baseMap.put("client_type", "4");
        baseMap.put("app_version", getAppVersionName());
        baseMap.put("sdk_version", lpsdkContext.getVersion());
        baseMap.put("partner_id", lpsdkContext.getPartnerId());
        baseMap.put("info_type", "309");
        baseMap.put("time", String.valueOf(new Date().getTime()));
        baseMap.put("device_id", getDid());
        onEventNew(context, baseMap);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseMap.toString());
    }

    /**
     * Assumes lpsdkContext is set; returns "" only when there is no current user.
     */
    public String getUserNumber() {
        if (lpsdkContext.getCurrentUser() != null) {
            return lpsdkContext.getCurrentUser().number;
        }
        return "";
    }

    public String getCurRoomNumber() {
        // Returns "" when the context or room info is absent, otherwise the room id as a string.
        if (lpsdkContext != null && lpsdkContext.getRoomInfo() != null && !TextUtils.isEmpty(String.valueOf(lpsdkContext.getRoomInfo().roomId))) {
            return String.valueOf(lpsdkContext.getRoomInfo().roomId);
        }
        return "";
    }

    /**
     * Takes the room id two parent levels up from the enter-room config; returns "" unless the
     * config and both parent levels exist.
     */
    public String getBigRoomNumber() {
        if (lpsdkContext != null && lpsdkContext.getEnterRoomConfig() != null && lpsdkContext.getEnterRoomConfig().parentRoomInfo != null && lpsdkContext.getEnterRoomConfig().parentRoomInfo.parentRoomInfo != null) {
            return String.valueOf(lpsdkContext.getEnterRoomConfig().parentRoomInfo.parentRoomInfo.roomId);
        }
        return "";
    }

    /**
     * Room id from the enter-room config's own room info, or "" when either is missing.
     */
    public String getSubRoomNumber() {
        if (lpsdkContext != null && lpsdkContext.getEnterRoomConfig() != null && lpsdkContext.getEnterRoomConfig().roomInfo != null) {
            return String.valueOf(lpsdkContext.getEnterRoomConfig().roomInfo.roomId);
        }
        return "";
    }

    public String getAppGroupId() {
        // getRoomListener() itself is not null-checked; only its app group id is.
        if (lpsdkContext != null && lpsdkContext.getRoomListener().getAppGroupId() != null) {
            return lpsdkContext.getRoomListener().getAppGroupId();
        }
        return "";
    }

    /**
     * Builds a new map on each call, so callers may add keys without affecting other reports;
     * lesson_number is null until setLessonNumber runs.
     */
    private HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", lpsdkContext.getRoomId());   /* 房间号 */
        params.put("user_number", getUserNumber());  /* 用户号 */
        params.put("app_version", getAppVersionName());  /* 应用版本 */
        params.put("time", String.valueOf(new Date().getTime()));  /* 客户端时间戳 */
        params.put("partner_id", lpsdkContext.getPartnerId());
        params.put("name", "wz");
        params.put("env", "3");
        params.put("client_type", "4");
        params.put("play_type", "1");
        params.put("fid", "");
        params.put("lesson_number", lessonNumber);//课节课时

        params.put("cur_room_number", getCurRoomNumber());
        params.put("room_number", getBigRoomNumber());
        params.put("sub_room_number", getSubRoomNumber());
        return params;
    }

    /**
     * Adds room, user and lesson identifiers to the caller's map in place and sends it as a PAGE
     * event; any exception, such as missing room info, is caught and the event is dropped.
     */
    public void onFrameEventReport(String eventId, HashMap<String, String> data) {
        try {
            if (data == null) return;
            if (lpsdkContext == null) return;
            data.put("room_number", getBigRoomNumber());
            data.put("sub_room_number", getSubRoomNumber());
            data.put("play_type", "1");
            data.put("upload_time", String.valueOf(new Date().getTime()));
            data.put("user_number", lpsdkContext.getCurrentUser().number);
            data.put("clazz_lesson_number", lessonNumber);
            data.put("cur_room_number", String.valueOf(lpsdkContext.getRoomInfo().roomId));
            HubbleStatisticsSDK.onEvent(context, EventType.PAGE.getType(), eventId, "", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds its fields to the caller's map in place and sends under a fixed event id; data must be
     * non-null, and nothing is mirrored to the debug view model.
     */
    public void onWebApiErrorReport(HashMap<String, String> data) {
        data.put("end_type", "4");
        data.put("play_type", "1");
        data.put("time_stamp", String.valueOf(new Date().getTime()));

        HubbleStatisticsSDK.onEvent(context, EventType.PAGE.getType(), "5463982435559424", "", data);
    }

    /**
     * ip must be non-null and loses its final character when not empty. The SDK call comes before
     * event_id is added, so event_id appears only in the debug string, not in the sent record.
     */
    public void onRSErrorReport(String errorInfo, String eventId, String errorPosition, StringBuffer ip) {
        if (lpsdkContext == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", lpsdkContext.getRoomId());
        params.put("from_user_id", lpsdkContext.getCurrentUser().number);
        params.put("timestamp", String.valueOf(new Date().getTime()));
        params.put("partner_id", lpsdkContext.getPartnerId());
        params.put("name", "wz");
        params.put("env", "3");
        params.put("rs_error_positon", errorPosition);
        params.put("play_type", "1");
        if (ip.length() > 0) {
            params.put("ip", ip.substring(0, ip.length() - 1));
        }
        params.put("error_info", errorInfo);
        params.put("lesson_number",lessonNumber);
        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", params);
        params.put("event_id", eventId);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(params.toString());
    }

    /**
     * The MENTORING template reports the sub room as room_number; every other template reports the
     * grand-parent room from getBigRoomNumber. lpsdkContext is not checked before the debug
     * notification.
     */
    public void onEnterRoomReport(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        //room_number是大班号
        if (LiveSDK.templateType == LPConstants.ClassTemplateType.MENTORING) {
            params.put("room_number", getSubRoomNumber());
        } else {
            params.put("room_number", getBigRoomNumber());
        }
        params.put("play_type", "1");
        params.put("clazz_lesson_number", lessonNumber);

        HubbleStatisticsSDK.onEvent(context, EventType.CLICK.getType(), eventId, "", params);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(params.toString());
    }

    /**
     * API 17 (JELLY_BEAN_MR1) and above use getDid, older versions getDeviceId.
     */
    protected String getDid() {
        String did;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            did = HubbleStatisticsSDK.getDid();
        } else {
            did = HubbleStatisticsSDK.getDeviceId();
        }
        return did;
    }

    /**
     * Stall summary under info_type 91; each model string loses its final character, and only
     * latencyTs is checked for emptiness. An empty string elsewhere throws
     * StringIndexOutOfBoundsException, which stops filling, yet the finally still sends what
     * baseParams holds.
     */
    public void onNewBlockEvent(LPCatonCountModel model, String blockDuration, String ls, String playIndex, LPConstants.LPLinkType upOrDownLink, int videoCodeType, String roomEngineType, String playDuration) {
        try {
            //基础字段
            fillBaseParams();
            baseParams.put("info_type", "91");//91端上字段
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls);
            baseParams.put("tech", upOrDownLink != null ? upOrDownLink == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            //上报字段
            if (model.latencyTs.length() > 0) {
                baseParams.put("latency_ts", model.latencyTs.substring(0, model.latencyTs.length() - 1));
                baseParams.put("latency_duration", model.latencyDuration.substring(0, model.latencyDuration.length() - 1));
            }else {
                baseParams.put("latency_ts", "");
                baseParams.put("latency_duration", "");
            }
            baseParams.put("total_latency_duration", blockDuration);

            // Both total_play_duration and total_view_duration receive the same playDuration
            // value.
            baseParams.put("total_play_duration", playDuration);

            baseParams.put("total_view_duration", playDuration);

            baseParams.put("play_index", playIndex);

            baseParams.put("room_engine_type", roomEngineType);
            baseParams.put("video_codec_type", String.valueOf(videoCodeType));
            baseParams.put("info_cpu_used_sys", model.infoCpuUsedSys.substring(0, model.infoCpuUsedSys.length() - 1));
            baseParams.put("info_cpu_used_app", model.infoCpuUsedApp.substring(0, model.infoCpuUsedApp.length() - 1));
            baseParams.put("info_res", model.infoRes.substring(0, model.infoRes.length() - 1));
            baseParams.put("info_delay", model.infoDelay.substring(0, model.infoDelay.length() - 1));
            baseParams.put("info_br", model.infoBr.substring(0, model.infoBr.length() - 1));

            baseParams.put("runtime_info_ts", model.runTimeInfoTs.substring(0, model.runTimeInfoTs.length() - 1));
            baseParams.put("runtime_info_cpu", model.runTimeInfoCpu.substring(0, model.runTimeInfoCpu.length() - 1));
            baseParams.put("runtime_info_memory", model.runTimeInfoMemory.substring(0, model.runTimeInfoMemory.length() - 1));
            baseParams.put("runtime_info_videopktlost", model.runTimeInfoVideoPktlost.substring(0, model.runTimeInfoVideoPktlost.length() - 1));
            baseParams.put("runtime_info_audiopktlost", model.runTimeInfoAudioPktlost.substring(0, model.runTimeInfoAudioPktlost.length() - 1));
            baseParams.put("runtime_info_fps", model.runTimeInfoFPS.substring(0, model.runTimeInfoFPS.length() - 1));
            baseParams.put("runtime_info_initbuffer", model.runTimeInfoInitBuffer.substring(0, model.runTimeInfoInitBuffer.length() - 1));
            baseParams.put("runtime_info_videobuffer", model.runTimeInfoVideoBuffer.substring(0, model.runTimeInfoVideoBuffer.length() - 1));
            baseParams.put("runtime_info_audiobuffer", model.runTimeInfoAudioBuffer.substring(0, model.runTimeInfoAudioBuffer.length() - 1));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // A snapshot copy is handed over, so getHashMap iterates a map no other report is
            // writing to.
            onEvent(new ConcurrentHashMap<>(baseParams));
        }
    }

    /**
     * Pull failure record under info_type 88; serverType is sent as play_index, and
     * big_room_number is added from getBigRoomNumber.
     */
    public void pullStreamFailedEvent(String serverType, String ls, LPConstants.LPLinkType upOrDownLink) {
        try {
            //基础字段
            fillBaseParams();
            baseParams.put("info_type", "88");//88端上字段
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls);
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            baseParams.put("big_room_number", getBigRoomNumber());
            //上报字段
            baseParams.put("play_index", serverType);
            onEvent(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uplink record under info_type 94 with the same trimmed model fields as onNewBlockEvent but
     * no latency fields; it sends baseParams itself from finally, even after a failure.
     */
    public void onStudentUpLinkReport(LPCatonCountModel model, String ls, String playIndex, LPConstants.LPLinkType upOrDownLink, int videoCodeType, String roomEngineType) {
        try {
            //基础字段
            fillBaseParams();
            baseParams.put("info_type", "94");//94端上字段
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls);
            baseParams.put("tech", upOrDownLink != null ? upOrDownLink == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            //上报字段
            baseParams.put("play_index", playIndex);
            //上报字段
            baseParams.put("room_engine_type", roomEngineType);
            //上报字段
            baseParams.put("video_codec_type", String.valueOf(videoCodeType));
            //额外字段
            baseParams.put("info_cpu_used_sys", model.infoCpuUsedSys.substring(0, model.infoCpuUsedSys.length() - 1));
            baseParams.put("info_cpu_used_app", model.infoCpuUsedApp.substring(0, model.infoCpuUsedApp.length() - 1));
            baseParams.put("info_res", model.infoRes.substring(0, model.infoRes.length() - 1));
            baseParams.put("info_delay", model.infoDelay.substring(0, model.infoDelay.length() - 1));
            baseParams.put("info_br", model.infoBr.substring(0, model.infoBr.length() - 1));

            baseParams.put("runtime_info_ts", model.runTimeInfoTs.substring(0, model.runTimeInfoTs.length() - 1));
            baseParams.put("runtime_info_cpu", model.runTimeInfoCpu.substring(0, model.runTimeInfoCpu.length() - 1));
            baseParams.put("runtime_info_memory", model.runTimeInfoMemory.substring(0, model.runTimeInfoMemory.length() - 1));
            baseParams.put("runtime_info_videopktlost", model.runTimeInfoVideoPktlost.substring(0, model.runTimeInfoVideoPktlost.length() - 1));
            baseParams.put("runtime_info_audiopktlost", model.runTimeInfoAudioPktlost.substring(0, model.runTimeInfoAudioPktlost.length() - 1));
            baseParams.put("runtime_info_fps", model.runTimeInfoFPS.substring(0, model.runTimeInfoFPS.length() - 1));
            baseParams.put("runtime_info_initbuffer", model.runTimeInfoInitBuffer.substring(0, model.runTimeInfoInitBuffer.length() - 1));
            baseParams.put("runtime_info_videobuffer", model.runTimeInfoVideoBuffer.substring(0, model.runTimeInfoVideoBuffer.length() - 1));
            baseParams.put("runtime_info_audiobuffer", model.runTimeInfoAudioBuffer.substring(0, model.runTimeInfoAudioBuffer.length() - 1));

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            onEvent(baseParams);
        }
    }

    //xStream质量回调数据
    public void onXStreamPullReport(HashMap<String, String> map, String serverType, String ls, LPConstants.LPLinkType upOrDownLink, String videoCodeType) {
        // Fixed engine type "1"; the caller's map is applied last so its keys override any base
        // field, and a null map throws, is caught and nothing is sent.
        try {
            //基础字段
            fillBaseParams();
            baseParams.put("room_engine_type", "1");
            baseParams.put("info_type", "90");//90端上字段
            baseParams.put("video_codec_type", videoCodeType);
            baseParams.put("use_udp", upOrDownLink == null ? "" : upOrDownLink == LPConstants.LPLinkType.UDP ? "1" : "0");
            baseParams.put("ls", ls == null ? "" : ls);
            baseParams.put("tech", upOrDownLink != null ? upOrDownLink == LPConstants.LPLinkType.UDP ? "udp" : "tcp" : "");
            if (upOrDownLink == LPConstants.LPLinkType.TCP) {
                baseParams.put("cdn_tag", LPMediaUtil.getCDNTag(ls));
            } else {
                baseParams.put("cdn_tag", "");
            }
            baseParams.put("play_index", serverType);
            baseParams.putAll(map);
            onEvent(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is a fixed prefix followed by eventId, e.g. "1" for enterRoom; the sixth
     * argument is null.
     */
    private void onEvent(String eventId, HashMap<String, String> data) {
        HubbleStatisticsSDK.onEvent(context, APP_TAG, EVENT_TYPE_CLICK, "zenberix_live_" + eventId, data, null);
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(data.toString());
    }

    /**
     * Converts the concurrent record through getHashMap before sending. When the preference flag
     * is on, the SDK's short two-argument form is used; otherwise it is sent as a PLAY event named
     * "video_info" with extraParams carrying the topic. Both branches mirror the record to the
     * debug view model.
     */
    public void onEvent(ConcurrentHashMap<String,String> baseMap) {
        if (extraParams != null) {
            if (extraParams.size() > 0) {
                extraParams.clear();
            }
        } else {
            extraParams = new HashMap<>();
        }
        extraParams.put("topic","video_info");
        if (getIsHubbleReportOpen(context)) {
           HubbleStatisticsSDK.onEvent(context, getHashMap(baseMap));
        }else {
           HubbleStatisticsSDK.onEvent(context, EventType.PLAY.getType(), "video_info", "", getHashMap(baseMap), extraParams);
        }
        lpsdkContext.getDebugVM().notifyHubbleDataAdded(baseMap.toString());
    }

    /**
     * Same preference switch as the public onEvent: with the flag on the context is passed,
     * otherwise the data-only form is used.
     */
    private void onEventNew(Context context, HashMap<String, String> data) {
        if (getIsHubbleReportOpen(context)) {
           HubbleStatisticsSDK.onEvent(context, data);
        }else
           HubbleStatisticsSDK.onEvent(data);
    }

    /**
     * Reads isHubbleReportOpen from the "rock_Info" preferences on every report; a missing key
     * counts as true, so the open branch is the default.
     */
    private boolean getIsHubbleReportOpen(Context mContext) {
        SharedPreferences sp  = mContext.getApplicationContext().getSharedPreferences("rock_Info",Context.MODE_PRIVATE); //创建sp对象
        if (sp != null) {
            Log.d("isHubbleOpen", String.valueOf(sp.getBoolean("isHubbleReportOpen", true)));
            return sp.getBoolean("isHubbleReportOpen",true);
        }
        return true;
    }

    /**
     * Clears the enter-room payload, releases the SDK, resets the factory's static device id, then
     * nulls both contexts; methods that check lpsdkContext return early afterwards. The static
     * stepMap and flags are not reset here.
     */
    public void onDestroy() {
        enterRoomPayload.clear();
        HubbleStatisticsSDK.release();
        LPDeviceUuidFactory.deviceId = null;
        context = null;
        lpsdkContext = null;
    }
}
