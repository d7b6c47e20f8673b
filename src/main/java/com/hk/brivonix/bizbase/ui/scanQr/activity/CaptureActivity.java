package com.hk.brivonix.bizbase.ui.scanQr.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.WebPageParams;

/**
 * 扫码: shows the back camera and reads the first QR code in its preview frames. With the
 * "ALL_WEBVIEW" extra the text is opened as a web page, otherwise it goes through BJActionUtil.
 * The caller has already asked for the camera permission.
 */
public class CaptureActivity extends StudentBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();
    private boolean mHandled;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_capture;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        setTitleString("扫一扫");
        viewQuery.id(R.id.bizbase_capture_preview).view(SurfaceView.class).getHolder().addCallback(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                showToast("无法打开相机");
                return;
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            showToast("无法打开相机");
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mHandled || data == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            onScanned(result.getText());
        } catch (Exception e) {
            // no code in this frame
        } finally {
            mReader.reset();
        }
    }

    void onScanned(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mHandled = true;
        if (getIntent().getBooleanExtra("ALL_WEBVIEW", false)) {
            CommonJumper.toWebPage(WebPageParams.newBuilder().url(text).build());
        } else {
            BJActionUtil.sendToTarget(this, text);
        }
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }
}
