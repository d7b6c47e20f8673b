/*
 * Debounces connectivity broadcasts: each one cancels any pending update and schedules a single
 * update 1500 ms later, so a burst of changes gives one refresh. The scheduled runnable reads the
 * current connectivity state into the shared IAppContext.networkState and then sends a
 * network-changed notification through the app broadcast.
 */
package com.common.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.common.lib.appcompat.IAppContext;
import com.common.lib.common.INotifyAction;
import com.common.lib.common.INotifyType;
import com.common.lib.common.NetworkState;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    public static final String TAG =NetWorkChangeReceiver.class.getSimpleName();


    /**
     * Created once and reused, so removeCallbacks can find and cancel the pending post; it keeps
     * the context from the first broadcast it was built with.
     */
    public NetworkRunnalbe networkRunnable;
    Handler handler = new Handler();

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (networkRunnable == null) {
            networkRunnable = new NetworkRunnalbe(context);
        }
        handler.removeCallbacks(networkRunnable);
        handler.postDelayed(networkRunnable, 1500);


    }
    public static class NetworkRunnalbe implements Runnable {
        private Context mContext;

        public NetworkRunnalbe(Context context) {
            this.mContext = context;
        }

        @Override
        public void run() {
            try {
                IAppContext.networkState.setNetworkType(NetworkState.getConnectivityState(mContext));
                IAppContext.getBroadcast().sendBroadcast(INotifyAction.ACTION_NETWORK_CHANGED, INotifyType.TYPE_OPERATION_DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
