/*
 * Resolves host names for OkHttp, preferring addresses from a registered HTTP DNS callback and
 * falling back to the system resolver. A single instance lives in a lazy holder. Its constructor
 * reads an on/off flag from SharedPreferences, which needs OkCore's context to be available first.
 * lookup serves OkHttp synchronously, while analysisHostName runs the same resolution on a new
 * thread and reports through OnDnsAnalysisCallback.
 */
package com.valravia.android.zenberix_network.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_network.OkCore;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 内部会使用 {@link SharedPreferences} 来保存 HTTP DNS 开关
 */

public class ZenbeRixDns implements Dns {

    private static final String TAG = "ZenberixDNS";
    private static final String ZENBERIX_ENABLE_HTTP_DNS = "zenberix_enable_http_dns";
    private SharedPreferences sp;
    private OnHttpDnsLookUpCallback dnsLookUpCallBack;
    private boolean isEnableHttpDns;

    /**
     * The instance is created on the first getInstance call, and JVM class initialization ensures
     * the constructor runs once.
     */
    private static class Holder {
        public static ZenbeRixDns INSTANCE = new ZenbeRixDns();
    }

    /**
     * sp is always null at this point, so the preference is always read. After that, no code in
     * this class changes isEnableHttpDns for the instance's lifetime.
     */
    ZenbeRixDns() {
        if (sp == null) {
            sp = OkCore.getInstance().getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
            isEnableHttpDns = sp.getBoolean(ZENBERIX_ENABLE_HTTP_DNS, false);
        }
        if(isEnableHttpDns){
            Log.d(TAG,"enable http dns");
        }else {
            Log.d(TAG,"unEnable http dns");
        }
    }

    /**
     * Returns null when no callback is registered or HTTP DNS is off, which sends the analysis
     * thread to the local resolver.
     */
    private String[] analysisHostNameByHttpDns(String hostName) {
        if (dnsLookUpCallBack != null && isEnableHttpDns) {
            return dnsLookUpCallBack.lookUp(hostName);
        }
        return null;
    }

    /**
     * Converts system-resolved addresses to their textual IP form. It throws UnknownHostException
     * when the system cannot resolve the name.
     */
    private String[] analysisHostNameToIpsByLocalDns(String hostName) throws UnknownHostException {
        List<InetAddress> inetAddresses = Dns.SYSTEM.lookup(hostName);
        String[] ips = new String[inetAddresses.size()];
        for (int i = 0; i < inetAddresses.size(); i++) {
            ips[i] = inetAddresses.get(i).getHostAddress();
        }
        return ips;
    }

    public interface OnHttpDnsLookUpCallback {
        String[] lookUp(String hostName);
    }

    public static ZenbeRixDns getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns at once; the callback methods are later invoked on the new thread, not on the
     * caller's thread.
     */
    public void analysisHostName(String hostName, OnDnsAnalysisCallback callback) {
        new AnalysisHostNameThread(hostName, callback).start();
    }

    public boolean isEnableHttpDns() {
        return isEnableHttpDns;
    }

    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname == null");
        }
        Log.d(TAG, "look up host : " + hostname);
        List<InetAddress> resultList = new ArrayList<>();
        String[] ips = null;
        // Any host containing "dcdn" skips the HTTP DNS callback and goes straight to the system
        // resolver.
        if (dnsLookUpCallBack != null && isEnableHttpDns && !hostname.contains("dcdn")) {
            ips = dnsLookUpCallBack.lookUp(hostname);
        }
        if (ips != null && ips.length > 0) {
            for (String ip : ips) {
                try {
                    Log.d(TAG, "ip : " + ip);
                    // When an entry is an IP literal, getAllByName parses it without a network
                    // query.
                    List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                    resultList.addAll(inetAddresses);
                } catch (UnknownHostException e) {
                    Log.d(TAG, "occur exception : " + e + " turn to local ip to connect");
                    // A single bad entry discards the addresses already collected, and the whole
                    // host is resolved by the system instead.
                    return Dns.SYSTEM.lookup(hostname);
                }
            }

        } else {
            // A null or empty callback result also falls back to the system lookup.
            Log.d(TAG, "turn to local ip to connect");
            return Dns.SYSTEM.lookup(hostname);
        }
        return resultList;
    }

    public void setIsEnableHttpDns(boolean isEnableHttpDns) {
        // apply writes in the background and leaves isEnableHttpDns unchanged in this instance.
        sp.edit().putBoolean(ZENBERIX_ENABLE_HTTP_DNS, isEnableHttpDns).apply();
        //关闭后需要重启APP，所以就没有做运行时控制
    }

    public void setOnHttpDnsLookUpCallback(OnHttpDnsLookUpCallback httpDnsLookUpCallback) {
        // Until a callback is set, every lookup uses the system resolver.
        this.dnsLookUpCallBack = httpDnsLookUpCallback;
    }

    public interface OnDnsAnalysisCallback {
        void success(String[] ips);

        void failed(String msg);
    }

    class AnalysisHostNameThread extends Thread {
        OnDnsAnalysisCallback callback;
        String hostName;

        AnalysisHostNameThread(String hostName, OnDnsAnalysisCallback callback) {
            this.callback = callback;
            this.hostName = hostName;
        }

        @Override
        public void run() {
            super.run();
            String[] ips = null;
            try {
                ips = analysisHostNameByHttpDns(hostName);
                // An empty HTTP DNS result is treated as a miss, the same as null.
                if (ips == null || ips.length == 0) {
                    ips = analysisHostNameToIpsByLocalDns(hostName);
                }
                callback.success(ips);
            } catch (Exception e) {
                e.printStackTrace();
                callback.failed(e.getMessage());
            }
        }
    }
}
