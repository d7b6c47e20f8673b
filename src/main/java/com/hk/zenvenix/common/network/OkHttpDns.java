/*
 * Resolves hostnames for OkHttp through the Alibaba Cloud HttpDNS service, falling back to system
 * DNS when HttpDNS is switched off, yields no IP, or has no service. init creates one shared
 * instance that sets up pre-resolution for the given hosts. lookup adds each unseen host to that
 * list and records the outcome per host in the static ipByDomain map. It stores the last result in
 * the static addressList, which getIpByDomain and handleAddress read back. Switches between
 * HttpDNS success and fallback are remote-logged only on transitions, tracked by lastLogType.
 */
package com.hk.zenvenix.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.hk.zenvenix.common.network.host.HostLogUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dns;

/**
 * 类描述：HttpDNS集成类
 */
public class OkHttpDns implements Dns {
    //要解析的域名
    CopyOnWriteArrayList<String> hostList = new CopyOnWriteArrayList<String>();
    /**
     * Hosts whose unregistered message has already been logged, so each one is reported once.
     */
    List<String> unregisteredHosts = new ArrayList<>();
    /**
     * volatile so the double-checked locking in init publishes a fully built instance.
     */
    private static volatile OkHttpDns instance = null;
    /**
     * Static switch read on every lookup; when true, lookup skips HttpDNS entirely.
     */
    public static boolean isCloseHttpDNS = false;
    Context context;
    HttpDnsService httpDnsService;
    /**
     * Kind of the last logged HttpDNS outcome; null before the first one, so the first success or
     * failure is always logged.
     */
    LogType lastLogType;
    /**
     * Per-host text of the last outcome: the resolved IP, or a failure message.
     */
    static Map<String, String> ipByDomain = new HashMap<>();

    /**
     * 阿里云
     */
    private OkHttpDns(Context context, String httpDnsAccountId,  ArrayList<String> hostname) {
        this.context = context;
        if (hostname != null && hostname.size() > 0) {
            hostList.addAll(hostname);
        }
        // The service is obtained before configuring, since setHttpDnsSetting does nothing while
        // it is null.
        httpDnsService = HttpDns.getService(context, httpDnsAccountId);
        setHttpDnsSetting(hostList);
    }

    /**
     * Throws until init has run once.
     */
    public static HttpDnsService getHttpDns() throws Exception {
        if (instance == null) {
            throw new Exception("使用前请初始化HTTPDNS");
        }
        return instance.httpDnsService;
    }

    /**
     * 阿里云
     * @param context 上下文
     * @return 返回单例对象
     */
    public static OkHttpDns init(Context context, String httpDnsAccountId, ArrayList<String> hostname) {
        // Only the first call's arguments take effect; later calls return the existing instance
        // and ignore their context, account id and hosts.
        if (instance == null) {
            synchronized (OkHttpDns.class) {
                if (instance == null) {
                    instance = new OkHttpDns(context, httpDnsAccountId, hostname);
                }
            }
        }
        return instance;
    }

    private void setHttpDnsSetting(CopyOnWriteArrayList<String> hostList) {
        if (httpDnsService != null && hostList != null) {
            httpDnsService.setHTTPSRequestEnabled(true);//启用HTTPS解析
            // Passes a copy of the list as it is at this moment.
            httpDnsService.setPreResolveHosts(new ArrayList<String>(hostList));
            httpDnsService.setExpiredIPEnabled(true);//允许返回过期ip。
            httpDnsService.setPreResolveAfterNetworkChanged(true);//网络切换后自动解析预解析域名。
            httpDnsService.setCachedIPEnabled(true);//开启本地缓存
        }
    }

    /**
     * 校验host是否包含在list中
     */
    public boolean isConstainHost(String host) {
        // A null or empty host, or an empty list, gives false.
        if (TextUtils.isEmpty(host) || hostList.size() <= 0) {
            return false;
        }
        boolean isHas = false;
        ArrayList<String> temp = new ArrayList<String>();
        temp.addAll(hostList);
        for (String value : temp) {
            if (host.equals(value)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Result of the most recent lookup for any host on any thread, read by handleAddress and
     * overwritten by each call.
     */
    public static List<InetAddress> addressList;

    public static String getIpByDomain(String host) {
        return ipByDomain.get(host);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        // 优先使用阿里云的HttpDNS，系统DNS备用
        HostLogUtil.log(OkHttpDns.class,"使用HttpDNS状态——————isCloseHttpDNS::"+ isCloseHttpDNS+"_____"+Thread.currentThread().getName()+"____"+Thread.currentThread().getId());
        if (isCloseHttpDNS) {
            // 关闭HttpDNS，直接使用系统(即运营商)DNS服务(首选运营商DNS服务来解析域名)
            addressList = Dns.SYSTEM.lookup(hostname);
            return addressList;
        }

        HostLogUtil.log(OkHttpDns.class,"使用HttpDNS——————hostname::"+ hostname);

        //本地hostList不存在该域名时加入并重新设置预解析
        if (!isConstainHost(hostname)) {
            // Each new host triggers a fresh pre-resolve setup with the whole list.
            hostList.add(hostname);
            setHttpDnsSetting(hostList);
        }
        String ip = null;
        if (hostList.contains(hostname) && httpDnsService != null) {//判断该host是否需要用阿里云HTTPDNS来解析
            // A null result sends this request to system DNS below.
            ip = httpDnsService.getIpByHostAsync(hostname);//调用该方法来获取指定域名的ip，支持同步非阻塞调用。
            if (ip != null) {
                // Logs only when the previous logged outcome differs, so a run of successes
                // produces one log entry.
                if (lastLogType == null
                        || lastLogType == LogType.DNS_SYSTEM) {
                    lastLogType = LogType.DNS_HTTP;
                    BJRemoteLog.w("-----阿里云 HTTPDNS-----\nHTTPDNS解析成功：ip = " + ip + "hostName = " + hostname, 2);
                }

                HostLogUtil.log(OkHttpDns.class,"DNS——————ip::"+ ip);
                ipByDomain.put(hostname, ip);
                try {
                    // Event-reporting failures are caught so they cannot stop resolution.
                    HubbleUtil.onEvent(context,"6199537368197120", "4", null);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                String all_ip = ip;
                // getAllByName on a literal IP string only parses it, so the list holds that
                // single address.
                addressList = Arrays.asList(InetAddress.getAllByName(all_ip));

                return addressList;
            } else {
                if (lastLogType == null || lastLogType == LogType.DNS_HTTP) {
                    lastLogType = LogType.DNS_SYSTEM;
                    BJRemoteLog.w("-----阿里云 HTTPDNS-----\nHTTPDNS解析失败：走系统DNS服务解析域名hostName = " + hostname, 2);
                }
                HostLogUtil.log(OkHttpDns.class,"DNS——————HTTPDNS解析失败，未获得IP地址::");
                ipByDomain.put(hostname, hostname+": HTTPDNS解析失败，未获得IP地址");

                try {
                    HubbleUtil.onEvent(context,"6199539162179584", "4", null);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // System DNS may throw UnknownHostException, which propagates to OkHttp and leaves
                // addressList at its previous value.
                addressList = Dns.SYSTEM.lookup(hostname);
                return addressList;
            }
        }
        // Reached only when httpDnsService is null, since any unseen host was added to hostList
        // above; each host is recorded and logged here once.
        if (!unregisteredHosts.contains(hostname)) {
            ipByDomain.put(hostname, hostname+": 该域名未在阿里云注册，无法进行HTTPDNS解析");
            unregisteredHosts.add(hostname);
            BJRemoteLog.w("-----阿里云 HTTPDNS-----\nHTTPDNS未注册域名：hostName = " + hostname, 2);
        }

        addressList = Dns.SYSTEM.lookup(hostname);

        return addressList;
    }

    enum LogType {
        DNS_SYSTEM,
        DNS_HTTP,
    }

    public static String handleAddress() {
        String address = "";
        // Returns one address as is, or several joined with "/", as "A/B" for two; the result is
        // empty when no lookup has stored a list.
        if (OkHttpDns.addressList != null && OkHttpDns.addressList.size() > 0) {
            if (OkHttpDns.addressList.size() == 1) {
                return OkHttpDns.addressList.get(0).getHostAddress();
            } else {
                StringBuffer addressBuffer = new StringBuffer();
                for (InetAddress a : OkHttpDns.addressList) {
                    // The separator is skipped while the buffer is still empty, so no leading "/"
                    // appears.
                    addressBuffer.append(TextUtils.isEmpty(addressBuffer.toString()) ? a.getHostAddress() : "/" + a.getHostAddress());
                }
                return addressBuffer.toString();
            }
        } else return address;
    }
}
