/*
 * Keeps a map from host to CacheInfo and answers lookups by copying cached addresses into a
 * UrlInfo's HostInfo. append adds or refreshes an entry, remove drops it, and getInstance hands
 * out one shared parser.
 */
package com.ixtavan.dov.vod;

import java.util.HashMap;

class CacheDomainParser {
    private static CacheDomainParser mInstance;
    HashMap<String, CacheInfo> hostCache;


    CacheDomainParser() {
        hostCache = new HashMap<String, CacheInfo>(20);
    }

    private CacheInfo getAllByName(String host) {
        CacheInfo cacheInfo = hostCache.get(host);
        if (cacheInfo == null) {
            return null;
        }
        return cacheInfo;
    }

    /**
     * Returns 0 after copying the addresses. It returns PARSE_HOST_ERROR on a cache miss, null
     * addresses, a null HostInfo or an empty list. The network type and the cache parser tag are
     * set before the empty check, so an empty entry still marks them.
     */
    protected int resolveAddresses(UrlInfo url) {
        HostInfo hostInfo = url.getHostInfo();
        CacheInfo cache = null;
        cache = getAllByName(url.getHost());
        if (cache == null) {
            return Error.PARSE_HOST_ERROR;
        }
        String[] addrs = cache.getAddress();
        if (addrs == null || hostInfo == null) {
            return Error.PARSE_HOST_ERROR;
        }
        hostInfo.setNetworkType(cache.getNetwork());
        hostInfo.setDomainParser(Consts.DOMAIN_PARSER_CACHE);
        int count = addrs.length;
        if (count == 0) {
            return Error.PARSE_HOST_ERROR;
        }
        // Reuses the HostInfo array when its length already matches, so its slots are overwritten
        // in place.
        String[] address = hostInfo.getAddresses(addrs.length);
        for (int i = 0; i < count; i++) {
            address[i] = addrs[i];
        }
        return 0;

    }


    public static synchronized CacheDomainParser getInstance() {
        if (mInstance == null) {
            mInstance = new CacheDomainParser();
        }
        return mInstance;
    }

    public void append(String host, HostInfo info) {
        CacheInfo cacheInfo = hostCache.get(host);
        if (cacheInfo == null) {
            cacheInfo = new CacheInfo(host, info);
            hostCache.put(host, cacheInfo);
        } else {
            cacheInfo.update(info);
        }
    }

    public void remove(String host) {
        hostCache.remove(host);
    }
}
