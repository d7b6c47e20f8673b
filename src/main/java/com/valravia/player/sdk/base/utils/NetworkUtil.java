/*
 * Reads the device's connection state through the Android connectivity, Wi-Fi and telephony
 * services and turns it into int codes or short text labels. getNetworkType and checkNetState each
 * sort the active connection into the NETWORK_* codes. getNetworkStringByType and isNetAvailable
 * interpret those codes, and isWifi, isMobile and getHostbyWAP build on getNetworkType, which also
 * stores its latest result in the shared static NETWORK_CURRENT. Other methods read single facts
 * such as the access point name, device id, MAC address or first non-loopback IP address. Methods
 * taking a Context call getSystemService on it directly; only checkNetworkAvalible and
 * getHostbyWAP test it for null first.
 */
package com.valravia.player.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valravia.player.sdk.base.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * 网络相关工具类
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * Codes returned by getNetworkType and checkNetState; isMobile depends on their order,
     * treating every code from NETWORK_MOBILE (2) upward, so also NETWORK_2G (3) and NETWORK_3G
     * (4), as a mobile link.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_2G = 3;
    public static final int NETWORK_3G = 4;
    public static final int NETWORK_UNKNOWN = -1;

    /**
     * Process-wide context stored by initApplicationContext and handed back by
     * getApplicationContext; it stays null until that call.
     */
    public static Context context;

    public static final String NET_TYPE_WIFI = "WiFi";
    public static final String TYPE_MOBILE = "Mobile";
    /**
     * Has the same value "None" as INVALID_ACCESS_POINT, which is why hasAvailableNetwork can
     * detect getAccessPoint's no-connection result by comparing against INVALID_ACCESS_POINT.
     */
    public static final String NET_UNAVAILABLE = "None";

    /**
     * Lower-case access point names; some values repeat under two names, for example WAP_3G and
     * UNICOM_3GWAP are both "3gwap", and UNIWAP and UNICOM_UNIWAP are both "uniwap".
     */
    public static final String CMWAP = "cmwap";
    public static final String CMNET = "cmnet";
    public static final String WAP_3G = "3gwap";
    public static final String UNIWAP = "uniwap";
    public static final String CTNET = "ctnet";
    public static final String CTWAP = "ctwap";
    public final static String UNICOM_3GNET = "3gnet";
    public final static String UNICOM_3GWAP = "3gwap";
    public final static String UNICOM_UNINET = "uninet";
    public final static String UNICOM_UNIWAP = "uniwap";
    public static final String G3 = "3G";
    public static final String G2 = "2G";
    public static final String UNKNOWN = "Unknown";

    public static final String INVALID_ACCESS_POINT = "None";

    /**
     * Content URI of the preferred access point row in the telephony provider.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 3G的APN<br/>
     */
    public static final ArrayList<String> list_3g = new ArrayList<String>();
    /**
     * 2G的APN<br/>
     */
    public static final ArrayList<String> list_2g = new ArrayList<String>();

    public static final ArrayList<String> list_3g_net = new ArrayList<String>();
    public static final ArrayList<String> list_2g_net = new ArrayList<String>();
    public static final ArrayList<String> list_3g_wap = new ArrayList<String>();
    public static final ArrayList<String> list_2g_wap = new ArrayList<String>();
    public static final ArrayList<String> list_3gnet_not_permit = new ArrayList<String>();
    public static final ArrayList<String> list_2gnet_not_permit = new ArrayList<String>();
    /**
     * Last code computed by getNetworkType, so it is also refreshed by isWifi and isMobile; starts
     * at NETWORK_UNKNOWN (-1).
     */
    public static int NETWORK_CURRENT = -1;

    static {
        list_3g_net.add("3gnet");
        list_3g_net.add("ctnet");
        list_3g_net.add("cmnet");

        list_3g_wap.add("3gwap");
        list_3g_wap.add("ctwap");
        list_3g_wap.add("cmwap");

        // list_3g gets the three net names followed by the three wap names, so those two lists
        // must be filled first; list_2g is built the same way from one name each.
        list_3g.addAll(list_3g_net);
        list_3g.addAll(list_3g_wap);

        list_2g_net.add("uninet");

        list_2g_wap.add("uniwap");

        list_2g.addAll(list_2g_net);
        list_2g.addAll(list_2g_wap);
    }


    /**
     * Classifies the active connection by its lower-cased type name: no active or unavailable
     * network gives NETWORK_NONE, "wifi" gives NETWORK_WIFI and "mobile" is split by telephony
     * network type. Any other type name leaves NETWORK_UNKNOWN.
     */
    public static int getNetworkType(Context context) {
        int currentNetType = NETWORK_UNKNOWN;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mConnectivity.getActiveNetworkInfo();
        if (null == networkInfo || !networkInfo.isAvailable()) {
            currentNetType = NETWORK_NONE;
        } else {
            // WIFI
            if (networkInfo.getTypeName().toLowerCase().equals("wifi")) {
                currentNetType = NETWORK_WIFI;
            }
            // MOBILE
            else if (networkInfo.getTypeName().toLowerCase().equals("mobile")) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = mTelephonyManager.getNetworkType();
                // Only GPRS and EDGE count as 2G; every other telephony type, including newer ones
                // and an unknown type, is reported as NETWORK_3G, so an LTE link returns 4.
                if (TelephonyManager.NETWORK_TYPE_GPRS == networkType || TelephonyManager.NETWORK_TYPE_EDGE == networkType) {
                    currentNetType = NETWORK_2G;
                } else {
                    currentNetType = NETWORK_3G;
                }
            }
        }
        // Cached on every call, including NETWORK_NONE and NETWORK_UNKNOWN results.
        NETWORK_CURRENT = currentNetType;

        return currentNetType;
    }


    /**
     * Maps a code to its label; any value outside the listed codes, such as 7, falls through to
     * "Unknown".
     */
    public static String getNetworkStringByType(int type) {
        String netType;
        switch (type) {
            case NETWORK_NONE:
                netType = NET_UNAVAILABLE;
                break;
            case NETWORK_2G:
                netType = G2;
                break;
            case NETWORK_3G:
                netType = G3;
                break;
            case NETWORK_MOBILE:
                netType = TYPE_MOBILE;
                break;
            case NETWORK_WIFI:
                netType = NET_TYPE_WIFI;
                break;
            case NETWORK_UNKNOWN:
            default:
                netType = UNKNOWN;
                break;
        }
        return netType;
    }

    /***
     * 检查网络可用性
     *
     * @param context 上下文，主要用来确认是否连接wifi网络
     * @return true 可用， false 不可用
     */
    public static boolean checkNetworkAvalible(Context context) {
        // Returns true only when the Wi-Fi radio is enabled and some active network, of any type,
        // is available. With Wi-Fi off or switching, every other case breaks out without touching
        // canReach, so the result is false even when a mobile link is up.
        boolean canReach = false;
        if (null == context) {
            Logger.e("[NetTools|checkNetworkAvalible]Error, context is null!");
            return canReach;
        }
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                ConnectivityManager cManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    canReach = true;
                }
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            default:
                break;
        }
        return canReach;
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null == tm) {
            Logger.e("[NetTools|getDeviceId]Error, cannot get TelephonyManager!");
        } else {
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * 获取mac address
     *
     * @param context 上下文
     * @return mac地址
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (wifi != null) {
            info = wifi.getConnectionInfo();
        }
        // Starts as an empty string so a missing Wi-Fi service or connection info yields "" rather
        // than null.
        String macAddress = "";
        if (info != null) {
            macAddress = info.getMacAddress();
        }
        return macAddress;
    }

    /**
     * 取得设备IP地址
     */
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and address in the order the system enumerates them and
            // returns the first non-loopback one, which may be an IPv6 or link-local address;
            // returns null when there is none or when enumeration throws SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return null;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return 网络类型，{@linkplain #NET_TYPE_WIFI}、{@linkplain #TYPE_MOBILE}或{@linkplain #NET_UNAVAILABLE}
     */
    public static String getNetType(Context context) {
        // Only tells Wi-Fi from everything else: any available non-Wi-Fi active network, Ethernet
        // included, is reported as TYPE_MOBILE.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            // WIFI
            if (ConnectivityManager.TYPE_WIFI == activeInfo.getType()) {
                return NET_TYPE_WIFI;
            }
            // MOBILE
            else {
                return TYPE_MOBILE;
            }
        }

        return NET_UNAVAILABLE;
    }

    /**
     * 获取当前AccessPoint
     *
     * @param context 上下文
     * @return 当前AccessPoint
     */
    public static String getAccessPoint(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String mAccessPoint;

        // Requires the CONNECTED state, stricter than the isAvailable checks elsewhere. For a
        // non-Wi-Fi link the type name, such as "MOBILE", is replaced by the network's extra info,
        // the access point name for mobile such as "cmnet", when that is non-empty.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            mAccessPoint = info.getTypeName();
            if (mAccessPoint != null && !mAccessPoint.equalsIgnoreCase("WIFI")) {
                String mobiName = info.getExtraInfo();
                if (mobiName != null && !mobiName.equals("")) {
                    mAccessPoint = mobiName;
                }
            }
        } else {
            mAccessPoint = NET_UNAVAILABLE;
        }
        return mAccessPoint;
    }

    /**
     * 检查网络可用性
     *
     * @param context 上下文
     * @return 网络可用性
     */
    public static boolean hasAvailableNetwork(Context context) {
        // Treats any connected network as usable: false only for a null or empty name or the
        // "None" marker that getAccessPoint returns when nothing is connected.
        String mAccessPoint = getAccessPoint(context);

        if (TextUtils.isEmpty(mAccessPoint)) {
            return false;
        }
        if (mAccessPoint.equals(INVALID_ACCESS_POINT)) {
            return false;
        }
        return true;
    }


    /**
     * 网络是否可用
     *
     * @param net_type net类型
     */
    public static boolean isNetAvailable(int net_type) {
        // True for the four connected codes WIFI, 3G, 2G and MOBILE; NETWORK_NONE, NETWORK_UNKNOWN
        // and any other value give false.
        if (net_type == NETWORK_WIFI) {
            return true;
        } else if (net_type == NETWORK_3G) {
            return true;
        } else if (net_type == NETWORK_2G) {
            return true;
        } else if (net_type == NETWORK_MOBILE) {
            return true;
        }
        return false;
    }


    /**
     * 检查当前可用网络类型
     *
     * @param context 上下文
     * @return 当前可用网络类型
     */
    public static int checkNetState(Context context) {
        // Unlike getNetworkType, unclassified cases give NETWORK_NONE rather than NETWORK_UNKNOWN,
        // and NETWORK_CURRENT is not updated.
        int result = NETWORK_NONE;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return result;
        }
        // Wi-Fi is reported only when the radio is enabled and the active network is of Wi-Fi
        // type; any other active network falls to the telephony branch.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = NETWORK_WIFI;
        } else {
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A mobile result needs a ready SIM and an available network, otherwise result stays
            // NETWORK_NONE; the 2G/3G split matches getNetworkType.
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                    && networkInfo.isAvailable()) {
                int networkType = mTelephonyManager.getNetworkType();
                if (TelephonyManager.NETWORK_TYPE_GPRS == networkType
                        || TelephonyManager.NETWORK_TYPE_EDGE == networkType) {
                    result = NETWORK_2G;
                } else {
                    result = NETWORK_3G;
                }
            }
        }
        return result;
    }

    /**
     * Later calls replace the stored context.
     */
    public static void initApplicationContext(Context context) {
        NetworkUtil.context = context;
    }

    public static Context getApplicationContext() {
        return NetworkUtil.context;
    }

    //2G/3G/4G判断
    public static String getMobileNetworkClass(Context context) {
        // Calls TelephonyManager.getNetworkClass by reflection with the current network type; its
        // result 1, 2 or 3 becomes "2G", "3G" or "4G", while any other result or a caught
        // reflection exception leaves "Unknown".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int netType = tm.getNetworkType();
        int ret;
        String mnc = UNKNOWN;
        try {
            Method getNetClass = tm.getClass().getMethod("getNetworkClass", new Class[]{int.class});
            ret = (Integer) getNetClass.invoke(tm, netType);
            switch (ret) {
                case 1:
                    mnc = G2;
                    break;
                case 2:
                    mnc = G3;
                    break;
                case 3:
                    mnc = "4G";
                    break;
                default:
                    break;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "MobileNetworkClass:" + mnc);
        return mnc;
    }

    // 判断wifi是否链接
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkUtil.NETWORK_WIFI;
    }

    // 判断mobile是否链接
    public static boolean isMobile(Context context) {
        // Uses >= so NETWORK_MOBILE, NETWORK_2G and NETWORK_3G all count; NETWORK_UNKNOWN (-1) and
        // NETWORK_NONE (0) do not.
        return getNetworkType(context) >= NetworkUtil.NETWORK_MOBILE;
    }

    /**
     * Returns one of two fixed host strings chosen by the mobile access point name, or null for a
     * null context, a Wi-Fi connection or any other name.
     */
    public static String getHostbyWAP(Context context) {
        if (context == null) {
            return null;
        }
        // isWifi goes through getNetworkType, so this check also refreshes NETWORK_CURRENT.
        if (isWifi(context)) {
            return null;
        }

        String host = null;
        // Any exception while reading the mobile network info is swallowed, leaving host null.
        try {
            ConnectivityManager mag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mag != null) {
                NetworkInfo mobInfo = mag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobInfo != null) {
                    String extrainfo = mobInfo.getExtraInfo();
                    if (extrainfo != null) {
                        // Lower-casing lets "CMWAP" match; three names must match exactly, while
                        // the ctwap test accepts any name that contains it.
                        extrainfo = extrainfo.toLowerCase();
                        if (extrainfo.equals("cmwap") || extrainfo.equals(
                                "3gwap") || extrainfo.equals("uniwap")) {
                            host = "10.0.0.172";
                        } else if (extrainfo.toLowerCase().contains("ctwap".toLowerCase())) {
                            host = "10.0.0.200";
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return host;
    }
}
