/*
 * Gives live pages one lazily made loading dialog. It is shown only while the activity is not
 * finishing and is dismissed before the activity is destroyed.
 */
package com.hk.brivonix.live_common.base;

import androidx.appcompat.app.AppCompatActivity;

import com.hk.zenvenix.common.ui.dialog.LoadingDialog;

/**
 * 直播相关页面的Activity基类
 */
public class BaseLiveActivity extends AppCompatActivity {
    private LoadingDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!isFinishing()) {
            progressDialog.showLoading();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
