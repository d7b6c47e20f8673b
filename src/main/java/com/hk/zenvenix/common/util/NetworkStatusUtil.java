/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Every
 * check goes through activeInfo, which gives null for a null context or when no network is active.
 * Each public method treats that null as not connected. getNetworkStatus and getNetworkTypeName
 * build on the same info to give a coarse code or a generation label. getProvidersName reads the
 * SIM carrier name from TelephonyManager instead.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks over ConnectivityManager.
 */
public class NetworkStatusUtil {

    /**
     * Return codes of getNetworkStatus.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same result as isConnected under another name.
     */
    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isConnectedByWiFi(Context context) {
        NetworkInfo info = activeInfo(context);
        // Checks the connected state as well as the type, since the active network may still be
        // connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedByMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE.
     */
    public static int getNetworkStatus(Context context) {
        // Wi-Fi is tested first; any other connected type, not just cellular, then counts as
        // NETWORK_MOBILE.
        if (isConnectedByWiFi(context)) {
            return NETWORK_WIFI;
        }
        if (isConnected(context)) {
            return NETWORK_MOBILE;
        }
        return NETWORK_NONE;
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" or "none".
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For a non-Wi-Fi connection the subtype picks the label. An unknown subtype, or a
        // connection that is not cellular at all, gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /**
     * The carrier name of the SIM, or "" when unknown.
     */
    public static String getProvidersName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service or a null carrier name both give "".
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }
}
