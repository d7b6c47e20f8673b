/*
 * Resolves a URL's host by trying up to four parsers (cache, the system resolver, an HTTP lookup,
 * and UrlInfo.setUrlIp) chosen through the enable table mParser, and records each attempt in a
 * HostParseLog. parseInOrder walks the table in index order and dispatches through parse. Cache
 * and URL lookups finish inline. Local and HTTP lookups may return -9003 and report later through
 * onResult, which completes the log entry and forwards the result to the callback stored in
 * mListener.
 */
package com.ixtavan.dov.vod;

import android.os.Handler;

public class HostParser {
    /**
     * Seven slots indexed by network id, where -1 means unused; getUsedNetwork fills and returns
     * this array.
     */
    private static final int[] DEFAULT_NETWORKS = {-1, -1, -1, -1, -1, -1, -1};
    protected LocalDomainParser localParser;
    protected HttpDomainParser httpParser;

    /**
     * Callback of the most recent local or HTTP parse; onResult forwards asynchronous results
     * here, and each new such parse replaces it.
     */
    private HostCallback mListener;
    /**
     * Entries are keyed by the host's parsed IDN, which onResult uses to find the entry it
     * completes.
     */
    private HostParseLog mLogs = new HostParseLog();
    private Handler mHandler;

    /**
     * if supported the domain parser
     */
    private boolean[] mParser = new boolean[4];
    /**
     * Slot 0 (cache) is always on, slots 1 and 2 depend on whether the local and HTTP parsers were
     * supplied, and slot 3 (URL) stays off until setParser enables it.
     */
    HostParser(LocalDomainParser localParser, HttpDomainParser httpDomainParser) {
        mParser[0] = true;  // cache
        this.localParser = localParser;
        if(this.localParser != null) {
            mParser[1] = true;
        }
        httpParser = httpDomainParser;
        if(httpParser != null) {
            mParser[2] = true;
        }
        mParser[3] = false;
    }

    /**
     * Maps a parser index to its strategy; an index outside the four cases yields -9002.
     */
    private int parse(UrlInfo urlInfo, HostCallback callback, int type) {
        switch(type) {
            case Consts.DOMAIN_PARSER_CACHE:
                return parseFromCache(urlInfo, callback);
            case Consts.DOMAIN_PARSER_LOCAL:
                return parseFromLocal(urlInfo, callback);
            case Consts.DOMAIN_PARSER_HTTP:
                return parseFromHttp(urlInfo, callback);
            case Consts.DOMAIN_PARSER_URL:
                return parseFromUrl(urlInfo, callback);
        }
        return - 9002;
    }

    private int parseFromUrl(UrlInfo urlInfo, HostCallback callback) {
        HostInfo hi = urlInfo.getHostInfo();
        // The first parser to succeed claims the host; a parser already recorded in HostInfo is
        // kept.
        if(hi.getDomainParser() == Consts.UNKOWN) {
            hi.setDomainParser(Consts.DOMAIN_PARSER_URL);
        }
        urlInfo.setUrlIp();
        urlInfo.getHostInfo().setError(0);
        // Uses network id 6, the same id HttpDomainParser sets and getUsedNetwork marks for HTTP.
        urlInfo.getHostInfo().setNetworkType(6);
        callback.onDemainResult(urlInfo, 0);
        // Start and end times are equal because the lookup finishes inline.
        DNSLog log = new DNSLog(urlInfo.getHostInfo().getParsedIdn(), "url", System.currentTimeMillis(), System.currentTimeMillis(), urlInfo.getHost(), urlInfo.getHostInfo().getAddress(), 0);
        mLogs.append(log);
        return 0;
    }

    private int parseFromCache(UrlInfo urlInfo, HostCallback callback) {
        // A non-zero result is returned unchanged so parseInOrder moves on; a miss makes no
        // callback and no log entry.
        int res = CacheDomainParser.getInstance().resolveAddresses(urlInfo);
        if(res == 0) {
            HostInfo hi = urlInfo.getHostInfo();
            if(urlInfo.getHostInfo().getDomainParser() == Consts.UNKOWN) {
                urlInfo.getHostInfo().setDomainParser(Consts.DOMAIN_PARSER_CACHE);
            }
            hi.setError(0);
            callback.onDemainResult(urlInfo, 0);
            DNSLog log = new DNSLog(urlInfo.getHostInfo().getParsedIdn(), "cache", System.currentTimeMillis(), System.currentTimeMillis(), urlInfo.getHost(), urlInfo.getHostInfo().getAddress(), 0);
            mLogs.append(log);
        }
        return res;
    }

    private int parseFromHttp(UrlInfo urlInfo, HostCallback callback) {
        mListener = callback;
        // Returns 0, -8001 or -9003 (pending); on -9003 the answer arrives later through onResult,
        // which completes the log entry appended here.
        int res = httpParser.getAllByName(urlInfo, this);
        if(res == 0 || res == -9003) {
            HostInfo hi = urlInfo.getHostInfo();
            if(hi.getDomainParser() == Consts.UNKOWN) {
                urlInfo.getHostInfo().setDomainParser(Consts.DOMAIN_PARSER_HTTP);
            }
            DNSLog log = new DNSLog(urlInfo.getHostInfo().getParsedIdn(), "http", System.currentTimeMillis(), System.currentTimeMillis(), urlInfo.getHost());
            // Address and error are logged now only when the answer came back inline; otherwise
            // onResult adds them under the same keys 5 and 6.
            if(res == 0) {
                log.addLog(5, urlInfo.getHostInfo().getAddress());
                log.addLog(6, urlInfo.getHostInfo().getError());
            }
            mLogs.append(log);
        }
        return res;
    }

    private int parseFromLocal(UrlInfo urlInfo, HostCallback callback) {
        mListener = callback;
        // Always returns -9003 because the lookup runs on a new thread; the result reaches
        // onResult with type 1.
        int res = localParser.startParse(urlInfo, this);
        if(res == 0 || res == -9003) {
            HostInfo hi = urlInfo.getHostInfo();
            if(hi.getDomainParser() == Consts.UNKOWN) {
                urlInfo.getHostInfo().setDomainParser(Consts.DOMAIN_PARSER_LOCAL);
            }
            DNSLog log = new DNSLog(urlInfo.getHostInfo().getParsedIdn(), "local", System.currentTimeMillis(), System.currentTimeMillis(), urlInfo.getHost());
            if(res == 0) {
                log.addLog(5, urlInfo.getHostInfo().getAddress());
                log.addLog(6, urlInfo.getHostInfo().getError());
            }
            mLogs.append(log);
        }
        return res;
    }

    /**
     * 按顺序返回解析
     */
    int parseInOrder(UrlInfo urlInfo, HostCallback listener) {
        int ret;
        // -1 means no parser is fixed yet, so every enabled one is tried; any other value
        // restricts the loop to that one index.
        int type = urlInfo.getHostInfo().getDomainParser();
        // Example: with type -1 and flags {true,false,true,false}, cache is tried first; if it
        // misses, local is skipped, HTTP is tried and its 0 or -9003 is returned, otherwise the
        // loop ends with -9002.
        for(int  i = 0; i < 4; i++) {
            if(type == -1) {
                if(! mParser[i]) {
                    continue;
                }
            } else if(type == i) {
                if(! mParser[i]) {
                    // A fixed parser that has been disabled is refused rather than replaced by
                    // another.
                    return - 8001;
                }
            } else {
                continue;
            }
            ret = parse(urlInfo, listener, i);
            // 0 is success and -9003 means the answer is pending, so either one stops the search;
            // with a fixed type the first attempt's result is final.
            if(ret == 0 || ret == -9003 || type != -1) {
                return ret;
            }
        }
        return - 9002;
    }

    public HostParseLog getLog() {
        return mLogs;
    }
    /**
     * 得到解析器个数
     */
    public int getParserCount() {
        // Counts only the local and HTTP parsers and ignores the enable flags, so the result is 0
        // to 2.
        int count = 0;
        if(httpParser != null) {
            count++;
        }
        if(localParser != null) {
            count++;
        }
        return count;
    }

    /**
     * 得到解析需使用的网络， 数组下标为网络类型，数组值为-1表示未使用该网络，为网络类型表示该网络己使用
     * 数组下标也是网络的id，数组值为网络类型
     */
    public int[] getUsedNetwork() {
        // Example: with both parsers present the result is {-1,1,-1,-1,-1,-1,6}; the array
        // returned is the static field itself.
        int []res = DEFAULT_NETWORKS;
        if(httpParser != null) {
            res[6] = 6;
        }
        if(localParser != null) {
            res[1] = 1;
        }
        return res;
    }

    public boolean hasHttpDomain() {
        return (httpParser != null);
    }

    /**
     * 是否存在指定的解析方式
     */
    public boolean hasParser(int type) {
        // Out-of-range types report false instead of throwing.
        if(type >= 0 && type < 4) {
            return mParser[type];
        }
        return false;
    }

    public void onResult(int type, UrlInfo urlInfo, int errCode) {
        // Reuses the entry the matching parseFrom step appended for this host, or creates one if
        // none exists.
        DNSLog log = mLogs.last(urlInfo.getHostInfo().getParsedIdn());
        if(log == null) {
            log = new DNSLog(urlInfo.getHostInfo().getParsedIdn());
            mLogs.append(log);
        }
        if(errCode == 0) {
            log.addLog(5, urlInfo.getHostInfo().getAddress());
        }
        log.addLog(6, errCode);
        // Without a stored callback the error is written into HostInfo, except that an existing
        // -8005 is left in place.
        if(mListener != null) {
            mListener.onDemainResult(urlInfo, errCode);
        } else {
            if(urlInfo.getHostInfo().getError() != - 8005) {
                urlInfo.getHostInfo().setError(errCode);
            }
        }
    }

    public void cancel(UrlInfo urlInfo) {

    }

    public void setHttpParser(HttpDomainParser httpParser) {
        this.httpParser = httpParser;
    }

    public void setParser(int type, boolean isEnable) {
        // Index 0 (cache) and out-of-range values are ignored, so the cache parser cannot be
        // turned off here.
        if(type <= 0  || type >= 4) {
            return;
        }
        mParser[type] = isEnable;
    }

}
