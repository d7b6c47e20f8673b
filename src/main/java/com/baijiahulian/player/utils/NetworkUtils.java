/*
 * Sorts the device's active network into the int codes below for the player, using
 * ConnectivityManager and, for mobile links, the radio subtype.
 */
package com.baijiahulian.player.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network the player runs on: 1 or lower no network, 3 wifi, 2 a mobile network of unknown
 * generation, 4 2G, 5 3G, 6 4G.
 */
public class NetworkUtils {

    public static final int NET_TYPE_UNKNOWN = 0;
    public static final int NET_TYPE_NONE = 1;
    public static final int NET_TYPE_MOBILE = 2;
    public static final int NET_TYPE_WIFI = 3;
    public static final int NET_TYPE_2G = 4;
    public static final int NET_TYPE_3G = 5;
    public static final int NET_TYPE_4G = 6;

    /**
     * Checks run in order: no ConnectivityManager gives NET_TYPE_UNKNOWN (0), and no active or no
     * connected network gives NET_TYPE_NONE. Wifi or ethernet gives NET_TYPE_WIFI, and only after
     * that is the mobile subtype looked at.
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NET_TYPE_UNKNOWN;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        // Ethernet is counted as wifi, so a wired link also reports 3.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NET_TYPE_WIFI;
        }
        // Example: an LTE subtype returns 6 and HSPA returns 5. Any subtype not listed here,
        // including newer generations, falls to default and returns NET_TYPE_MOBILE (2).
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_TYPE_4G;
            default:
                return NET_TYPE_MOBILE;
        }
    }
}
