/*
 * Spreads connectivity changes through a process-wide Observable singleton. The NetworkObserver
 * broadcast receiver asks NetworkUtil for the current network type on each broadcast and passes it
 * to NetworkObservable. NetworkObservable notifies its registered observers only when the type
 * differs from the last one stored. Observers get the new type as the notification argument.
 */
package com.valravia.player.sdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valravia.player.sdk.base.utils.NetworkUtil;

import java.util.Observable;

public class PlayerNetwork {
    public static class NetworkObservable extends Observable {
        private static NetworkObservable mInstance;
        /**
         * -1 before any broadcast arrives, so the first real type always counts as a change and is
         * sent out.
         */
        private int currentNettype = -1;

        private NetworkObservable() {
        }

        /**
         * Synchronized lazy creation, so threads that race on the first call still share one
         * instance.
         */
        public static synchronized NetworkObservable getInstance() {
            if (mInstance == null) {
                mInstance = new NetworkObservable();
            }
            return mInstance;
        }

        public void setCurrentNettype(int nettype) {
            // Repeated broadcasts with the same type are dropped, so observers hear only real
            // transitions.
            if (currentNettype != nettype) {
                this.currentNettype = nettype;
                // java.util.Observable.notifyObservers does nothing unless the changed flag is set
                // first, so this call must come before the notify.
                setChanged();
                notifyObservers(currentNettype);
            }
        }

        @Override
        protected void setChanged() {
            super.setChanged();
        }

        public int getCurrentNettype() {
            return currentNettype;
        }
    }

    public static class NetworkObserver extends BroadcastReceiver {
        public NetworkObserver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the type fresh from the system instead of from the intent extras, so any
            // broadcast this receiver gets triggers a full re-check.
            int currentNetType = NetworkUtil.getNetworkType(context);
            NetworkObservable.getInstance().setCurrentNettype(currentNetType);
        }
    }
}
