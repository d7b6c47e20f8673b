/*
 * Resolves hosts over a chosen Network. networks is indexed by network type and defaultNetworkType
 * marks the system default. getAllByName picks a network from HostInfo's type and fills HostInfo's
 * addresses and error code. getNetworks lists the types that have a Network.
 */
package com.ixtavan.dov.vod;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.RequiresApi;

import java.net.InetAddress;

/**
 * android 6.0 以上可使用
 */
class NetworkMgrM extends NetworkMgr implements ConnectivityManager.OnNetworkActiveListener{
    protected int accessPointCount; //标识网络和WiFi的数目
    protected int defaultNetworkType;
    protected Network[] networks;
    protected NWCCallback callback;
    protected ConnectivityManager connectivityManager;

    @Override
    int getAccessPointCount() {
        return accessPointCount;
    }

    @Override
    public void onNetworkActive() {

    }

    @Override
    public boolean isMoreAccessPoint() {
        return accessPointCount > 1;
    }

    protected InetAddress[] resolveOnNetwork(String hostname, int type) {
        try {
            // Only the default type uses its stored Network. Every other type asks NetworkUtils
            // for a cellular network, which can block for up to 90 s. Any exception yields null.
            if (type == defaultNetworkType) {
                return networks[type].getAllByName(hostname);
            }
            return NetworkUtils.getAllByName(connectivityManager, callback, hostname);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @RequiresApi(api = 23)
    public int getAllByName(UrlInfo urlInfo) throws Exception{
        HostInfo hostInfo = urlInfo.getHostInfo();
        InetAddress[] ai = null;
        // The default type is recorded even if this lookup fails, so the loop below retries on
        // that same network.
        if(hostInfo.getNetworkType() == -1 && defaultNetworkType >= 0) {
            ai = resolveOnNetwork(urlInfo.getHost(), defaultNetworkType);
            hostInfo.setNetworkType(defaultNetworkType);
        }

        if(ai == null) {
            for(int i = 0; i < networks.length; i++) {
                // Only the network whose index matches HostInfo's type is tried; the break ends
                // the search after it, whatever the result.
                if(networks[i] != null && hostInfo.getNetworkType() == i) {
                    ai = resolveOnNetwork(urlInfo.getHost(), i);
                    if (ai != null) {
                        hostInfo.setNetworkType(i);
                        if (i != defaultNetworkType) {
                            hostInfo.setAccessPoint(networks[i].getNetworkHandle());
                        }
                    }
                    break;
                }
            }
        }

        if(ai == null || hostInfo == null) {
            hostInfo.setError(-9002);
            return -9002;
        }

        int len = ai.length;
        if (len == 0) {
            hostInfo.setError(-9002);
            return -9002;
        }

        // Unlike LocalDomainParser, this stores IPv6 addresses without brackets.
        String[] address = hostInfo.getAddresses(len);
        for(int i = 0; i < ai.length; i++) {
            address[i] = ai[i].getHostAddress();
        }
        hostInfo.setError(0);
        return 0;
    }

    @Override
    public int getNetworks(int[] networkTypes) {
        int length = 0;
        // Scans types 0 to 5 only. Example: Networks at indices 1 and 4 give networkTypes {1,4}
        // and a return of 2. networks needs at least six slots.
        for(int i = 0; i < 6; i++) {
            if(networks[i] != null) {
                networkTypes[length] = i;
                ++length;
            }
        }
        return length;
    }

    @Override
    public void release() {
        connectivityManager.removeDefaultNetworkActiveListener(this);
    }
}
