/*
 * Keeps a process-wide snapshot of connectivity in static fields and sorts the active network into
 * one code: 1 for 2G, 2 for 3G, 4 for 4G, 8 for Wi-Fi, 16 for 5G, and 0 otherwise.
 * registerNetworkReceiver takes a first reading at once, then re-reads on each CONNECTIVITY_ACTION
 * broadcast and fires the one stored callback. Each code is a distinct bit, so once
 * setRestrictNetwork(true) is on, the mask from setNetworkType limits which kinds isConnected and
 * isWifi count.
 */
package com.valravia.hubble.sdk.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.bugly.crashreport.CrashReport;

public class NetworkUtil {

    private static Context mContext;

    private static boolean isConnected;

    /**
     * Mask of the network codes allowed under restriction. The default 0x1e sets bits 2, 4, 8 and
     * 16 but not 1, so with restriction on, a 2G connection does not count as connected.
     */
    private static int networkType = 0x1e;

    /**
     * Code of the last classified network. It stays 0 until the first connected reading and is not
     * reset when the network drops.
     */
    private static int currentNetworkType;

    /**
     * Re-reads the state before notifying, so the callback sees the new values. Any exception is
     * printed and reported rather than escaping the broadcast.
     */
    private static BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NetworkUtil.refreshNetworkType(context);
                if (onNetworkStateChange != null) {
                    onNetworkStateChange.onNetworkStateChange();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    };

    private static boolean isRegister = false;

    /**
     * When true, isConnected also requires the current network code to be allowed by the mask.
     */
    private static boolean isRestrictNetwork = false;
    private static OnNetworkStateChange onNetworkStateChange;

    static void refreshNetworkType(Context context) {
        updateNetworkType(context);
    }

    //获取当前网络类型
    public static String getCurrentNetwork(){
        String type = "Other";
        // A code of 0, or any value not listed, gives "Other". While disconnected this still
        // reports the last reading.
        switch (currentNetworkType){
            case 1:
                type = "2G";
                break;
            case 2:
                type = "3G";
                break;
            case 4:
                type = "4G";
                break;
            case 8:
                type = "WIFI";
                break;
            case 16:
                type = "5G";
                break;
        }
        return type;
    }

    public static int getNetworkType() {
        return networkType;
    }

    /**
     * 判断是否允许使用当前的网络状态上报
     */
    private static boolean isAllowsUseCurrentNetworkReport(){
        //已经连接网络 && 开启控制开关 && 上报允许上报的网络 && 上报当前网络
        return isConnected && networkType > 0 && currentNetworkType == (networkType & currentNetworkType);
    }

    public static boolean isConnected() {
        if (isRestrictNetwork) {
            // Requires a connection, a positive mask, and the current code's bit inside the mask.
            // With mask 30: 4G gives 4 & 30 = 4, allowed; 2G gives 1 & 30 = 0, refused; an
            // unclassified network gives 0 & 30 = 0, which equals its code 0 and so passes.
            return isAllowsUseCurrentNetworkReport();
        } else {
            return isConnected;
        }
    }

    public static boolean isRestrictNetwork() {
        return isRestrictNetwork;
    }

    public static boolean isWifi() {
        // Goes through isConnected, so under restriction a mask without bit 8 makes this false
        // even on Wi-Fi.
        return isConnected() && currentNetworkType == 8;
    }

    public static void registerNetworkReceiver(Context context, OnNetworkStateChange onNetworkStateChange) {
        mContext = context;
        try {
            updateNetworkType(context);
            // The callback is replaced on every call, even when the receiver is already
            // registered.
            NetworkUtil.onNetworkStateChange = onNetworkStateChange;
            if (!isRegister) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(networkStateReceiver, intentFilter);
                isRegister = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 设置网络类型
     * @param networkType 具体参数
     */
    public static void setNetworkType(int networkType) {
        NetworkUtil.networkType = networkType;
    }


    /**
     * 是否开启控制上报的网络
     */
    public static void setRestrictNetwork(boolean restrictNetwork) {
        isRestrictNetwork = restrictNetwork;
    }


    public static void unregisterNetworkReceiver() {
        try {
            // Only the receiver is removed; the callback and the last state stay as they were.
            if (isRegister) {
                mContext.unregisterReceiver(networkStateReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private static void updateNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();//获取当前活动的网络信息。
        // No active network, or one that is not available, counts as disconnected.
        // currentNetworkType keeps its previous value in this case.
        if (netInfo == null || !netInfo.isAvailable()) {
            isConnected = false;
            Logger.d("{NetworkUtil}updateNetworkType-> disconnect");
        } else {
            isConnected = true;
            Logger.d("{NetworkUtil}updateNetworkType-> connected");
            // Wi-Fi gets code 8 directly; the subtype and 5G checks apply only to other connection
            // types.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) { //Type:表示不同的网络，例如，WIFI,2G,3G等网络(wifi只有这一种)
                currentNetworkType = 8;
            } else {
                // Maps the radio subtype: older 2G technologies to 1, the 3G family to 2, LTE to
                // 4, and subtype 20 to 16.
                int type = netInfo.getSubtype(); //Subtype：表示相同网络的不同类型
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        currentNetworkType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        currentNetworkType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        currentNetworkType = 4;
                        break;
                    case 20: //5G (NR)
                        currentNetworkType = 16;
                        break;
                    default:
                        // Subtypes not listed above are matched by name: the three names below
                        // count as 3G, and anything else becomes 0.
                        String subTypeName = netInfo.getSubtypeName();
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("  ") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            currentNetworkType = 2;
                        } else {
                            currentNetworkType = 0;
                        }
                        break;
                }
                //优化一次5G判断
                if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int networkType = telephonyManager.getNetworkType();
                    Logger.e("networkType:" + networkType);
                    // Reached only with READ_PHONE_STATE granted. A TelephonyManager network type
                    // of 20 overrides whatever the subtype gave.
                    if(networkType == 20){ //5G (NR)
                        currentNetworkType = 16;
                    }
                }else{
                    Logger.e("NO HAVE READ_PHONE_STATE");
                }
            }
        }
        Logger.e("currentNetworkType:" + currentNetworkType);
    }

    public interface OnNetworkStateChange {
        void onNetworkStateChange();
    }
}
