/*
 * Keeps one shared subscription to network connectivity changes and passes each change to every
 * registered listener. netWatch adds a listener and starts the ReactiveNetwork subscription only
 * when none is live, so later callers reuse the first one. Each emitted connectivity value stores
 * its type and state in fields, then calls onNetChange on all listeners on the main thread.
 * release disposes the subscription and clears the listeners, so the next netWatch starts a fresh
 * subscription.
 */
package com.zenberix.playback.util;

import android.content.Context;
import android.net.NetworkInfo;

import com.valravia.android.zenberix_basesdk.util.RxUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.zenberix.wzzbvideoplayer.log.BJLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;

public class NetWatchUtil {

    /**
     * A set, so registering the same listener twice still gives it one callback per change.
     */
    private HashSet<NetWatchUtil.NetWatchListener> netWatchListeners = new HashSet<>();

    private Disposable disposableOfNetStatusChange;

    private int netType;

    private NetworkInfo.State netState;

    public static NetWatchUtil getInstance() {
        return NetWatchHolder.instance;
    }

    public void netWatch(Context context, NetWatchListener netWatchListener) {
        if (netWatchListener == null) return;
        netWatchListeners.add(netWatchListener);
        // A live subscription is reused so a second caller does not open a second stream; the
        // context passed by that caller is then not used.
        if (disposableOfNetStatusChange == null || disposableOfNetStatusChange.isDisposed()) {
            disposableOfNetStatusChange = ReactiveNetwork
                    .observeNetworkConnectivity(context.getApplicationContext())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(connectivity -> {
                        if (connectivity != null) {
                            netType = connectivity.type();
                            netState = connectivity.state();
                            BJLog.e(String.valueOf(netType));
                            BJLog.e(String.valueOf(netState));
                            for (NetWatchListener listener : netWatchListeners) {
                                listener.onNetChange(netType, netState);
                            }
                        }
                    }, Throwable::printStackTrace);
        }
    }

    public void release(){
        RxUtils.unSubscribe(disposableOfNetStatusChange);
        netWatchListeners.clear();
    }

    public interface NetWatchListener {
        void onNetChange(int netType, NetworkInfo.State netState);
    }

    private NetWatchUtil() {
    }

    public static final class NetWatchHolder {
        /**
         * Built when the holder class is first loaded, which the first getInstance call triggers.
         */
        public static NetWatchUtil instance = new NetWatchUtil();
    }
}
