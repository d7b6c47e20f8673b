/*
 * Adapts a DomainParser to host parsing, offering an asynchronous lookup that reports to a
 * HostParser and a blocking lookup for other threads. Both paths pass the raw answer through
 * getResult, which keeps the entries accepted by UrlInfo.checkIPHost and stores them in HostInfo
 * with network id 6. mCode is the handshake between the callback and a waiting thread: -1 means
 * pending, 0 means answered, and -2 means released by signal.
 */
package com.ixtavan.dov.vod;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpDomainParser implements DomainParser.DomainCallback {
    private DomainParser mParser;
    private AtomicInteger mCode;
    private HostParser mListener;
    private UrlInfo mUrlInfo;
    private String[] mResult;

    protected HttpDomainParser(DomainParser parser) {
        mParser = parser;
        mCode = new AtomicInteger();
    }

    /**
     * Example: for {"a","b","c"} where only "b" fails checkIPHost, HostInfo gets {"a","c"}. If no
     * entry passes, an empty array is stored and 0 is still returned. Null or empty input gives
     * -9002 without touching HostInfo.
     */
    private int getResult(UrlInfo urlInfo, String ips[]) {
        if(ips == null || ips.length == 0) {
            return - 9002;
        }
        HostInfo hi = urlInfo.getHostInfo();
        hi.setNetworkType(6);
        int size = ips.length;
        String[] addresses = new String[size];
        int index = 0;
        for(int i = 0; i != size; i++) {
            if(UrlInfo.checkIPHost(ips[i])) {
                addresses[index] = ips[i];
                ++index;
            }
        }
        if(index != size) {
            String[] lastAddresses = new String[index];
            for(int i = 0; i != index; i++) {
                lastAddresses[i] = addresses[i];
            }
            hi.setAddresses(lastAddresses);
        } else {
            hi.setAddresses(addresses);
        }
        return 0;
    }

    public int getAllByName(UrlInfo urlInfo, HostParser listener) {
        if(mParser == null) {
            return - 8001;
        }
        mCode.set(- 1);
        mListener = listener;
        urlInfo.getHostInfo().setNetworkType(6);
        mUrlInfo = urlInfo;
        int res = mParser.getAllByName(urlInfo.getHost(), this);
        // Any code other than 0 or -8001 is reported as -9003, meaning the answer will come
        // through onDomainAddress.
        if(res != - 8001 && res != 0) {
            res = - 9003;
        }
        return res;
    }

    @Override
    public void onDomainAddress(String domain, String[] address) {
        mResult = address;
        mCode.set(0);
        // Wakes a thread blocked in the synchronous getAllByName before the listener is notified.
        synchronized (this) {
            notifyAll();
        }
        if(mListener != null) {
            int res = getResult(mUrlInfo, address);
            mListener.onResult(2, mUrlInfo, res);
        }
    }

    /**
     * Releases a blocked synchronous lookup without an answer; that lookup then reads whatever
     * mResult holds.
     */
    public void signal() {
        mCode.set(- 2);
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * 是否支持同步的解析方法
     */
    public boolean supportSynchronized() {
        return mParser.supportSynchronized();
    }

    /**
     * 其它线程执行该函数
     */
    public int getAllByName(UrlInfo urlInfo) {
        if(mParser == null) {
            return - 8001;
        }
        String[] ips = null;
        if(mParser.supportSynchronized()) {
            ips = mParser.getAllByName(urlInfo.getHost());
        } else {
            mCode.set(- 1);
            mParser.getAllByName(urlInfo.getHost(), this);
            try {
                synchronized (this) {
                    // Loops to ride out spurious wakeups; only onDomainAddress or signal moves
                    // mCode off -1.
                    while(mCode.intValue() == - 1) {
                        wait();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            ips = mResult;
        }
        return getResult(urlInfo, ips);
    }
}
