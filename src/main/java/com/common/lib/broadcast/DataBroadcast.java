/*
 * Wraps LocalBroadcastManager so that senders pass an action, an int type and an optional Bundle.
 * Receivers get those three values back through DataBroadcasterListener. getReceiver builds a
 * receiver from a listener. The caller registers it with an IntentFilter for the actions it wants,
 * and must later unregister that same receiver object.
 */
package com.common.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcaster of the app: an action with a type code and an optional bundle goes to
 * every receiver registered for that action.
 */
public class DataBroadcast {

    private static final String EXTRA_TYPE = "data_broadcast_type";
    private static final String EXTRA_DATA = "data_broadcast_data";

    public interface DataBroadcasterListener {
        void onReceive(String action, int type, Bundle data);
    }

    private final LocalBroadcastManager manager;

    public DataBroadcast(Context context) {
        // LocalBroadcastManager.getInstance gives one manager per process, so every DataBroadcast
        // sends to and receives from the same set of receivers.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext() == null
                ? context : context.getApplicationContext());
    }

    /**
     * Each call makes a new receiver; keep it to pass to unregisterReceiver later.
     */
    public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast sent without a type reads as 0, and one sent without a bundle gives
                // null data.
                listener.onReceive(intent.getAction(), intent.getIntExtra(EXTRA_TYPE, 0),
                        intent.getBundleExtra(EXTRA_DATA));
            }
        };
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored, so callers can unregister one that was never created.
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    public void sendBroadcast(String action, int type) {
        sendBroadcast(action, type, null);
    }

    public void sendBroadcast(String action, int type, Bundle data) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_TYPE, type);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        manager.sendBroadcast(intent);
    }
}
