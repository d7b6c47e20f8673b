/*
 * The methods that take a Context ask ConnectivityManager for the active network, and a missing
 * manager or no active network both count as offline. The proxy methods read the system defaults
 * in android.net.Proxy, which take no context.
 */
package com.valravia.player.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the player's requests: whether a network is up, its type, and the proxy
 * that the mobile network asks for.
 */
public class NetworkHelpers {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_WIFI, TYPE_MOBILE..., or -1 with no network. */
    public static int queryPreferedNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /** True when the system names a proxy for the mobile network. */
    public static boolean useMobile() {
        return android.net.Proxy.getDefaultHost() != null;
    }

    public static APN queryPreferedApn(Context context) {
        // getDefaultPort returns -1 when no port is set, and that becomes an empty string, so APN
        // never holds "-1". A port of 8080 becomes "8080".
        int port = android.net.Proxy.getDefaultPort();
        return new APN(android.net.Proxy.getDefaultHost(), port < 0 ? "" : String.valueOf(port));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
