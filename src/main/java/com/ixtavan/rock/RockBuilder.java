/*
 * Collects the options for a RockClient and wires its dependencies in build. It creates a toggle
 * API for the namespace and environment, a city provider over a location API, a toggle cache keyed
 * by namespace and a version string, and a session manager, and hands them all to one
 * ToggleService. Request parameters live in one ordered map that the setters and setParams write
 * into.
 */
package com.ixtavan.rock;

import android.app.Application;

import com.ixtavan.rock.http.LocationAPI;
import com.ixtavan.rock.http.RockEnv;
import com.ixtavan.rock.http.ToggleAPI;
import com.ixtavan.rock.provider.LocationProvider;
import com.ixtavan.rock.service.CityProvider;
import com.ixtavan.rock.service.SessionManager;
import com.ixtavan.rock.service.ToggleCache;
import com.ixtavan.rock.service.ToggleService;
import com.ixtavan.rock.utils.AndroidLogger;
import com.ixtavan.rock.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class RockBuilder {

    private boolean loggingEnabled = false;

    /**
     * LinkedHashMap keeps insertion order; a later write to the same key, whether from a setter or
     * from setParams, replaces the earlier value.
     */
    private Map<String, String> params = new LinkedHashMap<>();

    private boolean betaEnv = false;

    private String ns;

    private SyncListener syncListener;

    private RockEnv rockEnv = RockEnv.PROD;

    private LocationProvider locationProvider;

    private void checkParams() {
        // Namespace and app_version are the only required values; if either is missing, build
        // fails with IllegalArgumentException before creating anything.
        if (ns == null) throw new IllegalArgumentException("namespace is null ");
        if (params.get("app_version") == null) throw new IllegalArgumentException("appVersion is null ");
    }

    /**
     * Joins three params with dashes. For example, user "u1", device "d1" and version "2.0" give
     * "u1-d1-2.0", and an unset key contributes the text "null", as in "null-d1-2.0".
     */
    private String getCacheVersion() {
        return params.get("user_id") + "-"
               + params.get("device_id")+ "-"
               + params.get("app_version");
    }

    public RockClient build(Application app) {
        checkParams();
        if (loggingEnabled) {
            Logger.setLogger(new AndroidLogger());
        }
        // A true beta flag wins over any environment passed to setEnv.
        if (betaEnv) {
            rockEnv = RockEnv.BETA;
        }
        ToggleAPI toggleAPI = new ToggleAPI(ns, rockEnv);
        LocationAPI locationAPI = new LocationAPI();
        CityProvider cityProvider = new CityProvider(locationAPI);
        ToggleCache toggleCache = new ToggleCache(app, ns, getCacheVersion());
        SessionManager sessionManager = new SessionManager(app);
        ToggleService toggleService = new ToggleService(
                app, toggleAPI, params, locationProvider,
                cityProvider, syncListener, toggleCache, sessionManager);
        return new RockClient(toggleService);
    }

    public RockBuilder setAppVersion(String appVersion) {
        params.put("app_version", appVersion);
        return this;
    }

    @Deprecated
    public RockBuilder setBetaEnv(boolean beta) {
        betaEnv = beta;
        return this;
    }

    public RockBuilder setDeviceId(String deviceId) {
        params.put("device_id", deviceId);
        // The same device id is stored under two keys.
        params.put("id", deviceId);
        return this;
    }

    public RockBuilder setEnv(RockEnv env) {
        this.rockEnv = env;
        return this;
    }

    public RockBuilder setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        return this;
    }

    @Deprecated
    public RockBuilder setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        return this;
    }

    public RockBuilder setNamespace(String namespace) {
        this.ns = namespace;
        return this;
    }

    public RockBuilder setParams(Map<String, String> params) {
        // Copies the entries in; a null map throws NullPointerException.
        this.params.putAll(params);
        return this;
    }

    public RockBuilder setSyncListener(SyncListener syncListener) {
        this.syncListener = syncListener;
        return this;
    }

    public RockBuilder setUserId(String userId) {
        params.put("user_id", userId);
        return this;
    }
}
