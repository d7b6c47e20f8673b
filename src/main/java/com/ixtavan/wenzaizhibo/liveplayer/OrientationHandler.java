/*
 * Watches the device orientation sensor and snaps raw degrees to 0, 90, 180 or 270 when the
 * reading falls within 10 degrees of one of them. It notifies the listener only when the snapped
 * value changes. start() and stop() enable and disable the sensor listener; nothing is reported
 * until start() is called.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class OrientationHandler {
    private static final String TAG = OrientationHandler.class.getSimpleName();
    Context context;
    OrientationEventListener orientationEventListener;
    /**
     * Starts at 0, so a first reading near 0 degrees produces no notification.
     */
    private int previousOrientation = 0;
    OrientationListener orientationListener;

    public interface OrientationListener {
        void orientationChanged(int orientation);
    }

    public OrientationHandler(Context context, OrientationListener listener) {
        this.context = context;
        this.orientationListener = listener;
        orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                int currentOrientation = calcCurrentOrientation(orientation);
                AVLogger.d(TAG, "onOrientationChanged currentOrientation = " + currentOrientation + ", previousOrientation = " + previousOrientation);
                // Readings outside every snapping window are ignored and leave previousOrientation
                // unchanged. For example, 45 degrees keeps the last reported value.
                if (currentOrientation < 0) return;
                if (previousOrientation != currentOrientation) {
                    previousOrientation = currentOrientation;
                    // Uses the constructor argument captured by the anonymous class, so
                    // reassigning the orientationListener field does not change who is notified.
                    if (listener != null) {
                        listener.orientationChanged(currentOrientation);
                    }
                }
            }
        };
    }

    public void start() {
        orientationEventListener.enable();
    }

    public void stop() {
        orientationEventListener.disable();
    }

    /**
     * The windows are exclusive: 355 maps to 0, 95 to 90, 185 to 180 and 275 to 270, while 350, 10
     * or 45 give -1, as does any negative input.
     */
    private int calcCurrentOrientation(int orientation) {
        int result = -1;
        if (orientation < 0) {
            return result;
        }
        if ((orientation > 350) || (orientation < 10)) {
            result = 0;
        } else if ((orientation > 80) && (orientation < 100)) {
            result = 90;
        } else if (orientation > 170 && orientation < 190) {
            result = 180;
        } else if (orientation > 260 && orientation < 280) {
            result = 270;
        }
        return result;
    }
}
