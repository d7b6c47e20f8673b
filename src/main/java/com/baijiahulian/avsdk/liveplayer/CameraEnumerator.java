/*
 * Reports, for each camera index, the preview sizes and frame-rate range that the legacy Camera
 * API supports, as CaptureFormat lists. The first call to getSupportedFormats opens every camera
 * in turn through enumerateFormats and caches all the results. Later calls for any index only read
 * the cache.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.hardware.Camera;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import com.ixtavan.wenzaizhibo.liveplayer.CameraEnumerationAndroid;

public class CameraEnumerator implements CameraEnumerationAndroid.Enumerator {
  private static final String TAG = "CameraEnumerator";
  private List<List<CameraEnumerationAndroid.CaptureFormat>> cachedSupportedFormats;

  @Override
  public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(int deviceIndex) {
    // The lock makes the one-time build run once even with concurrent callers, and the cache is
    // read after leaving the lock. An index outside the device count throws
    // IndexOutOfBoundsException.
    synchronized (this) {
      if (cachedSupportedFormats == null) {
        cachedSupportedFormats = new ArrayList<List<CameraEnumerationAndroid.CaptureFormat>>();
        for (int i = 0; i < CameraEnumerationAndroid.getDeviceCount(); ++i) {
          cachedSupportedFormats.add(enumerateFormats(i));
        }
      }
    }
    return cachedSupportedFormats.get(deviceIndex);
  }

  // Returns a list of supported CaptureFormat for the camera specified by |index|.
  // Returns an empty list if failed.
  private List<CameraEnumerationAndroid.CaptureFormat> enumerateFormats(int index) {
    AVLogger.d(TAG, "Get supported formats for camera index " + index + ".");
    final long startTimeMs = SystemClock.elapsedRealtime();
    Camera.Parameters parameters;
    Camera camera = null;
    try {
      AVLogger.d(TAG, "Opening camera with index " + index);
      camera = Camera.open(index);
      parameters = camera.getParameters();
    } catch (RuntimeException e) {
      AVLogger.e(TAG, "Open camera failed on camera index " + index, e);
      return new ArrayList<CameraEnumerationAndroid.CaptureFormat>();
    } finally {
      // The camera is released right after its parameters are read, on success or failure, so it
      // is not held while the formats are built.
      if (camera != null) {
        camera.release();
      }
    }

    List<CameraEnumerationAndroid.CaptureFormat> formatList = new ArrayList<CameraEnumerationAndroid.CaptureFormat>();
    try {
      int minFps = 0;
      int maxFps = 0;
      // If no fps ranges are reported, min and max stay 0 for every format.
      final List<int[]> listFpsRange =  parameters.getSupportedPreviewFpsRange();
      if (listFpsRange != null) {
          // Use the maximum fps.
          final int[] range = listFpsRange.get(listFpsRange.size() - 1);
          minFps = range[0];
          maxFps = range[1];
      }
      for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
          formatList.add(new CameraEnumerationAndroid.CaptureFormat(size.width, size.height, minFps, maxFps));
      }
    } catch (Exception e) {
      AVLogger.e(TAG, "getSupportedFormats() failed on camera index " + index, e);
    }

    final long endTimeMs = SystemClock.elapsedRealtime();
    AVLogger.d(TAG, "Get supported formats for camera index " + index + " done." +
        " Time spent: " + (endTimeMs - startTimeMs) + " ms.");
    return formatList;
  }

}
