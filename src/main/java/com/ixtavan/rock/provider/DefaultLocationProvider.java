/*
 * Picks the most accurate last-known location among the enabled Android location providers and
 * returns it as a LatLng, or null when it cannot. The system LocationManager is looked up on each
 * call, and both fine and coarse location permissions are checked. Then the cached fix of each
 * enabled provider is compared by its reported accuracy radius. No fresh fix is requested, so a
 * result may be stale, or missing when no provider holds one.
 */
package com.ixtavan.rock.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.ixtavan.rock.utils.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * 默认实现用一种 提供精度最高的坐标
 */
public class DefaultLocationProvider implements LocationProvider {

    private Context context;

    public DefaultLocationProvider(Context context) {
        this.context = context;
    }

    @Override
    public LatLng provide() {
        final LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            Logger.e("locationManager == null ");
            return null;
        }
        try {
            // Both fine and coarse must be granted; if either is missing the method returns null
            // without asking any provider.
            boolean hasPermission = checkPermission(context);
            if (!hasPermission) {
                Logger.e("location permission not granted");
                return null;
            }

            // Passing true limits the list to providers that are currently enabled.
            List<String> providerList = locationManager.getProviders(true);
            if (providerList == null || providerList.isEmpty()) {
                Logger.e("定位失败,请检查网络或GPS是否打开");
                return null;
            }

            Location location = null;
            for (String provider : providerList) {
                Location thisLocation = locationManager.getLastKnownLocation(provider);
                //选择最精确的坐标
                if ((thisLocation != null) && (location == null
                        || (thisLocation.getAccuracy() < location.getAccuracy()))) {
                    location = thisLocation;
                }
            }
            if (location == null) {
                return null;
            }

            return new LatLng(location.getLatitude(), location.getLongitude());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private boolean checkPermission(Context context) {
        int result = ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int result2 = ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED;
    }
}
