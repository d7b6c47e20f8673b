/*
 * Holds one shared BJNetworkClient behind a lazily created singleton: initClient stores it,
 * getClient returns it, and release clears it, so getClient yields null before init or after
 * release.
 */
package com.zenberix.livecore.network;

import com.baijiahulian.common.networkv2.BJNetworkClient;

class BJWSClient {

    private BJNetworkClient bjNetworkClient;

    public static BJWSClient getInstance() {
        return Holder.INSTANCE;
    }

    public BJNetworkClient getClient() {
        return bjNetworkClient;
    }

    public void initClient(BJNetworkClient bjNetworkClient) {
        this.bjNetworkClient = bjNetworkClient;
    }

    public void release() {
        bjNetworkClient = null;
    }

    /**
     * The nested holder class is loaded on the first getInstance call, which is when the single
     * instance is created.
     */
    public static class Holder {
        public static BJWSClient INSTANCE = new BJWSClient();
    }
}
