/*
 * Tracks one network request: mState is -1 until the first callback, 1 while a network is
 * available and 0 after it is lost. NetworkUtils polls it through stateChanged and available.
 */
package com.ixtavan.dov.vod;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 21)
public class NWCCallback extends ConnectivityManager.NetworkCallback {
    private Network mNetwork;
    private int mState = -1;

    public boolean available() {
        return (mState == 1);
    }

    public Network getNetwork() {
        return mNetwork;
    }

    @Override
    public void onAvailable(Network network) {
        mNetwork = network;
        mState = 1;
    }

    @Override
    public void onLost(Network network) {
        mNetwork = null;
        mState = 0;
    }

    public boolean stateChanged() {
        return mState != -1;
    }
}
