/*
 * Builds a fixed map of device facts once, at construction, and returns that same map on every
 * call.
 */
package com.ixtavan.rock.provider;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统信息提供器
 *
 * @see DataProvider
 */
public class SystemInfoProvider implements DataProvider<Map<String, String>> {

    private Map<String, String> systemInfo;

    public SystemInfoProvider() {
        initSysInfo();
    }

    private void initSysInfo() {
        systemInfo = new HashMap<>();
        // The manufacturer is lowercased so that different device casings give the same value.
        systemInfo.put("manufacturer", Build.MANUFACTURER.toLowerCase());
        systemInfo.put("os_version", Build.VERSION.RELEASE);
        systemInfo.put("platform", "Android");
    }

    @Override
    public Map<String, String> provide() {
        // Returns the stored map itself, so a caller that modifies it changes what later calls
        // return.
        return systemInfo;
    }
}
