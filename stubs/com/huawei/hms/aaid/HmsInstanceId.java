// Stand-in for Huawei HMS push (aaid): com.huawei.hms.aaid.HmsInstanceId (not served).
package com.huawei.hms.aaid;

import android.content.Context;

/**
 * No HMS service stands behind this stand-in: there is never a token to get or delete.
 */
public class HmsInstanceId {

    private static volatile HmsInstanceId sInstance;

    public static HmsInstanceId getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HmsInstanceId.class) {
                if (sInstance == null) {
                    sInstance = new HmsInstanceId();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns at once here; the HMS call blocks and throws ApiException on failure.
     */
    public String getToken(String appId, String scope) {
        return null;
    }

    public void deleteToken(String appId, String scope) {
    }
}
