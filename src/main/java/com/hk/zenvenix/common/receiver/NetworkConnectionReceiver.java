/*
 * Broadcast receiver that posts a NetworkConnectEvent on the default EventBus for every broadcast
 * it gets. The intent is not inspected; the connection flag is re-read from NetworkStatusUtil each
 * time.
 */
package com.hk.zenvenix.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hk.zenvenix.common.util.NetworkStatusUtil;

import de.greenrobot.event.EventBus;

/**
 * 监听网络的改变
 *
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkStateReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        //发送事件
        EventBus.getDefault().post(new NetworkConnectEvent(NetworkStatusUtil.isConnected(context)));
    }
}
