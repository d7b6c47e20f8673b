// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns.HttpDnsService), which Maven Central
// does not serve. HTTP DNS is a remote service and is not rebuilt: no host gets an address here, so
// callers fall back to the system DNS.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {

    /**
     * This and the setters below do nothing here; Aliyun's SDK applies each setting.
     */
    public void setHTTPSRequestEnabled(boolean enabled) {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setCachedIPEnabled(boolean enabled) {
    }

    /** Returns null: no address is known, so the caller uses the system DNS. */
    public String getIpByHostAsync(String host) {
        return null;
    }
}
