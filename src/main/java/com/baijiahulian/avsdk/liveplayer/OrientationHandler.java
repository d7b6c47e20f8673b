/*
 * Turns raw sensor angles from an Android OrientationEventListener into one of four snapped
 * orientations (0, 90, 180 or 270 degrees) and tells an OrientationListener only when that snapped
 * value changes. The constructor only builds the listener: callbacks begin after start() and end
 * after stop(). previousOrientation is the state kept between callbacks.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * 监听手机的竖屏、横屏
 */
public class OrientationHandler {

    private static final String TAG = OrientationHandler.class.getSimpleName();

    Context context;
    OrientationEventListener orientationEventListener;
    OrientationListener orientationListener;

    /**
     * Starts at 0, so portrait readings are not reported until the orientation has first moved
     * elsewhere.
     */
    private int previousOrientation = 0;

    public OrientationHandler(Context context, final OrientationListener orientationListener) {

        this.context = context;

        this.orientationListener = orientationListener;

        orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {

                int currentOrientation = calcCurrentOrientation(orientation);

                AVLogger.d(TAG, "onOrientationChanged currentOrientation = "
                    + currentOrientation + ", previousOrientation = "
                    + previousOrientation);

                // Angles between the snap bands give -1 and are ignored, so previousOrientation
                // keeps its last value; for example, 45 changes nothing.
                if (currentOrientation >= 0
                        && previousOrientation != currentOrientation) {

                    previousOrientation = currentOrientation;

                    if (orientationListener != null) {
                        orientationListener.orientationChanged(currentOrientation);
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
     * 计算当前方向
     *
     * @param orientation
     * @return 竖直方向返回0，倒置返回180，水平方向返回90或者270，其余方向返回-1，不更新方向变量
     */
    private int calcCurrentOrientation(int orientation) {

        int orientationToRet = -1;

        // OrientationEventListener passes a negative value, ORIENTATION_UNKNOWN, when the device
        // lies roughly flat.
        if (orientation < 0) {
            orientationToRet = -1;
        } else if (orientation <= 350 && orientation >= 10) {
            if (orientation > 80 && orientation < 100) {
                orientationToRet = 90;
            } else if (orientation > 170 && orientation < 190) {
                orientationToRet = 180;
            } else if (orientation > 260 && orientation < 280) {
                orientationToRet = 270;
            }
        } else {
            // Reached for 0–9 and 351–359, so portrait has a wider window than the other bands,
            // which take 81–99, 171–189 and 261–279; for example, 355 gives 0, 85 gives 90 and 100
            // gives -1.
            orientationToRet = 0;
        }

        return orientationToRet;
    }

    public interface OrientationListener {
        void orientationChanged(int orientation);
    }

}
