// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper), a vendor AAR that Maven Central
// does not serve. Reading the OAID needs the device makers' system services, which are not rebuilt:
// InitSdk reports the device as unsupported and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Result code: the device gives no OAID. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
