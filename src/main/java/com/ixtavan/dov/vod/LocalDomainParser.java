/*
 * Resolves a host with the system resolver on a new thread for each request and reports to
 * HostParser.onResult with type 1. mUrlInfo and mCallback hold the single request in flight, so a
 * second startParse replaces them.
 */
package com.ixtavan.dov.vod;

import java.net.InetAddress;

public class LocalDomainParser implements  Runnable{
    private Thread mThread;
    private HostParser mCallback;
    private UrlInfo mUrlInfo;
    private InetAddress[] getAllByName(String host) {
        InetAddress[] address = null;
        try {
            address = InetAddress.getAllByName(host);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    protected int startParse(UrlInfo urlInfo, HostParser parser) {
        mUrlInfo = urlInfo;
        mCallback = parser;
        mThread = new Thread(this);
        mThread.start();
        return - 9003;
    }

    @Override
    public void run() {
        int code = getAllByName();
        mCallback.onResult(1, mUrlInfo, code);
    }

    private int getAllByName() {
        HostInfo hostInfo = mUrlInfo.getHostInfo();
        InetAddress ai[] = getAllByName(mUrlInfo.getHost());
        if(ai == null) {
            return - 9002;
        }
        int len = ai.length;
        if(len == 0) {
            return - 9002;
        }
        // Fills the array HostInfo returns for this length; IPv6 literals get square brackets, as
        // URL host syntax requires.
        String address[] = hostInfo.getAddresses(len);
        int j = 0;
        for(int i = 0; i < len; i++) {
            if(UrlInfo.isIPv6(ai[i].getHostAddress())) {
                address[j] = "[" + ai[i].getHostAddress() + "]";
            } else {
                address[j] = ai[i].getHostAddress();
            }
            ++j;
        }
        // Network id 1 marks a system-resolved address, matching slot 1 in getUsedNetwork.
        hostInfo.setNetworkType(1);
        return 0;
    }
}
