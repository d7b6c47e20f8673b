/*
 * Caches host-name-to-address lookups made through the system resolver so later calls can reuse
 * them. preAnalyzed fills the map: the no-argument form clears it and resolves the fixed domain
 * list, while the one-argument form adds or replaces one entry. getIp and getIps read the map.
 * When nothing is cached, getIp falls back to the domain string itself and getIps to a fresh
 * system lookup. One shared instance is reached through getInstance.
 */
package com.valravia.android.zenberix_network.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

public class ZenberixHttpDnsHelper {
    private Dns system = Dns.SYSTEM;
    private HashMap<String, List<InetAddress>> dnsMap = new HashMap<>();
    public static String DOMAINS[][] = new String[][]{
            //test
            {"test-dws.service.example", "test-dms.service.example", "test-dtx.service.example", "test-dal.service.example"},
            //beta
            {"beta-dws.service.example", "beta-dms.service.example", "beta-dtx.service.example", "beta-dal.service.example"},
            //prod
            {"dws.service.example", "dms.service.example", "dtx.service.example", "dal.service.example"}
    };
    public static class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        public static ZenberixHttpDnsHelper INSTANCE = new ZenberixHttpDnsHelper();
    }

    public static ZenberixHttpDnsHelper getInstance() {
        return Holder.INSTANCE;
    }

    private ZenberixHttpDnsHelper() {
        
    }

    public void initService(Context context) {
    }

    private String analyzedHostName;
    public synchronized List<InetAddress> getHttpDnsIPList(String hostName) throws UnknownHostException {
    	return null;
    }

    public synchronized String getAnalyzedHostName() {
        return analyzedHostName;
    }

    public String getIp(String domain) {
        analyzedHostName = domain;
        List<InetAddress> ips = dnsMap != null && dnsMap.get(domain) != null ? dnsMap.get(domain) : null;
        return ips != null && ips.size() > 0 ? ips.get(0).getHostAddress() : domain;
    }

    public List<InetAddress> getIps(String hostName) throws UnknownHostException {
        List<InetAddress> ips = dnsMap != null && dnsMap.get(hostName) != null ? dnsMap.get(hostName) : null;
        return ips != null ? ips : system.lookup(hostName);
    }

    public void preAnalyzed() throws UnknownHostException {
        // 预解析 domain
        dnsMap.clear();
        if (DOMAINS == null) {
            return;
        }
        // Only the first row of DOMAINS is resolved; a failing lookup throws and leaves just the
        // earlier domains cached, since the map was cleared first.
        for (String domain : DOMAINS[0]) {
            List<InetAddress> addresses = system.lookup(domain);
            dnsMap.put(domain, addresses);
            Log.d("WzzbPlayer domain = " , domain);
        }
    }

    public void preAnalyzed(String domain) throws UnknownHostException {
        // 预解析 domain
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        List<InetAddress> addresses = system.lookup(domain);
        Log.d("WzzbPlayer domain = " , domain);
        dnsMap.put(domain, addresses);
    }

    public void preResolveHost(ArrayList<String> domains) {
    }
}
