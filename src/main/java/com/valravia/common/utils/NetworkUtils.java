/*
 * Tracks connectivity for the process. initNetWork stores the application context once and
 * registers a connectivity receiver that posts Event.NetworkChange when the type changes.
 * getCurrentNetwork and isNetworkAvailable query ConnectivityManager on demand. All of them go
 * through getNetworkType, so change events and queries report the same codes.
 */
package com.valravia.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valravia.common.Event;

import de.greenrobot.event.EventBus;

/**
 * Network state of the process. Types are ConnectivityManager's (TYPE_MOBILE, TYPE_WIFI, ...),
 * -1 when no network is connected.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = -1;
    // Until initNetWork has run the state is not known, which is not the same as no network.
    private static final int NETWORK_UNKNOWN = -2;

    private static Context sContext;

    /**
     * Keeps the application context for getCurrentNetwork and posts an Event.NetworkChange on the
     * default EventBus each time the connected network type changes.
     */
    public static void initNetWork(Context context) {
        // A second call returns early, so at most one receiver is ever registered.
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
        sContext.registerReceiver(new BroadcastReceiver() {
            // Seeded with the type at registration, so the sticky broadcast delivered on
            // registration posts nothing unless the type already differs.
            private int lastType = getNetworkType(sContext);

            @Override
            public void onReceive(Context context, Intent intent) {
                int type = getNetworkType(context);
                if (type != lastType) {
                    lastType = type;
                    EventBus.getDefault().post(new Event.NetworkChange(type));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static int getCurrentNetwork() {
        // Each call asks ConnectivityManager afresh; nothing is cached between calls.
        return sContext == null ? NETWORK_UNKNOWN : getNetworkType(sContext);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    private static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as NETWORK_NONE.
        return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
    }
}
