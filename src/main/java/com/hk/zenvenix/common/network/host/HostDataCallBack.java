/*
 * Carries fetched or measured host lists back to the caller asynchronously.
 */
package com.hk.zenvenix.common.network.host;

public interface HostDataCallBack<T> {
    void getIPData(T iPData);
}
