/*
 * Reports battery level, scale, fraction and charging status to one listener, either once on
 * demand or on every battery-changed broadcast. getCurrentBatteryStatus reads the sticky battery
 * intent without registering a receiver. registerReciver subscribes this instance for live
 * updates, which onReceive forwards. unRegisterReceiver must be paired with registerReciver on the
 * same context. Set the listener before using either path, because both silently drop values while
 * it is null.
 */
package com.zenberix.playback.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryBroadcastReciver extends BroadcastReceiver {

    private BatteryChangeListener listener;

    public void getCurrentBatteryStatus(Context context) {
        // Passing a null receiver returns the last sticky battery-changed intent without
        // registering anything, so no unregister call is needed for this path.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null || listener == null) {
            return;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Scale defaults to 1 so the division below cannot divide by zero when the extra is
        // absent; for example, level 45 and scale 100 give 0.45.
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        double batteryPct = level / (double) scale;
        listener.batteryChange(level, scale, batteryPct, status);
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
            double batteryPct = level / (double) scale;
            if (listener != null) {
                listener.batteryChange(level, scale, batteryPct, status);
            }
        }
    }

    public void registerReciver(Context context){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(this, intentFilter);
    }

    public void setListener(BatteryChangeListener listener) {
        this.listener = listener;
    }

    public void unRegisterReceiver(Context context){
        context.unregisterReceiver(this);
    }

    public interface BatteryChangeListener{
        // level 当前电量
        // scale 最大电量值
        // batteryPct 为百分比
        // status 电池状态(充电状态下可直接通过 batteryPct 判断是否充满)
        void batteryChange(int level, int scale, double batteryPct, int status);
    }
}
