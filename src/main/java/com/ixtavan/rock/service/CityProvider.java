/*
 * Resolves coordinates to a city code through the location API and keeps it, so provide returns
 * the code from the last successful lookup. fetchCity starts the request. Its callback stores the
 * code on success and calls onFinish on both success and error, so callers can go on after the
 * lookup either way. Until a lookup succeeds, provide returns 0.
 */
package com.ixtavan.rock.service;

import com.ixtavan.rock.http.LocationAPI;
import com.ixtavan.rock.http.LocationHttpCallback;
import com.ixtavan.rock.http.pojo.Location;
import com.ixtavan.rock.provider.DataProvider;
import com.ixtavan.rock.provider.LatLng;

/**
 * 通过经纬度更新城市
 *
 * @see DataProvider
 */
public class CityProvider implements DataProvider<Integer> {

    /**
     * 0 means no city is known yet; ToggleService leaves the city parameter out in that case.
     */
    private int city;
    private LocationAPI api;

    public CityProvider(LocationAPI api) {
        this.api = api;
    }

    void fetchCity(LatLng location, final CityCallback cityCallback) {
        api.getLocation(location, new LocationHttpCallback(new LocationCallback() {
            @Override
            public void onError(Exception e) {
                if (cityCallback != null) {
                    // An error still signals completion, so work chained on onFinish runs without
                    // a city.
                    cityCallback.onFinish();
                }
            }

            @Override
            public void onSuccess(Location locationBean) {
                if (locationBean != null) {
                    // A null result leaves the previous code in place.
                    city = locationBean.getCityCode();
                }
                if (cityCallback != null) {
                    cityCallback.onFinish();
                }
            }
        }));
    }

    @Override
    public Integer provide() {
        return city;
    }

    public interface CityCallback {
        void onFinish();
    }

    public interface LocationCallback {
        void onError(Exception e);

        void onSuccess(Location locationBean);
    }
}
