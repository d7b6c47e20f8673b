package com.ixtavan.dov.vod;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

/**
 * 网络操作接口，LOLIPOP (5.0) 以上可用
 */
public class NetworkUtils {
    /**
     * Blocks in 20 ms steps until the callback sees a cellular network become available or lost,
     * for at most 90 s, as long as a host parse waits before it times out; then it returns null.
     */
    public static InetAddress[] getAllByName(ConnectivityManager cmgr, NWCCallback callback, String host) throws Exception{
        NetworkRequest.Builder binder = new NetworkRequest.Builder();
        binder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        binder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = binder.build();
        // The callback is never unregistered here.
        cmgr.registerNetworkCallback(request, callback);
        int waited = 0;
        while (! callback.stateChanged() && waited < 90000) {
            Thread.sleep(20);
            waited += 20;
        }
        if(callback.available()) {
            return callback.getNetwork().getAllByName(host);
        }
        return null;
    }

    /**
     * 通过SubType获取网络类型值
     * @param info NetworkInfo，发生网络变化时传递的参数
     * @return 3G 为 1，4G 为 2，5G 为 3，其它为 0
     */
    public static int getMobileNetworkType(NetworkInfo info) {
        int type = info.getSubtype();
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UMTS://联通3g
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3g
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA: // 联通3g
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // upgrade 3g over 2g
            case TelephonyManager.NETWORK_TYPE_EHRPD: // upgrade 3g over 2g
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // upgrade 3g over 2g
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 根据 Network, 返回网络类型。
     * @param connectivityManager 管理网络的类
     * @param connectedNetwork 一个可用的Network对象
     * @return 网络类型值
     */
    public static int getNetworkType(ConnectivityManager connectivityManager, Network connectedNetwork)  {
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(connectedNetwork);
        if (caps == null) {
            return -1; //网络连接断开
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            NetworkInfo info = connectivityManager.getNetworkInfo(connectedNetwork);
            int t = getMobileNetworkType(info);
            if (t == 2 || t == 3) { // 4G 或 5G
                return 4;
            } else {
                return -1; // 其它
            }
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return 2;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return 3;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return 0;
        }
        return -1;
    }
}
