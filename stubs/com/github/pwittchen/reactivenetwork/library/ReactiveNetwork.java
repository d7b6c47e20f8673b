// Stand-in for ReactiveNetwork for RxJava 1 (com.github.pwittchen.reactivenetwork.library.ReactiveNetwork):
// the served 0.1.5 lacks ConnectivityStatus.description, which the callers read. Written from the
// callers: emits the current connectivity, then each change that the system's connectivity broadcast
// reports, until unsubscribed.
package com.github.pwittchen.reactivenetwork.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveNetwork {

    public Observable<ConnectivityStatus> observeConnectivity(final Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Observable.create((Observable.OnSubscribe<ConnectivityStatus>) subscriber -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(getConnectivityStatus(appContext));
                    }
                }
            };
            subscriber.onNext(getConnectivityStatus(appContext));
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            subscriber.add(Subscriptions.create(() -> {
                try {
                    appContext.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                    // already unregistered
                }
            }));
        }).distinctUntilChanged();
    }

    private ConnectivityStatus getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return ConnectivityStatus.UNKNOWN;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectivityStatus.OFFLINE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectivityStatus.WIFI_CONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ConnectivityStatus.MOBILE_CONNECTED;
        }
        return ConnectivityStatus.UNKNOWN;
    }
}
