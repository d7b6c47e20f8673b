/*
 * Hosts ScanResultFragment in its container under a title bar with an up button, and hides that
 * bar in landscape.
 */
package com.valravia.student.ui.activities.qrcode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseActivity;
import com.common.lib.navigation.NavBarLayout;

/**
 * 扫码结果界面
 * 
 */
public class ScanResultActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        ScanResultFragment f = new ScanResultFragment();
        // replace rather than add, so the container holds a single ScanResultFragment.
        t.replace(R.id.activity_scan_result_container, f);
        t.commit();
    }

    @Override
    protected void initTitle(NavBarLayout navBarlayout) {
        navBarlayout.setHomeAsUp(this);
        navBarlayout.setTitle(R.string.scan_answer);

    }

    /**
     * Handles rotation itself: the title bar is hidden in landscape and shown otherwise. This
     * matches the fragments, which hide their tab strip and make the player fill the parent in
     * landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            navBarLayout.setVisibility(View.GONE);
        }
        else {
            navBarLayout.setVisibility(View.VISIBLE);

        }
    }
}
