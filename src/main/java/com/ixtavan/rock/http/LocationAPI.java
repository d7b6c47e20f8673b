/*
 * Builds one GET request for the city of a coordinate and sends it asynchronously through the
 * toggle client. The result arrives at the given callback.
 */
package com.ixtavan.rock.http;

import com.ixtavan.rock.provider.LatLng;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Looks up the city of a coordinate on the production toggle server.
 */
public class LocationAPI {

    public void getLocation(LatLng latLng, LocationHttpCallback callback) {
        if (latLng == null) {
            // Fails at once on the calling thread, with a null Call because no request was made.
            callback.onError(null, new IOException("no location"));
            return;
        }
        // Always uses the production host, whatever environment the toggles use. The result looks
        // like base + location?latitude=39.9&longitude=116.4.
        HttpUrl url = HttpUrl.get(RockEnv.PROD.getBaseUrl()).newBuilder()
                .addPathSegment("location")
                .addQueryParameter("latitude", String.valueOf(latLng.getLatitude()))
                .addQueryParameter("longitude", String.valueOf(latLng.getLongitude()))
                .build();
        ToggleAPI.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
