/*
 * Opens the camera once the preview surface exists, decodes each preview frame with one shared
 * QRCodeReader, and stops at the first non-empty text. mHandled makes the listener fire only once,
 * and release frees the camera on surface loss or whenever the owner calls it.
 */
package com.hk.brivonix.bizbase.ui.scanQr;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The scan of the capture screens (this program's and the older program's): shows the back camera
 * on a SurfaceView and reads the first QR code in its preview frames; its text goes to the
 * listener, once. The caller has already asked for the camera permission.
 */
public class QrCameraScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnScannedListener {
        void onScanned(String text);
    }

    private final Context mContext;
    private final OnScannedListener mListener;
    /**
     * One reader reused for all frames; it is reset after each frame in onPreviewFrame.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;
    /**
     * Set after the first decoded text; later frames are ignored even while the camera is still
     * running.
     */
    private boolean mHandled;

    /**
     * Only registers the callback; the camera opens later, in surfaceCreated, once the surface
     * exists.
     */
    public QrCameraScanner(SurfaceView preview, OnScannedListener listener) {
        mContext = preview.getContext();
        mListener = listener;
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            mCamera = Camera.open();
            if (mCamera == null) {
                Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
                return;
            }
            // The display must be set before startPreview, and the callback is set first so that
            // no frame is missed.
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
            // Frees a camera that opened but failed to start, so it is not kept held.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // After a hit, frames that are still arriving are skipped until release clears the
        // callback.
        if (mHandled || data == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Decodes the whole frame with no crop. In the default preview format the first
            // width*height bytes are the luminance plane, for example 307200 bytes for 640x480.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws when the frame holds no readable code; that lands in the catch below.
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            if (!TextUtils.isEmpty(result.getText())) {
                mHandled = true;
                // Runs on the thread that delivers preview frames, the one that opened the camera,
                // which is where surfaceCreated was called.
                mListener.onScanned(result.getText());
            }
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Clears the reader's state after every frame, found or not, so one frame does not
            // affect the next.
            mReader.reset();
        }
    }

    /** Stops the preview and frees the camera (the screen pauses or its surface goes). */
    public void release() {
        if (mCamera != null) {
            // Drops the callback before stopping, so no frame reaches onPreviewFrame after
            // release; the null check makes a second release do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
