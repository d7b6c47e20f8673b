/*
 * Fetches feature toggles from the server, caches them and answers lookups. Request parameters
 * join the caller's map, device info added once at construction, and a latitude, longitude and
 * city gathered for each request. initToggles first resolves the city from the current location
 * and then syncs. Later syncs run when the app returns to the foreground more than five minutes
 * after the last success, or when the user id is set. getToggle reads only the cache, while
 * getToggleAsync asks the server for one toggle, and a flag stops bulk syncs from overlapping.
 */
package com.ixtavan.rock.service;

import android.app.Application;

import androidx.annotation.Nullable;

import com.ixtavan.rock.SyncListener;
import com.ixtavan.rock.ToggleCallback;
import com.ixtavan.rock.http.ToggleAPI;
import com.ixtavan.rock.http.ToggleHttpCallback;
import com.ixtavan.rock.http.pojo.BulkResponse;
import com.ixtavan.rock.http.pojo.SingleResponse;
import com.ixtavan.rock.http.pojo.Toggle;
import com.ixtavan.rock.provider.DefaultLocationProvider;
import com.ixtavan.rock.provider.LatLng;
import com.ixtavan.rock.provider.LocationProvider;
import com.ixtavan.rock.provider.SystemInfoProvider;
import com.ixtavan.rock.provider.TimestampProvider;
import com.ixtavan.rock.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

/**
 * Toggle 服务类
 *
 * @see SessionManager.OnAppEnterForegroundListener
 */
public class ToggleService implements SessionManager.OnAppEnterForegroundListener {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long SYNC_INTERVAL = 5 * 60 * 1000;

    /**
     * 0 means never synced, so the first foreground event after construction qualifies for a sync.
     */
    private long lastSyncTime = 0;

    private final AtomicBoolean isSyncing = new AtomicBoolean(false);

    /**
     * The caller's map is kept, not copied, and is changed in place by system info and user id.
     */
    private final Map<String, String> params;
    private final ToggleAPI toggleAPI;
    private final ToggleCache toggleCache;
    private final LocationProvider locationProvider;
    private final CityProvider cityProvider;
    @Nullable
    private final SyncListener syncListener;
    private TimestampProvider timestampProvider = new TimestampProvider();

    public ToggleService(Application application, ToggleAPI toggleAPI, Map<String, String> params,
            @Nullable LocationProvider locationProvider, CityProvider cityProvider,
            @Nullable SyncListener syncListener, ToggleCache toggleCache,
            SessionManager sessionManager) {
        this.params = params;
        this.toggleAPI = toggleAPI;
        this.toggleCache = toggleCache;
        if (locationProvider != null) {
            this.locationProvider = locationProvider;
        } else {
            // Without a supplied provider, the device's last-known location is used.
            this.locationProvider = new DefaultLocationProvider(application);
        }
        this.cityProvider = cityProvider;
        this.syncListener = syncListener;
        addInternalParams();
        // The session manager holds this listener only weakly.
        sessionManager.addOnAppEnterForegroundListener(this);
        Logger.d("ToggleService() called with" + ", params = [" + params + "]");
    }

    private synchronized void addInternalParams() {
        this.params.putAll(new SystemInfoProvider().provide());
    }

    public synchronized Map<String, String> getParams() {
        // Works on a copy so that location and city gathered for one request never enter the
        // stored params.
        Map<String, String> result = new HashMap<>(this.params);

        //get & set location params
        long startTime = System.currentTimeMillis();
        // Runs synchronously on the calling thread and may return null, in which case no
        // coordinates are sent.
        LatLng latLng = locationProvider.provide();
        Logger.d("locationProvider: end " + (System.currentTimeMillis() - startTime));
        if (latLng != null) {
            Logger.d("location: " + latLng.getLatitude() + "," + latLng.getLongitude());
            result.put("latitude", latLng.getLatitude() + "");
            result.put("longitude", latLng.getLongitude() + "");
        }

        int tmpCityCode = cityProvider.provide();
        // 0 is the city provider's value for unknown, so the city key is left out.
        if (tmpCityCode != 0) {
            result.put("city", tmpCityCode + "");
        }
        return result;
    }

    public Toggle getToggle(String toggleName) {
        Logger.d("getToggle: name=" + toggleName);
        Toggle toggle = toggleCache.getToggle(toggleName);
        // On a cache miss it returns a Toggle with only the name set instead of null.
        if (toggle == null) {
            toggle = new Toggle();
            toggle.setToggleName(toggleName);
        }
        return toggle;
    }

    public void getToggleAsync(String name, final ToggleCallback toggleCallback) {
        Logger.d("getToggleAsync: name=" + name);
        // getParams, including the location lookup, runs on the caller's thread before the request
        // goes out.
        toggleAPI.getSingleToggle(name, getParams(),
                new ToggleHttpCallback<SingleResponse>(SingleResponse.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (toggleCallback != null) {
                            toggleCallback.onFailure(e);
                        }
                    }

                    @Override
                    public void onSuccess(Call call, SingleResponse response) {
                        if (toggleCallback != null) {
                            toggleCallback.onSuccess(response.data);
                        }
                    }
                });
    }

    public void initToggles() {
        //获取最新位置
        cityProvider.fetchCity(locationProvider.provide(), new CityProvider.CityCallback() {
            @Override
            public void onFinish() {
                syncToggles();
            }
        });
    }

    @Override
    public void onAppEnterForeground() {
        long currentTime = timestampProvider.provide();
        // For example, last sync at 1,000,000 ms and now 1,200,000 ms: the gap of 200,000 is not
        // above 300,000, so no sync.
        if (currentTime - lastSyncTime > SYNC_INTERVAL) {
            syncToggles();
        }
    }

    public synchronized void setUserId(String userId) {
        if (params != null) {
            params.put("user_id", userId);
            // Resyncs at once so the cached toggles match the new user_id parameter.
            syncToggles();
        }
    }

    //package private
    void syncToggles() {
        // While a sync is in flight this call does nothing; both callbacks clear the flag.
        if (isSyncing.get()) {
            Logger.d("syncToggles: isSyncing = true");
            return;
        } else {
            isSyncing.set(true);
        }
        Logger.d("syncToggles: begin");
        toggleAPI.getToggles(getParams(), new ToggleHttpCallback<BulkResponse>(BulkResponse.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (e != null) {
                    Logger.e(e.toString());
                }
                isSyncing.set(false);
                if (syncListener != null) {
                    syncListener.onSyncFinished(false);
                }
            }

            @Override
            public void onSuccess(Call call, BulkResponse data) {
                if (data != null) {
                    toggleCache.saveToggles(data.data);
                }
                // lastSyncTime moves forward only on success, so after a failed sync the next
                // foreground event can sync again.
                lastSyncTime = timestampProvider.provide();
                isSyncing.set(false);
                if (syncListener != null) {
                    syncListener.onSyncFinished(true);
                }
            }
        });
    }
}
