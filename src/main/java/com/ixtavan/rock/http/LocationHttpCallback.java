/*
 * Adapter between the typed toggle callback and CityProvider.LocationCallback. The base class
 * parses the body as Location, and this class forwards either outcome and drops the Call.
 */
package com.ixtavan.rock.http;

import com.ixtavan.rock.http.pojo.Location;
import com.ixtavan.rock.service.CityProvider;

import okhttp3.Call;

/**
 * Hands the city lookup's answer to a CityProvider.LocationCallback.
 */
public class LocationHttpCallback extends ToggleHttpCallback<Location> {
    private final CityProvider.LocationCallback callback;

    public LocationHttpCallback(CityProvider.LocationCallback callback) {
        super(Location.class);
        this.callback = callback;
    }

    @Override
    public void onError(Call call, Exception e) {
        // The exception may be a network IOException, an HTTP status error or a parse error, as
        // the base class reports them.
        callback.onError(e);
    }

    @Override
    public void onSuccess(Call call, Location data) {
        callback.onSuccess(data);
    }
}
