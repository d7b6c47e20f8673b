/*
 * Process-wide singleton that builds maps of device properties and of installed packages. init
 * must run first to supply a context; without one, the screen entries and the app list are left
 * out, while the Build fields still appear. Each call reads the values afresh and returns a new
 * map.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the device description and the installed-app list that UploadService uploads, only
 * after the user has allowed data collection.
 */
public class FingerPrintManager {

    private static final FingerPrintManager INSTANCE = new FingerPrintManager();

    private Context mContext;

    public static FingerPrintManager instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton never holds on to a shorter-lived
        // context.
        mContext = context.getApplicationContext();
    }

    public Map<String, Object> getAllDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("device", Build.DEVICE);
        info.put("product", Build.PRODUCT);
        info.put("hardware", Build.HARDWARE);
        info.put("fingerprint", Build.FINGERPRINT);
        // sdk_int is boxed as an Integer and density as a Float, so the map mixes text and number
        // values.
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("release", Build.VERSION.RELEASE);
        if (mContext != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Width by height in pixels, for example "1080x2340".
            info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            info.put("density", dm.density);
        }
        return info;
    }

    /**
     * Package name, version and first install time of each installed app, under "apps".
     */
    public Map<String, Object> getInstalledAppList() {
        Map<String, Object> result = new HashMap<>();
        List<Map<String, Object>> apps = new ArrayList<>();
        if (mContext != null) {
            // Flag 0 asks for no extra package details; on newer Android the list holds only
            // packages visible to this app.
            for (PackageInfo pkg : mContext.getPackageManager().getInstalledPackages(0)) {
                Map<String, Object> app = new HashMap<>();
                app.put("package", pkg.packageName);
                app.put("version", pkg.versionName);
                // Milliseconds since the epoch, as PackageInfo gives them.
                app.put("first_install_time", pkg.firstInstallTime);
                apps.add(app);
            }
        }
        // The list is present even when it is empty or init has not run.
        result.put("apps", apps);
        return result;
    }
}
