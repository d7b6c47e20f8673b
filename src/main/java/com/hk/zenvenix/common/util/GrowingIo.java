/*
 * setViewId is empty, and gioReport only writes the event id and properties to the debug log
 * through MyLog.
 */
package com.hk.zenvenix.common.util;

import android.view.View;

import org.json.JSONObject;

/**
 * Custom-event and view-id hooks of the GrowingIO analytics service. The service's SDK is not
 * part of the app, so events only go to the debug log.
 */
public class GrowingIo {

    private static final String TAG = "GrowingIo";

    /**
     * Names a view for the analytics service's automatic click tracking; without the SDK there is
     * nothing to name it for.
     */
    public static void setViewId(View view, int id) {
    }

    public static void gioReport(String eventId, JSONObject properties) {
        // Properties are logged through their toString; a null object shows as "null".
        MyLog.d(TAG, eventId + " " + properties);
    }
}
