/*
 * Copies Wi-Fi scan and connection details from the system WifiManager into WifiInfo objects
 * holding SSID and BSSID, and picks a directory path for storage.
 */
package org.minotec;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemInfo {
    public static WifiInfo[] getAvailableWifiInfo(Context context) {
        WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // @Nullable
        // Without a Wi-Fi service the result is an empty array rather than null.
        if (mgr == null) {
            return new org.minotec.WifiInfo[0];
        }
        List<android.net.wifi.ScanResult> available = mgr.getScanResults();

        List<org.minotec.WifiInfo> wifiInfo = new ArrayList<>();

        // Only SSID and BSSID are copied from each scan result, in the order the manager returns
        // them.
        for (android.net.wifi.ScanResult result : available) {
            org.minotec.WifiInfo info = new org.minotec.WifiInfo();
            info.SSID = result.SSID;
            info.BSSID = result.BSSID;
            wifiInfo.add(info);
        }

        return wifiInfo.toArray(new org.minotec.WifiInfo[wifiInfo.size()]);
    }

    public static org.minotec.WifiInfo getCurrentWifiInfo(Context context) {
        WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // @Nullable

        android.net.wifi.WifiInfo current = mgr == null ? null : mgr.getConnectionInfo();

        // Without a manager or connection info, the returned object keeps its default field
        // values.
        org.minotec.WifiInfo info = new org.minotec.WifiInfo();

        if (current != null) {
            // String.valueOf turns a null identifier into the text "null" instead of leaving the
            // field null.
            info.BSSID = String.valueOf(current.getBSSID());
            info.SSID = String.valueOf(current.getSSID());
        }

        return info;
    }

    static String getStoragePath(Context context) {
        String path = "";

        // Mounted external storage comes first, then the app's files directory; if neither is
        // available the path stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else if (context != null) {
            File internalPath = context.getFilesDir();
            if (internalPath != null) {
                path = internalPath.toString();
            }
        }

        return path;
    }
}
