/*
 * Scans a QR code through a QrCameraScanner bound to the preview surface, passes the first result
 * to ActionUtil and closes. The scanner is created in findViewById and released in onPause.
 */
package com.valravia.student.ui.activities.qrcode;

import android.os.Bundle;
import android.view.SurfaceView;

import com.common.lib.navigation.NavBarLayout;
import com.hk.brivonix.bizbase.ui.scanQr.QrCameraScanner;
import com.valravia.jinyou.R;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.ui.activities.BaseActivity;

/**
 * 扫一扫: reads the first QR code in the back camera's preview (QrCameraScanner, as the main
 * program's capture screen reads it) and hands its text to ActionUtil, which routes it (a
 * v_yan_ke_code study card to ScanResultActivity, a web address to a web page).
 */
public class CaptureActivity extends BaseActivity implements QrCameraScanner.OnScannedListener {

    private QrCameraScanner mScanner;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_capture;
    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void findViewById() {
        mScanner = new QrCameraScanner((SurfaceView) findViewById(R.id.bizbase_capture_preview), this);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle("扫一扫");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onScanned(String text) {
        ActionUtil.sendToTarget(this, text);
        // Closing right away means each visit to this screen handles only one code.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is freed as soon as the screen leaves the foreground.
        mScanner.release();
    }
}
