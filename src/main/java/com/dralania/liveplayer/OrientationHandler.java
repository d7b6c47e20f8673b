/*
 * Turns raw rotation degrees from OrientationEventListener into 0, 90, 180 or 270 and tells the
 * listener only when that snapped value changes. start and stop enable and disable the sensor
 * updates.
 */
package com.dralania.liveplayer;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.hk.zenvenix.common.util.MyLog;

public class OrientationHandler {

	Context context;
	OrientationListener orientationListener;

	OrientationEventListener orientationEventListener;

	public interface OrientationListener {
		void orientationChanged(int newOrientation);
	}

	public OrientationHandler(Context context, OrientationListener listener) {
		this.context = context;
		orientationListener = listener;
		orientationEventListener = new OrientationEventListener(context,
				SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int orientation) {
				int currentOrientation = calcCurrentOrientation(orientation);
				MyLog.d("webview",
						"onOrientationChanged currentOrientation = "
								+ currentOrientation
								+ ", previousOrientation = "
								+ previousOrientation);

				// Readings outside the snap windows give -1 and are ignored, so the last reported
				// value holds until the device nears another right angle; previousOrientation
				// starts at 0, so an initial 0 is not reported.
				if (currentOrientation >= 0
						&& previousOrientation != currentOrientation) {
					previousOrientation = currentOrientation;
					if (null != orientationListener) {
						orientationListener
								.orientationChanged(currentOrientation);
					}
				}
			}
		};
	}

	private int previousOrientation = 0;

	public void start() {
		orientationEventListener.enable();
	}

	public void stop() {
		orientationEventListener.disable();
	}

	private int calcCurrentOrientation(int orientation) {
		// Each window spans 10 degrees on either side, exclusive: 95 gives 90, 355 or 5 gives 0,
		// while 45, 10 and an unknown negative reading all give -1.
		int orientationToRet = -1;
		if (orientation < 0) {
			orientationToRet = -1;
		} else if (orientation <= 350 && orientation >= 10) {
			// 屏幕在每隔0,90,180,270时各有有10度的容错度
			if (orientation > 80 && orientation < 100) {
				orientationToRet = 90;
			} else if (orientation > 170 && orientation < 190) {
				orientationToRet = 180;
			} else if (orientation > 260 && orientation < 280) {
				orientationToRet = 270;
			}
		} else {
			orientationToRet = 0;
		}
		return orientationToRet;

	}

}
