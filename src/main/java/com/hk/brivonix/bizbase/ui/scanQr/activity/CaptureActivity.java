/*
 * Hosts a QrCameraScanner on the layout's preview SurfaceView. The first scanned text is routed
 * either to a web page or to BJActionUtil, and then the screen closes; onPause frees the camera.
 */
package com.hk.brivonix.bizbase.ui.scanQr.activity;

import android.os.Bundle;
import android.view.SurfaceView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.scanQr.QrCameraScanner;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.WebPageParams;

/**
 * 扫码: shows the back camera and reads the first QR code in its preview frames (QrCameraScanner).
 * With the "ALL_WEBVIEW" extra the text is opened as a web page, otherwise it goes through
 * BJActionUtil. The caller has already asked for the camera permission.
 */
public class CaptureActivity extends StudentBaseActivity implements QrCameraScanner.OnScannedListener {

    private QrCameraScanner mScanner;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_capture;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        setTitleString("扫一扫");
        // The scanner hooks onto the SurfaceView here, so the camera opens when that surface is
        // created.
        mScanner = new QrCameraScanner(viewQuery.id(R.id.bizbase_capture_preview).view(SurfaceView.class), this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onScanned(String text) {
        // The extra defaults to false, so without it the text goes to BJActionUtil.
        if (getIntent().getBooleanExtra("ALL_WEBVIEW", false)) {
            CommonJumper.toWebPage(WebPageParams.newBuilder().url(text).build());
        } else {
            BJActionUtil.sendToTarget(this, text);
        }
        // Closes the screen after a single scan; the scanner also ignores any later frames.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera whenever the screen leaves the foreground; a later surfaceDestroyed
        // calls release again, and that does nothing.
        mScanner.release();
    }
}
