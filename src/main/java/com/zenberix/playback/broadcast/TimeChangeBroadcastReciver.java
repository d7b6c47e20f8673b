/*
 * Forwards the system's once-a-minute time tick to one listener while this receiver is registered.
 * registerReciver and unRegisterReceiver must be paired on the same context, and ticks that arrive
 * before setListener are dropped.
 */
package com.zenberix.playback.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TimeChangeBroadcastReciver extends BroadcastReceiver {

    private TimeChangeListener listener;

    @Override public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            if (listener != null) {
                listener.timeChange();
            }
        }
    }

    public void registerReciver(Context context){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is delivered only to receivers registered in code, which is why
        // registration happens here rather than through a manifest declaration.
        context.registerReceiver(this, intentFilter);
    }

    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    public void unRegisterReceiver(Context context){
        context.unregisterReceiver(this);
    }

    public interface TimeChangeListener{
        void timeChange();
    }
}
