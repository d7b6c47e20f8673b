/*
 * Static helpers for the legacy android.hardware.Camera API. They count cameras, list a camera's
 * preview sizes as CaptureFormat values, pick the frame-rate range and preview size nearest a
 * request, and compute frame buffer sizes. The Enumerator interface lets callers supply their own
 * listing. Frame rates keep the camera's units of fps times 1000 throughout, so callers must pass
 * 30000 for 30 fps.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cameras can capture: sizes and frame-rate ranges (fps times 1000, as Camera gives them).
 */
public class CameraEnumerationAndroid {

    /**
     * Immutable description of one capture mode. Equal formats share a hash, so they can serve as
     * map keys.
     */
    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final int minFramerate;
        public final int maxFramerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.minFramerate = minFramerate;
            this.maxFramerate = maxFramerate;
        }

        /**
         * The bytes of one frame: YV12 with its 16-byte aligned strides (as ImageFormat.YV12
         * describes), other formats by their bits per pixel.
         */
        public static int frameSize(int width, int height, int imageFormat) {
            if (imageFormat == ImageFormat.YV12) {
                // Rounds the width up to a multiple of 16, then does the same for the half-width
                // chroma stride. Width 100 and height 50 give yStride 112 and uvStride 64, so
                // 112*50 + 64*50 = 8800 bytes; uvStride*height covers both chroma planes of
                // height/2.
                int yStride = (width + 15) / 16 * 16;
                int uvStride = (yStride / 2 + 15) / 16 * 16;
                return yStride * height + uvStride * height;
            }
            // Other formats are sized by bits per pixel. NV21 at 12 bits gives 100*50*12/8 = 7500
            // bytes.
            return width * height * ImageFormat.getBitsPerPixel(imageFormat) / 8;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CaptureFormat)) return false;
            CaptureFormat format = (CaptureFormat) other;
            return width == format.width && height == format.height
                    && minFramerate == format.minFramerate && maxFramerate == format.maxFramerate;
        }

        @Override
        public int hashCode() {
            // Mixes all four fields that equals compares, so equal formats always hash alike.
            return ((width * 65497 + height) * 251 + minFramerate) * 251 + maxFramerate;
        }

        @Override
        public String toString() {
            return width + "x" + height + "@[" + minFramerate + ":" + maxFramerate + "]";
        }
    }

    /** Lists the capture formats of a camera by its index. */
    public interface Enumerator {
        List<CaptureFormat> getSupportedFormats(int deviceIndex);
    }

    public static int getDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * The supported range whose maximum is nearest to framerate, the widest on a tie; {0, 0} when
     * the camera lists none.
     */
    public static int[] getFramerateRange(Camera.Parameters parameters, int framerate) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        // Returned unchanged when the list is null, and also when it is empty because the loop
        // then does not run.
        int[] best = new int[]{0, 0};
        if (ranges == null) return best;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - framerate);
            // Take the ranges {15000,15000}, {15000,30000} and {30000,30000} with framerate 30000.
            // The second wins with diff 0. The third also has diff 0 but does not replace it,
            // since its minimum is not lower.
            if (diff < bestDiff || (diff == bestDiff && range[0] < best[0])) {
                bestDiff = diff;
                best = range;
            }
        }
        return best;
    }

    /**
     * The size nearest to width x height (sum of the differences).
     */
    public static Camera.Size getClosestSupportedSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Strict less-than keeps the first of equally near sizes, and an empty list returns
            // null. Asking for 1280x700 from 640x480 and 1280x720 gives distances 860 and 20, so
            // 1280x720 wins.
            if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Each preview size of the camera with its widest frame-rate range; empty when it can't be
     * opened.
     */
    public static List<CaptureFormat> getSupportedFormats(int cameraId) {
        List<CaptureFormat> formats = new ArrayList<>();
        Camera camera;
        try {
            // Camera.open throws a RuntimeException when the camera is in use or absent, and that
            // yields the empty list.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            return formats;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            int min = 0;
            int max = 0;
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            if (ranges != null && !ranges.isEmpty()) {
                // Takes the last listed range and gives it to every size, so all formats share one
                // minimum and maximum. With no ranges, both stay 0.
                int[] range = ranges.get(ranges.size() - 1);
                min = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            }
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                formats.add(new CaptureFormat(size.width, size.height, min, max));
            }
        } finally {
            // Released in finally, so the camera is freed even if reading its parameters throws.
            camera.release();
        }
        return formats;
    }
}
