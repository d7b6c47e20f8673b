/*
 * Adds an access-point count, so isMoreAccessPoint is true once more than one is counted.
 */
package com.ixtavan.dov.vod;

import android.net.ConnectivityManager;

class NetworkMgrL extends NetworkMgr implements ConnectivityManager.OnNetworkActiveListener {
    protected int accessPointCount; //标识网络和WiFi同时可用
    @Override
    public void onNetworkActive() {

    }
    @Override
    public boolean isMoreAccessPoint() {
        return accessPointCount > 1;
    }
}
