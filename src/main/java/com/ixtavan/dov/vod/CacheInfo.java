/*
 * Snapshots the address list, network type and parser of a HostInfo for the host cache. The array
 * is copied, so later writes to the HostInfo's array do not reach the cache.
 */
package com.ixtavan.dov.vod;

public class CacheInfo {
    private String[] mAddress;
    private int mParser;
    private int mNetwork;
    private String mHost;

    public CacheInfo(String host, HostInfo info) {
        String[] addrs = info.getAddresses();
        // With no addresses, every field stays at its default, so getAddress returns null and
        // resolveAddresses reports PARSE_HOST_ERROR.
        if (addrs == null) {
            return;
        }
        mAddress = new String[addrs.length];
        for (int i = 0; i < addrs.length; i++) {
            mAddress[i] = addrs[i];
        }
        mNetwork = info.getNetworkType();
        mParser = info.getDomainParser();
        mHost = host;
    }


    public String[] getAddress() {
        return mAddress;
    }

    public int getDomainParser() {
        return mParser;
    }

    public int getNetwork() {
        return mNetwork;
    }

    public void update(HostInfo info) {
        String[] addrs = info.getAddresses();
        // A null list leaves the previous snapshot unchanged.
        if (addrs == null) {
            return;
        }

        mAddress = new String[addrs.length];
        for (int i = 0; i < addrs.length; i++) {
            mAddress[i] = addrs[i];
        }
        mNetwork = info.getNetworkType();
        mParser = info.getDomainParser();
    }
}
