/*
 * Single-network default: reports one network of type 1 and one access point, and release does
 * nothing; subclasses override these.
 */
package com.ixtavan.dov.vod;

import java.net.InetAddress;

/**
 * M-SDK以下的网络管理
 */
class NetworkMgr {
    private InetAddress[] getAllByName(String host) {
        InetAddress[] address = null;
        try {
            address = InetAddress.getAllByName(host);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * @return 网络数目
     */
    public int getNetworks(int [] networks) {
        // The caller's array needs at least one slot.
        networks[0]= 1;
        return 1;
    }

    int getAccessPointCount() {
        return 1;
    }

    public boolean isMoreAccessPoint() {
        return false;
    }

    public void release() {

    }
}
