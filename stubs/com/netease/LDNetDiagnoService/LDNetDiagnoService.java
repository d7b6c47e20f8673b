// Stand-in for NetEase's network diagnosis library (com.netease.LDNetDiagnoService.LDNetDiagnoService),
// which no registry serves. Written from its callers: on a worker thread it reports the app and the
// active network, then resolves each domain and opens a TCP connection to port 80 of its first
// address, timing both; each line goes to the listener as it is written, then the whole log.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixtavan.net.diagnose.DomainModel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class LDNetDiagnoService {
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private final Context context;
    private final String appName;
    private final String appVersion;
    private final String userId;
    private final String deviceId;
    private final List<DomainModel> targets = new ArrayList<>();
    private final LDNetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private volatile boolean running;
    private volatile boolean stopped;

    public LDNetDiagnoService(Context context, String appName, String appVersion, String userId, String deviceId,
                              List<String> domains, List<DomainModel> domainModels, LDNetDiagnoListener listener) {
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.userId = userId;
        this.deviceId = deviceId;
        this.listener = listener;
        if (domains != null) {
            for (String domain : domains) {
                targets.add(new DomainModel(domain, domain));
            }
        }
        if (domainModels != null) {
            targets.addAll(domainModels);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void execute() {
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        new Thread(this::diagnose, "LDNetDiagnoService").start();
    }

    /** Stops after the current step; no further callback is made. */
    public void stopNetDialogsis() {
        stopped = true;
    }

    /**
     * Runs only the steps logged below; the NetEase library's diagnosis also pings each domain and
     * traces the route to it.
     */
    private void diagnose() {
        try {
            write("App: " + appName + " " + appVersion);
            write("User: " + userId + "  Device: " + deviceId);
            write("Network: " + networkType());
            for (DomainModel target : targets) {
                if (stopped) {
                    return;
                }
                check(target);
            }
            write("Diagnosis finished");
            final String result = log.toString();
            mainHandler.post(() -> {
                if (!stopped && listener != null) {
                    listener.OnNetDiagnoFinished(result);
                }
            });
        } finally {
            running = false;
        }
    }

    private void check(DomainModel target) {
        write("");
        write("[" + target.alias + "] " + target.domain);
        long start = SystemClock.elapsedRealtime();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(target.domain);
        } catch (Exception e) {
            write("DNS failed after " + (SystemClock.elapsedRealtime() - start) + " ms: " + e.getMessage());
            return;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(ips.length() == 0 ? "" : ", ").append(address.getHostAddress());
        }
        write("DNS " + (SystemClock.elapsedRealtime() - start) + " ms: " + ips);
        if (stopped) {
            return;
        }
        start = SystemClock.elapsedRealtime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(addresses[0], 80), CONNECT_TIMEOUT_MS);
            write("TCP connect " + addresses[0].getHostAddress() + ":80 " + (SystemClock.elapsedRealtime() - start) + " ms");
        } catch (Exception e) {
            write("TCP connect " + addresses[0].getHostAddress() + ":80 failed after "
                    + (SystemClock.elapsedRealtime() - start) + " ms: " + e.getMessage());
        }
    }

    private String networkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "not connected";
            }
            return info.getTypeName() + (info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? "" : " " + info.getSubtypeName());
        } catch (SecurityException e) {
            return "unknown (" + e.getMessage() + ")";
        }
    }

    private void write(String line) {
        log.append(line).append('\n');
        final String text = line + "\n";
        mainHandler.post(() -> {
            if (!stopped && listener != null) {
                listener.OnNetDiagnoUpdated(text);
            }
        });
    }
}
