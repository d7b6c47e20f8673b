/*
 * Resolves hostnames for the networking layer as a process-wide singleton. lookup tries the system
 * resolver first and, on success, stores the addresses both in memory and as JSON in
 * SharedPreferences. When the system resolver fails, it falls back to the last addresses saved on
 * disk for that host, then to the HTTP DNS callback if the stored flag enabled it, and otherwise
 * rethrows. init must run before lookup or setIsEnableHttpDns, since it creates the preferences
 * and the in-memory map; getDnsAddress and getDnsIp only read what earlier lookups cached.
 */
package com.zenberix.livecore.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2.dns.BJDns;
import com.zenberix.livecore.utils.LPBJUrl;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.wrapper.model.LPInetAddressModel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ZenberixDNS implements BJDns {
    private static final String TAG = "ZenberixDNS";
    private static final String ZENBERIX_ENABLE_HTTP_DNS = "zenberix_enable_http_dns";
    private static ZenberixDNS zenberixDNS;
    /**
     * One private preferences file holds both the HTTP DNS flag and, keyed by each hostname, the
     * JSON of that host's last resolved addresses; null until init runs.
     */
    private SharedPreferences sp;
    private boolean isEnableHttpDns = false;
    /**
     * Maps each hostname to its last addresses from the system resolver or disk; HTTP DNS results
     * are never stored here.
     */
    private HashMap<String, List<InetAddress>> dnsAddress;
    /**
     * Set to true once lookup returns addresses obtained through HTTP DNS; the shown code never
     * resets it to false.
     */
    private boolean useHttpDns;
    private OnHttpDnsCallback httpDnsCallback;

    private ZenberixDNS() {
    }


    /**
     * Created lazily without a Context, so init must still be called on the returned instance.
     */
    public static ZenberixDNS getInstance() {
        if (zenberixDNS == null) {
            zenberixDNS = new ZenberixDNS();
        }
        return zenberixDNS;
    }

    private String getUrl(String url) {
        String host = "";
        try {
            host = url.split("//")[1].split(":")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    public StringBuffer getDnsAddress(String url) {
        String host = "";
        try {
            host = LPBJUrl.parse(url).getHost().split(":")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (dnsAddress != null && dnsAddress.get(host) != null) {
            for (int i = 0; i < dnsAddress.get(host).size(); i++) {
                stringBuffer.append(dnsAddress.get(host).get(i));
                stringBuffer.append(",");
            }
        }
        return stringBuffer;
    }

    /**
     * Prefers the first cached address whose text splits into a literal IP; only when none exists
     * does it resolve the host on the calling thread, and it returns an empty string if both paths
     * fail.
     */
    public String getDnsIp(String url) {
        String host = "";
        try {
            host = LPBJUrl.parse(url).getHost().split(":")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ip = "";
        if (dnsAddress != null && dnsAddress.get(host) != null) {
            for (int i = 0; i < dnsAddress.get(host).size(); i++) {
                try {
                    ip = dnsAddress.get(host).get(i).toString().split("/")[1];
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        try {
            List<InetAddress> address = Arrays.asList(InetAddress.getAllByName(host));
            for (int i = 0; i < address.size(); i++) {
                try {
                    return address.get(i).toString().split("/")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Only the first call, while sp is null, reads the HTTP DNS flag, so later calls keep the
     * value already loaded.
     */
    public ZenberixDNS init(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            isEnableHttpDns = sp.getBoolean(ZENBERIX_ENABLE_HTTP_DNS, false);
            if (isEnableHttpDns) {
                Log.d(TAG, "enable http dns");
            } else {
                Log.d(TAG, "unEnable http dns");
            }
        }
        if (dnsAddress == null) {
            this.dnsAddress = new HashMap<>();
        }
        return this;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            Log.d(TAG, "look up host : " + hostname);
            LPInetAddressModel inetAddressModel = new LPInetAddressModel();
            List<InetAddress> all;
            all = new ArrayList<>();
            Log.d(TAG, "turn to local ip to connect");
            // The system resolver's result replaces the empty list; a failure jumps to the disk
            // and HTTP DNS fallbacks below.
            all = Arrays.asList(InetAddress.getAllByName(hostname));
            inetAddressModel.inetAddressList = all;
            // Persisting the list lets a later failed resolution of the same host reuse it from
            // disk.
            sp.edit().putString(hostname, String.valueOf(LPJsonUtils.toJsonObject(inetAddressModel))).apply();
            dnsAddress.put(hostname, all);
            return all;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        } catch (UnknownHostException exception) {
            // Fall back to the addresses cached on disk, then to HTTP DNS
            Log.d(TAG, "occur exception : " + exception + " ip from disk");
            String value = sp.getString(hostname, null);
            if (value != null) {
                LPInetAddressModel inetAddressModel = LPJsonUtils.parseString(value, LPInetAddressModel.class);
                dnsAddress.put(hostname, inetAddressModel.inetAddressList);
                return inetAddressModel.inetAddressList;
            }
            List<InetAddress> all;
            all = new ArrayList<>();
            String[] httpDnsIp = null;
            if (httpDnsCallback != null && isEnableHttpDns) {
                httpDnsIp = httpDnsCallback.lookUp(hostname);
            }
            // Each returned string goes through getAllByName; a null or empty array rethrows the
            // original exception.
            if (httpDnsIp != null && httpDnsIp.length > 0) {
                for (String s : httpDnsIp) {
                    useHttpDns = true;
                    Log.d(TAG, "ip : " + s);
                    all.addAll(Arrays.asList(InetAddress.getAllByName(s)));
                }
                return all;
            } else {
                throw exception;
            }
        }
    }

    /**
     * Writes only the stored flag; lookup reads the isEnableHttpDns field, which init loads once
     * per instance.
     */
    public void setIsEnableHttpDns(boolean enable) {
        sp.edit().putBoolean(ZENBERIX_ENABLE_HTTP_DNS, enable).apply();
    }

    public boolean useHttpDns() {
        return useHttpDns;
    }

    public void setOnHttpDnsCallback(OnHttpDnsCallback httpDnsCallback) {
        this.httpDnsCallback = httpDnsCallback;
    }

    public interface OnHttpDnsCallback {

        /**
         * Returning null or an empty array means no result.
         */
        String[] lookUp(String hostname);
    }
}
