// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns.HttpDns), which Maven Central does not serve.
// HTTP DNS is a remote service and is not rebuilt: the service it hands out resolves nothing.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    /**
     * Ignores both arguments; Aliyun's SDK serves the given account.
     */
    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
