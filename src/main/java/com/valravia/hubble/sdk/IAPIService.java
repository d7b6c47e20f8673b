/*
 * Uploads a batch and reports back; HubbleClient deletes the batch on success and retries on
 * failure.
 */
package com.valravia.hubble.sdk;

import com.baijiahulian.common.networkv2.BJResponse;

import java.util.List;

import okhttp3.Call;

public interface IAPIService<T> {
    String getApi();

    void request(List<T> hubbleDatabases,
                        IAPICallback callback);

    interface IAPICallback {
        void onSuccess(Call call, BJResponse response);

        void onFailure();
    }
}
