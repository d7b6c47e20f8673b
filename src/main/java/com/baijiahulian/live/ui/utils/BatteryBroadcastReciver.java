/*
 * Reports battery level, scale, fraction and charging status to one listener, either once on
 * demand from the sticky battery broadcast or on every change while registered. Callers set the
 * listener, call registerReciver with a context, and later call unRegisterReceiver with that same
 * context. With no listener set, readings are taken and dropped.
 */
package com.baijiahulian.live.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryBroadcastReciver extends BroadcastReceiver {
    private BatteryChangeListener listener;

    public void getCurrentBatteryStatus(Context context) {
        // Passing a null receiver registers nothing and only returns the last sticky battery
        // intent, or null if there is none yet.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level, scale, status;
        if (batteryIntent != null && listener != null) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
            // Missing extras fall back to level 0 and scale 1, which gives a fraction of 0. A
            // level of 45 on a scale of 100 gives 0.45.
            listener.batteryChange(level, scale, level / (scale * 1.0), status);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
            double percent = level / (double) scale;
            if (listener != null) {
                listener.batteryChange(level, scale, percent, status);
            }
        }
    }

    public void registerReciver(Context context) {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(this, batteryFilter);
    }

    public void setListener(BatteryChangeListener listener) {
        this.listener = listener;
    }

    public void unRegisterReceiver(Context context) {
        // Unregistering a receiver that is not registered with this context throws
        // IllegalArgumentException.
        context.unregisterReceiver(this);
    }

    public interface BatteryChangeListener {
        void batteryChange(int currentLevel, int scale, double percent, int status);
    }
}
